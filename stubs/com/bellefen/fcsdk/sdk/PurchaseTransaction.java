/*
 * Stand-in for the FCSDK (PurchaseTransaction: a purchase that is not finished), written from this project's calls.
 */
package com.bellefen.fcsdk.sdk;

public class PurchaseTransaction {
    public final String orderId;
    public final String productId;
    public final String zoneId;

    PurchaseTransaction(String orderId, String productId, String zoneId) {
        this.orderId = orderId;
        this.productId = productId;
        this.zoneId = zoneId;
    }
}
