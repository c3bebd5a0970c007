/*
 * Stand-in for the FCSDK's analytics event names.
 */
package com.bellefen.fcsdk.sdk.common.domain.model;

public enum LogEvent {
    APP_INIT
}
