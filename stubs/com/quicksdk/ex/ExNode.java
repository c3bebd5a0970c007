/*
 * Stand-in for the QuickSDK host (ex.ExNode: where an error was collected), written from the calls of this project's channel adapter
 * and alliance channel.
 */
package com.quicksdk.ex;

public enum ExNode {
    INIT,
    LOGIN,
    LOGOUT,
    PAY,
    EXIT
}
