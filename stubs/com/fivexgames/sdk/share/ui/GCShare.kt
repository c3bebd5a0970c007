/*
 * Stand-in for the 5x games SDK (share.ui.GCShare: shares an image to the Twitter app), written from the calls of this project's 5x extension.
 */
package com.fivexgames.sdk.share.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.fivexgames.sdk.Errors

interface GCShareListener {
    fun success()
    fun failed(error: Errors)
    fun cancel()
}

object GCShare {
    fun twitterShare(activity: Activity, image: Uri, listener: GCShareListener) {
        try {
            activity.startActivity(Intent(Intent.ACTION_SEND).setPackage("com.twitter.android").setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            listener.success()
        } catch (e: Exception) {
            listener.failed(Errors(500, e.toString()))
        }
    }
}
