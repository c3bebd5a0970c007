/*
 * Stand-in for the FCSDK's initializer: proceed() signs in.
 */
package com.bellefen.fcsdk.sdk;

public class FCSDKInitializer {
    public void proceed() {
        FCSDK.signIn();
    }
}
