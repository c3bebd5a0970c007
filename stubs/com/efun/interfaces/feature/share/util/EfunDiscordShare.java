/*
 * Stand-in for the Efun SDK (share helper EfunDiscordShare: builds a discord share), written from the calls of this project's Efun extension.
 */
package com.efun.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.entrance.entity.EfunShareEntity;

public class EfunDiscordShare {
    public static EfunShareEntity getDiscordImageShareEntity(Bitmap image, EfunShareCallback callback) {
        return new EfunShareEntity("discord", new Bitmap[]{image}, callback);
    }
}
