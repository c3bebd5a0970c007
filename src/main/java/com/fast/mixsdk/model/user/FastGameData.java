/*
 * Parses the game's JSON once in the constructor and reads fields on demand; the text getters give
 * "" for a missing field and turn a number into its text, so a roleLevel of 12 reads as "12".
 */
package com.fast.mixsdk.model.user;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Role data the game submits, built from the game's JSON: dataType (2 create role, 4 level up,
 * else start play), roleId, roleName, roleLevel, createRoleTime, serverId, serverName, partyName,
 * vipLevel, moneyNum.
 */
public class FastGameData {
    private final JSONObject data;

    public FastGameData(String json) throws JSONException {
        data = new JSONObject(json);
    }

    public int getDataType() {
        // A missing or non-numeric dataType gives 0, which falls under start play, while text such
        // as "4" reads as 4.
        return data.optInt("dataType");
    }

    public String getRoleId() {
        return data.optString("roleId");
    }

    public String getRoleName() {
        return data.optString("roleName");
    }

    public String getRoleLevel() {
        return data.optString("roleLevel");
    }

    public String getCreateRoleTime() {
        return data.optString("createRoleTime");
    }

    public String getServerId() {
        return data.optString("serverId");
    }

    public String getServerName() {
        return data.optString("serverName");
    }

    public String getPartyName() {
        return data.optString("partyName");
    }

    public String getVipLevel() {
        return data.optString("vipLevel");
    }

    public double getMoneyNum() {
        // A missing or non-numeric moneyNum gives 0, and "6.5" sent as text reads as 6.5.
        return data.optDouble("moneyNum", 0);
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
