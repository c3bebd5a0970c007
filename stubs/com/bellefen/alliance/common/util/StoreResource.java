/*
 * Stand-in for the alliance host API (util.StoreResource: the host's resources, kept for the activity they are set up with), written from the calls and overrides of this
 * project's alliance channel (DaChenUtility).
 */
package com.bellefen.alliance.common.util;

import android.content.Context;

public class StoreResource {
    private static final StoreResource instance = new StoreResource();
    private Context context;

    public static StoreResource getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }
}
