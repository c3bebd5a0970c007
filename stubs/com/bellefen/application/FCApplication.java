/*
 * Stand-in for the FCSDK's base application class (com.bellefen.application.FCApplication):
 * a plain Application with the two constructors its subclasses call.
 */
package com.bellefen.application;

import android.app.Application;

public class FCApplication extends Application {
    public FCApplication() {
    }

    public FCApplication(int i) {
    }
}
