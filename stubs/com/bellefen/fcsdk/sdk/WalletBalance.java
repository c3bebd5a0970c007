/*
 * Stand-in for the FCSDK (WalletBalance: what the player's wallet holds in a currency), written from this project's calls.
 */
package com.bellefen.fcsdk.sdk;

public class WalletBalance {
    public final String currency;
    public final double amount;

    WalletBalance(String currency, double amount) {
        this.currency = currency;
        this.amount = amount;
    }
}
