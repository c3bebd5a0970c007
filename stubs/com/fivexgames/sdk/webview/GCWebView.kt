/*
 * Stand-in for the 5x games SDK (webview.GCWebView: opens an http(s) page), written from the calls of this project's 5x extension.
 */
package com.fivexgames.sdk.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.fivexgames.sdk.Errors

interface GCWebViewListener {
    fun success(item: HashMap<String, String>)
    fun failed(error: Errors)
    fun close()
}

object GCWebView {
    fun showWebView(activity: Activity, url: String, listener: GCWebViewListener) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            listener.failed(Errors(400, "not a web address: $url"))
            return
        }
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        listener.success(hashMapOf("url" to url))
    }
}
