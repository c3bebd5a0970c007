/*
 * Stand-in for the FCSDK's Capabilities: keeps the application context it is given at start.
 */
package com.bellefen.fcsdk.sdk;

import android.content.Context;

public class Capabilities {
    private static final Capabilities instance = new Capabilities();
    private Context context;

    public static Capabilities getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
