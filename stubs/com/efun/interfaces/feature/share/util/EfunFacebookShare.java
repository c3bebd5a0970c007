/*
 * Stand-in for the Efun SDK (share helper EfunFacebookShare: builds a facebook share), written from the calls of this project's Efun extension.
 */
package com.efun.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.entrance.entity.EfunShareEntity;

public class EfunFacebookShare {
    public static EfunShareEntity getFBLocalPicShareEntity(Bitmap[] images, EfunShareCallback callback) {
        return new EfunShareEntity("facebook", images, callback);
    }
}
