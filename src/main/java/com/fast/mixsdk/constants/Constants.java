/*
 * Holds the SDK layer's version code as one compile-time int constant.
 */
package com.fast.mixsdk.constants;

public class Constants {
    /**
     * Version code of this SDK layer, matching FastSDKImpl.getFastSDKVersion() "2.0.2".
     */
    public static final int SDK_VERSION_CODE = 202;
}
