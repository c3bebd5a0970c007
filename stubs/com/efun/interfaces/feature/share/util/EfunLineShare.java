/*
 * Stand-in for the Efun SDK (share helper EfunLineShare: builds a line share), written from the calls of this project's Efun extension.
 */
package com.efun.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.entrance.entity.EfunShareEntity;

public class EfunLineShare {
    public static EfunShareEntity getLineShareEntity(String title, String text, Bitmap image, EfunShareCallback callback) {
        return new EfunShareEntity("line", new Bitmap[]{image}, callback);
    }
}
