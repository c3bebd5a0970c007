/*
 * Keeps the last GameRoleInfo in one static field for the whole process, so each set replaces the
 * one before and getGameRoleLevel reads from whichever was set last.
 */
package com.quicksdk.apiadapter.game8u;

import com.quicksdk.entity.GameRoleInfo;

/**
 * The role the game handed last (to UserAdapter or PayAdapter), for the checks that compare
 * against it.
 */
public class CheckGameRoleInfo {
    private static GameRoleInfo gameRoleInfo;

    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        gameRoleInfo = roleInfo;
    }

    /**
     * The level of that role, null before any role was handed.
     */
    public static String getGameRoleLevel() {
        return gameRoleInfo == null ? null : gameRoleInfo.getGameRoleLevel();
    }
}
