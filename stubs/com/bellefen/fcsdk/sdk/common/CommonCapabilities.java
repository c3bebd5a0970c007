/*
 * Stand-in for the FCSDK (common.CommonCapabilities: store, affiliate code, the signed-in user's ids and the advertising id), written from this project's calls.
 */
package com.bellefen.fcsdk.sdk.common;

import com.bellefen.fcsdk.sdk.FCSDK;

import java.util.UUID;

public class CommonCapabilities {
    private static final CommonCapabilities instance = new CommonCapabilities();
    private final String advertisingId = UUID.randomUUID().toString();

    public static CommonCapabilities getInstance() {
        return instance;
    }

    public String getStoreType() {
        return FCSDK.setting("storeType");
    }

    public String getAffCode() {
        return FCSDK.setting("affCode");
    }

    /** Null before a sign-in. */
    public String getFCUserId() {
        return FCSDK.signedInUserId();
    }

    /** Null before a sign-in; a new one for each sign-in. */
    public String getSignInSessionId() {
        return FCSDK.signInSessionId();
    }

    public String getAdvertisingId() {
        return advertisingId;
    }
}
