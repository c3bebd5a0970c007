/*
 * Stand-in for the Efun SDK (share helper EfunWhatsAppShare: builds a whatsapp share), written from the calls of this project's Efun extension.
 */
package com.efun.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.entrance.entity.EfunShareEntity;

public class EfunWhatsAppShare {
    public static EfunShareEntity getWhatsAppShareEntity(Bitmap image, String text, String url, EfunShareCallback callback) {
        return new EfunShareEntity("whatsapp", new Bitmap[]{image}, callback);
    }
}
