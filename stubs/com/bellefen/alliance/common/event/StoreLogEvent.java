/*
 * Stand-in for the alliance host API (event.StoreLogEvent: the host's event names), written from the calls and overrides of this
 * project's alliance channel (DaChenUtility).
 */
package com.bellefen.alliance.common.event;

public enum StoreLogEvent {
    ALLIANCE_INIT,
    ALLIANCE_INIT_SUCCESS,
    ALLIANCE_INIT_ERROR,
    ALLIANCE_LOGIN_SUCCESS,
    ALLIANCE_LOGIN_ERROR,
    ALLIANCE_PURCHASE_INIT,
    ALLIANCE_PURCHASE_SUCCESS,
    ALLIANCE_PURCHASE_ERROR
}
