/*
 * Stand-in for the Efun SDK (entrance.entity.EfunShareEntity: what to share, to which platform), written from the calls of this project's Efun extension.
 */
package com.efun.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;

public class EfunShareEntity {
    public final String platform;
    public final Bitmap[] images;
    public final EfunShareCallback callback;

    public EfunShareEntity(String platform, Bitmap[] images, EfunShareCallback callback) {
        this.platform = platform;
        this.images = images;
        this.callback = callback;
    }
}
