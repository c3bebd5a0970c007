/*
 * Stand-in for the FCSDK's error codes: the codes this project's code names, each with a number.
 */
package com.bellefen.fcsdk.sdk;

public enum FCSDKErrorCode {
    UNKNOWN_ERROR(1000),
    TOTP_FAILED(1001),
    INITIALIZATION_REPEATED_ERROR(1002),
    INITIALIZATION_ERROR_CONFIG_NOT_EXIST(1003),
    USER_NOT_SIGNED_IN(1010),
    USER_ALREADY_SIGNED_IN(1011),
    REAL_NAME_REQUIRED(1012),
    USER_TEMPORARILY_BANNED(1013),
    USER_PERMANENTLY_BANNED(1014),
    USER_CANCEL(1015),
    RISK_ERROR(1016),
    INVALID_PARAMETER(1020),
    PURCHASE_FAILED(1030),
    PURCHASE_IN_PROGRESS(1031),
    PURCHASE_REACHED_LIMIT(1032),
    PURCHASE_PENDING(1033),
    PURCHASE_CHANNEL_CLOSED(1034),
    PURCHASE_UNSAFE(1035);

    private final int errorCode;

    FCSDKErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
