/*
 * Stand-in for the Game8U channel SDK's pay page: a plain page shown while a payment runs.
 */
package com.junyu.sdk;

import android.app.Activity;

public class PayActivity extends Activity {
}
