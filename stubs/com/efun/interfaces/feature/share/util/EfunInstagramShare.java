/*
 * Stand-in for the Efun SDK (share helper EfunInstagramShare: builds a instagram share), written from the calls of this project's Efun extension.
 */
package com.efun.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.entrance.entity.EfunShareEntity;

public class EfunInstagramShare {
    public static EfunShareEntity getInstagramShareEntity(Bitmap image, EfunShareCallback callback) {
        return new EfunShareEntity("instagram", new Bitmap[]{image}, callback);
    }
}
