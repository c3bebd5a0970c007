/*
 * Stand-in for the Game8U channel SDK (MultiSplashActivity: the channel's splash screen), built on
 * the QuickSDK host's splash.
 */
package com.junyu.sdk;

import com.quicksdk.QuickSdkSplashActivity;

public abstract class MultiSplashActivity extends QuickSdkSplashActivity {
}
