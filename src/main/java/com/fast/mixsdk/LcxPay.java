/*
 * Pay adapter that hands every pay request to the LcxSDK singleton. hasMethod answers only from
 * the supportMethods list.
 */
package com.fast.mixsdk;

import com.fast.mixsdk.interfaces.IPay;
import com.fast.mixsdk.model.pay.FastPayParams;
import com.fast.mixsdk.utils.FastUtils;

public class LcxPay implements IPay {

    private final String[] supportMethods = {
            "pay"
    };

    @Override
    public void pay(FastPayParams params) {
        LcxSDK.getInstance().pay(params);
    }

    @Override
    public boolean hasMethod(String name) {
        return FastUtils.contain(supportMethods , name);
    }
}
