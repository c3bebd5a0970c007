package com.fast.mixsdk.model;

import java.util.HashMap;

/**
 * Channel cache: extension fields of the 111 / 171 results and values the channel code keeps.
 */
public class FastChannelCache extends HashMap<String, Object> {
}
