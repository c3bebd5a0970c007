/*
 * Stand-in for the 5x games SDK (auth.GCAgeVerification: the player's age type, 1 to 3, 0 while unset), written from the calls of this project's 5x extension.
 */
package com.fivexgames.sdk.auth

import com.fivexgames.sdk.Errors

object GCAgeVerification {
    var ageType = 0

    fun needAgeType(listener: GCNeedAgeVerificationListener) {
        listener.success(ageType == 0)
    }

    fun updateAgeType(type: Int, listener: GCAgeVerificationListener) {
        if (type !in 1..3) {
            listener.failed(Errors(400, "age type must be 1 to 3"))
            return
        }
        ageType = type
        listener.success()
    }
}
