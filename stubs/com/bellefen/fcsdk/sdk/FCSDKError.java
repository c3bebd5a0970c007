/*
 * Stand-in for the FCSDK's error: a code and a message.
 */
package com.bellefen.fcsdk.sdk;

public class FCSDKError {
    private final int errorCode;
    private final String errorMessage;

    public FCSDKError(FCSDKErrorCode code, String errorMessage) {
        this.errorCode = code.getErrorCode();
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "FCSDKError{" + errorCode + ": " + errorMessage + "}";
    }
}
