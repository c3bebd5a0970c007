/*
 * Stand-in for the 5x games SDK (the binding flow shared by GCAuthGoogle and GCAuthLine: the platform's sign-in page returns through handleResultCode), written from the calls of this project's 5x extension.
 */
package com.fivexgames.sdk.auth

import android.app.Activity
import android.content.Intent
import com.fivexgames.sdk.Errors

open class GCAuthBinding(private val platform: String, val requestCode: Int) {
    private var pending: GCBindListener? = null

    /** Opens the platform's sign-in page; its result comes back through handleResultCode. */
    fun bind(activity: Activity, listener: GCBindListener) {
        if (platform in GCAuth.boundPlatforms) {
            listener.failed(platform, Errors(409, "$platform is already bound"))
            return
        }
        pending = listener
        activity.startActivityForResult(Intent("com.fivexgames.sdk.auth.SIGN_IN").putExtra("platform", platform), requestCode)
    }

    fun unbind(listener: GCBindListener) {
        if (GCAuth.boundPlatforms.remove(platform)) listener.success(platform)
        else listener.failed(platform, Errors(404, "$platform is not bound"))
    }

    fun handleResultCode(requestCode: Int, resultCode: Int, data: Intent?) {
        val listener = pending
        if (requestCode != this.requestCode || listener == null) return
        pending = null
        if (resultCode == Activity.RESULT_OK) {
            GCAuth.boundPlatforms.add(platform)
            listener.success(platform)
        } else {
            listener.cancel()
        }
    }
}
