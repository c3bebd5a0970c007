/*
 * Stand-in for the FCSDK (FCSDKAccountBindInfo: an account type and whether it is bound), written from this project's calls.
 */
package com.bellefen.fcsdk.sdk;

public class FCSDKAccountBindInfo {
    public final String type;
    public final boolean bound;

    FCSDKAccountBindInfo(String type, boolean bound) {
        this.type = type;
        this.bound = bound;
    }
}
