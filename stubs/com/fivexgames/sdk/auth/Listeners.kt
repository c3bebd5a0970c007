/*
 * Stand-in for the 5x games SDK (auth listeners and Token), written from the calls of this project's 5x extension.
 */
package com.fivexgames.sdk.auth

import com.fivexgames.sdk.Errors

interface GCCheckBindListener {
    fun success(list: List<String>)
    fun failed(error: Errors)
}

interface GCBindListener {
    fun success(platformName: String)
    fun failed(platformName: String, error: Errors)
    fun cancel()
}

interface GCNeedAgeVerificationListener {
    fun success(need: Boolean)
    fun failed(error: Errors)
}

interface GCAgeVerificationListener {
    fun success()
    fun failed(error: Errors)
}

class Token(private val value: String) {
    fun string(): String = value
}
