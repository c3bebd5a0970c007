/*
 * Stand-in for the 5x games SDK (track.GCTrack: keeps the logs it is given for the distinct id it was set up with), written from the calls of this project's 5x extension.
 */
package com.fivexgames.track

import android.app.Activity

object GCTrack {
    var distinctId: String? = null
    val logs: MutableList<String> = mutableListOf()

    fun init(activity: Activity, distinctId: String) {
        this.distinctId = distinctId
    }

    fun addLog(values: HashMap<String, String>, eventType: String) {
        logs.add("$distinctId $eventType $values")
    }
}
