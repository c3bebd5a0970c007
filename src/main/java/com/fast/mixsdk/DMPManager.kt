/*
 * Starts a DMP session by storing a fresh random UUID under DMP_SESSION_ID.
 */
package com.fast.mixsdk

import com.fast.mixsdk.utils.SharedPrefUtils
import java.util.UUID

/**
 * DMP (data platform) session of the game: each start of the game, once init has succeeded, is a
 * new session, whose id the DMP reports read from "DMP_SESSION_ID".
 */
object DMPManager {
    const val SESSION_KEY = "DMP_SESSION_ID"

    fun startGame() {
        // Each call overwrites the previous session id, so a call made twice in one start also
        // makes a new session.
        SharedPrefUtils.getInstance().put(SESSION_KEY, UUID.randomUUID().toString(), true)
    }
}
