/*
 * Stand-in for the FCSDK's purchase result (of an automatic restore).
 */
package com.bellefen.fcsdk.sdk;

public class PurchaseResult {
    private final String orderId;

    PurchaseResult(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "PurchaseResult{orderId=" + orderId + "}";
    }
}
