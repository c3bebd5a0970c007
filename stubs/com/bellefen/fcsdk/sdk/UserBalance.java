/*
 * Stand-in for the FCSDK (UserBalance: what the player paid in a zone), written from this project's calls.
 */
package com.bellefen.fcsdk.sdk;

public class UserBalance {
    public final String zoneId;
    public final String productId;
    public final String amount;

    UserBalance(String zoneId, String productId, String amount) {
        this.zoneId = zoneId;
        this.productId = productId;
        this.amount = amount;
    }
}
