/*
 * Stand-in for the alliance host API (interfaces.AllianceInterface: the host's listeners), written from the calls and overrides of this
 * project's alliance channel (DaChenUtility).
 */
package com.bellefen.alliance.common.interfaces;

import java.util.Map;

public interface AllianceInterface {
    interface OnSignInListener {
        void onSuccess(Map<String, String> result);

        void onCancel();

        void onFailed(int code, String message);
    }

    interface OnSignOutListener {
        void onComplete(String message);
    }

    interface OnPurchaseListener {
        void onSuccess(String goodsType, String result, String signature);

        void onCancel(String message);

        void onFailed(int code, String message);
    }
}
