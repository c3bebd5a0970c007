/*
 * Stand-in for the Efun SDK (callback.EfunShareCallback), written from the calls of this project's Efun extension.
 */
package com.efun.sdk.callback;

import android.os.Bundle;

public interface EfunShareCallback {
    void onShareSuccess(Bundle bundle);

    void onShareFail(Bundle bundle);
}
