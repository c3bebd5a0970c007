/*
 * Stand-in for the 5x games SDK (auth.GCAuth: the player's bound platforms and access token), written from the calls of this project's 5x extension.
 */
package com.fivexgames.sdk.auth

import com.fivexgames.sdk.Errors
import java.util.UUID

object GCAuth {
    /** The platforms bound to the player's 5x account. */
    val boundPlatforms: MutableSet<String> = linkedSetOf()

    /** Whether the 5x auth server answers; a test sets it false to see refreshes fail. */
    var online = true

    fun checkBind(listener: GCCheckBindListener) {
        if (online) listener.success(boundPlatforms.toList()) else listener.failed(Errors(503, "auth server unreachable"))
    }

    fun refreshToken(success: (Token) -> Unit, failed: (Errors) -> Unit) {
        if (online) success(Token(UUID.randomUUID().toString())) else failed(Errors(503, "auth server unreachable"))
    }
}
