/*
 * Stand-in for the Efun SDK (entrance.entity.EfunActivityPurEntity: the purchase gift page to open), written from the calls of this project's Efun extension.
 */
package com.efun.sdk.entrance.entity;

import com.efun.sdk.callback.EfunActivityPurCallback;

public class EfunActivityPurEntity {
    public final String activityType;
    public final EfunActivityPurCallback callback;

    public EfunActivityPurEntity(String activityType, EfunActivityPurCallback callback) {
        this.activityType = activityType;
        this.callback = callback;
    }
}
