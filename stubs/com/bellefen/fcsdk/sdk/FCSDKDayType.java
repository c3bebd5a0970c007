/*
 * Stand-in for the FCSDK (FCSDKDayType: day of a weekly notification), written from this project's calls.
 */
package com.bellefen.fcsdk.sdk;

public enum FCSDKDayType {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY
}
