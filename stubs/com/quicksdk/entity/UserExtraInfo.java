/*
 * Stand-in for the QuickSDK host (entity.UserExtraInfo), written from the calls of this project's channel adapter
 * and alliance channel.
 */
package com.quicksdk.entity;

public class UserExtraInfo {
}
