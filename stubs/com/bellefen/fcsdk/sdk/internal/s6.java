/*
 * Stand-in for the FCSDK's obfuscated internal start-up class (internal.s6): a() gives the one
 * instance, a(Context) keeps the application it is started with. Nothing of the real class's
 * hidden content is reproduced.
 */
package com.bellefen.fcsdk.sdk.internal;

import android.content.Context;

public class s6 {
    private static final s6 instance = new s6();
    private Context context;

    public static s6 a() {
        return instance;
    }

    public void a(Context context) {
        this.context = context;
    }
}
