/*
 * Helpers that parse numeric strings with a fallback value and that patch blank fields of a
 * GameRoleInfo before use. The parsers catch any exception and log it at debug level, so callers
 * always get a number back. checkRoleInfo works in place on the object it is given and returns
 * that same object.
 */
package com.quicksdk.apiadapter.game8u;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

public class Utiles {
    private static final String TAG = ActivityAdapter.tag;
    /**
     * Long.valueOf throws for null, blank, non-numeric or decimal text and for values past the
     * long range; each case returns defaultLong. Example: "42" gives 42, while "4.2" and
     * "9223372036854775808" give the default.
     */
    public static long stringToLong(String roleLevel, long defaultLong) {
        long levelLong;
        try {
            levelLong = Long.valueOf(roleLevel);
        } catch (Exception e) {
            levelLong = defaultLong;
            Log.d(TAG, "stringToLong: "+e.toString());
        }
        return levelLong;
    }

    /**
     * Same fallback within the int range: "2147483647" parses, while "2147483648" returns
     * defaultInt.
     */
    public static int stringToInt(String roleLevel, int defaultInt) {
        int levelInt;
        try {
            levelInt = Integer.valueOf(roleLevel);
        } catch (Exception e) {
            levelInt = defaultInt;
            Log.d(TAG, "stringToLong: "+e.toString());
        }
        return levelInt;
    }

    /**
     * Fills every empty field of the role info with the given default value
     * (the friend list gets "{}").
     */
    public static GameRoleInfo checkRoleInfo(GameRoleInfo gameRole, String defaultVal) {
        // gameRole must not be null, since its getters are called without a check.
        // TextUtils.isEmpty treats null and "" alike, so both are logged at error level and
        // replaced. Example with defaultVal "0": a null server ID and an empty server name both
        // become "0", while a filled role name is kept.
        Log.d(TAG, "checkRoleInfo: ");
        if ( TextUtils.isEmpty(gameRole.getServerID())) {
            Log.e(TAG, "checkRoleInfo: getServerID is "+gameRole.getServerID());
            gameRole.setServerID(defaultVal);
        }
        if ( TextUtils.isEmpty(gameRole.getServerName())) {
            Log.e(TAG, "checkRoleInfo: getServerName is "+gameRole.getServerName());
            gameRole.setServerName(defaultVal);
        }
        if ( TextUtils.isEmpty(gameRole.getGameRoleName())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleName is "+gameRole.getGameRoleName());
            gameRole.setGameRoleName(defaultVal);
        }
        if ( TextUtils.isEmpty(gameRole.getGameRoleID())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleID is "+gameRole.getGameRoleID());
            gameRole.setGameRoleID(defaultVal);
        }
        if ( TextUtils.isEmpty(gameRole.getGameBalance())) {
            Log.e(TAG, "checkRoleInfo: getGameBalance is "+gameRole.getGameBalance());
            gameRole.setGameBalance(defaultVal);
        }
        if ( TextUtils.isEmpty(gameRole.getVipLevel())) {
            Log.e(TAG, "checkRoleInfo: getVipLevel is "+gameRole.getVipLevel());
            gameRole.setVipLevel(defaultVal);
        }
        if ( TextUtils.isEmpty(gameRole.getGameRoleLevel())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleLevel is "+gameRole.getGameRoleLevel());
            gameRole.setGameUserLevel(defaultVal);
        }
        if ( TextUtils.isEmpty(gameRole.getPartyName())) {
            Log.e(TAG, "checkRoleInfo: getPartyName is "+gameRole.getPartyName());
            gameRole.setPartyName(defaultVal);
        }
        if ( TextUtils.isEmpty(gameRole.getRoleCreateTime())) {
            Log.e(TAG, "checkRoleInfo: getRoleCreateTime is "+gameRole.getRoleCreateTime());
            gameRole.setRoleCreateTime(defaultVal);
        }
        if ( TextUtils.isEmpty(gameRole.getPartyId())) {
            Log.e(TAG, "checkRoleInfo: getPartyId is "+gameRole.getPartyId());
            gameRole.setPartyId(defaultVal);
        }
        if ( TextUtils.isEmpty(gameRole.getGameRoleGender())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleGender is "+gameRole.getGameRoleGender());
            gameRole.setGameRoleGender(defaultVal);
        }
        if ( TextUtils.isEmpty(gameRole.getGameRolePower())) {
            Log.e(TAG, "checkRoleInfo: getGameRolePower is "+gameRole.getGameRolePower());
            gameRole.setGameRolePower(defaultVal);
        }
        if ( TextUtils.isEmpty(gameRole.getPartyRoleId())) {
            Log.e(TAG, "checkRoleInfo: getPartyRoleId is "+gameRole.getPartyRoleId());
            gameRole.setPartyRoleId(defaultVal);
        }

        if ( TextUtils.isEmpty(gameRole.getPartyRoleName())) {
            Log.e(TAG, "checkRoleInfo: RoleCreateTime is "+gameRole.getPartyRoleName());
            gameRole.setPartyRoleName(defaultVal);
        }
        if ( TextUtils.isEmpty(gameRole.getProfession())) {
            Log.e(TAG, "checkRoleInfo: getProfession is "+gameRole.getProfession());
            gameRole.setProfession(defaultVal);
        }
        if ( TextUtils.isEmpty(gameRole.getProfessionId())) {
            Log.e(TAG, "checkRoleInfo: getProfessionId is "+gameRole.getProfessionId());
            gameRole.setProfessionId(defaultVal);
        }
        // defaultVal is not used here; "{}" is an empty JSON object, the same value UserAdapter
        // sends as the attach field.
        if ( TextUtils.isEmpty(gameRole.getFriendlist())) {
            Log.e(TAG, "checkRoleInfo: getFriendlist is "+gameRole.getFriendlist());
            gameRole.setFriendlist("{}");
        }

        // The returned reference is the argument itself, so any caller still holding gameRole
        // already sees the changes.
        return gameRole;
    }

}
