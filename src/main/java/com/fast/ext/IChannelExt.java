/*
 * A channel extension: FastMixSDK calls it by reflection, passing game notices to notifyNative.
 */
package com.fast.ext;

import org.json.JSONObject;

/**
 * A channel extension: the class the developer config names under FAST_CHANNEL_EXT. The game
 * reaches its public (JSONObject) methods by name; notifyNative gets the game's notices as
 * {"code": .., "data": ..}.
 */
public interface IChannelExt {
    void notifyNative(JSONObject jsonObject);
}
