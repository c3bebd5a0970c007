/*
 * Stand-in for the FCSDK's update prompt: there is no newer version to offer here.
 */
package com.bellefen.fcsdk.sdk;

public class FCSDKUpdater {
    public void showDefault() {
    }
}
