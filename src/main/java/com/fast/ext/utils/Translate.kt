/*
 * Translates text through the URL configured under "translateUrl", using one lazily created
 * instance. The endpoint is read from the developer config on every call, and the JSON reply is
 * reduced to its translatedText or handed on as a failure.
 */
package com.fast.ext.utils

import com.fast.mixsdk.impl.FastSDKImpl
import com.fast.mixsdk.request.Callback
import com.fast.mixsdk.request.HttpRequestMethod
import com.fast.mixsdk.request.request
import org.json.JSONObject

/**
 * Text translation through the endpoint the developer config names under "translateUrl":
 * GET {translateUrl}?q=<url-encoded text>&source=..&target=.., answered with
 * {"translatedText": ..}.
 */
class Translate private constructor() {

    interface Listener {
        fun onSuccess(result: String)
        fun onFailed(msg: String)
    }

    /**
     * The text must already be URL-encoded; source may be empty (detected by the service).
     */
    fun translateText(text: String, source: String, target: String, listener: Listener) {
        val endpoint = FastSDKImpl.getInstance().getStringFromDeveloperConfig("translateUrl")
        // An empty entry fails at once, with no request sent.
        if (endpoint.isEmpty()) {
            listener.onFailed("translateUrl is not configured")
            return
        }
        // The values are pasted in as given, hence the encoding rule; e.g. text "hi", source ""
        // and target "en" give "{endpoint}?q=hi&source=&target=en".
        val url = "$endpoint?q=$text&source=$source&target=$target"
        request(url, HttpRequestMethod.GET, null, null, object : Callback {
            // Only the JSON reply is acted on.
            override fun onSuccess(response: String) {}

            override fun onSuccess(jsonObject: JSONObject) {
                val translated = jsonObject.optString("translatedText")
                // A missing or empty translatedText counts as failure, and the whole reply text
                // goes to onFailed.
                if (translated.isEmpty()) listener.onFailed(jsonObject.toString()) else listener.onSuccess(translated)
            }

            override fun onError(errorMessage: String) {
                listener.onFailed(errorMessage)
            }
        }, null, false)
    }

    companion object {
        /**
         * Kotlin's lazy, synchronized by default, creates the instance on the first getInstance
         * call.
         */
        private val translate by lazy { Translate() }

        fun getInstance(): Translate = translate
    }
}
