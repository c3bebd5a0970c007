/*
 * Runs HTTP calls and file downloads on a shared cached thread pool and posts every result through
 * a main-looper Handler, so callbacks may touch the UI. Both functions catch any exception in the
 * worker and hand its toString text, class name and message, to the error callback.
 */
package com.fast.mixsdk.request

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

private val executor = Executors.newCachedThreadPool()
private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Gives "" for null or empty params; {"q":"a b","k":"x&y"} gives "q=a+b&k=x%26y", in the map's
 * iteration order.
 */
private fun encode(params: Map<String, String>?): String =
    params.orEmpty().entries.joinToString("&") {
        URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
    }

/**
 * An HTTP call off the main thread. GET sends params in the query; POST sends body, else params
 * form-encoded. The callback runs on the main thread: the reply's text when asText, else its JSON;
 * a status of 400 or more, a reply that is not JSON, or a failed connection gives onError.
 */
fun request(
    url: String,
    method: HttpRequestMethod,
    params: Map<String, String>?,
    headers: Map<String, String>?,
    callback: Callback?,
    body: String?,
    asText: Boolean
) {
    executor.execute {
        try {
            val query = encode(params)
            // Only GET puts params in the URL, joined with "&" when the url already holds a "?"
            // and with "?" otherwise; with no params the url is used unchanged.
            val target = if (method == HttpRequestMethod.GET && query.isNotEmpty()) {
                url + (if (url.contains("?")) "&" else "?") + query
            } else url
            val connection = URL(target).openConnection() as HttpURLConnection
            connection.requestMethod = method.name
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            headers?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            if (method == HttpRequestMethod.POST) {
                // A given body is sent as it is, and no Content-Type is set for it here, so a
                // caller sending JSON must pass that header; without a body, the form-encoded
                // params are sent instead.
                val payload = body ?: query
                if (body == null) {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                }
                connection.doOutput = true
                connection.outputStream.use { it.write(payload.toByteArray()) }
            }
            val code = connection.responseCode
            // The body is not read, and the error text is just the status, such as "HTTP 404".
            if (code >= 400) {
                mainHandler.post { callback?.onError("HTTP $code") }
                return@execute
            }
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            if (asText) {
                mainHandler.post { callback?.onSuccess(text) }
            } else {
                val json = JSONObject(text)
                mainHandler.post { callback?.onSuccess(json) }
            }
        } catch (e: Exception) {
            mainHandler.post { callback?.onError(e.toString()) }
        }
    }
}

/**
 * Downloads url into dir/fileName off the main thread; progress (bytes so far, total bytes),
 * success and errors reach the callback on the main thread.
 */
fun downloadFile(url: String, dir: String, fileName: String, callback: DownloadCallback) {
    executor.execute {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            if (connection.responseCode >= 400) {
                // Goes to the catch below, so a 404 reaches onError as "java.io.IOException: HTTP
                // 404".
                throw java.io.IOException("HTTP " + connection.responseCode)
            }
            // contentLength is -1 when the server sends no length, and then no onProgress is
            // posted at all.
            val total = connection.contentLength
            File(dir).mkdirs()
            var done = 0
            connection.inputStream.use { input ->
                FileOutputStream(File(dir, fileName)).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // A fresh val per read fixes the count the posted lambda reports, because
                        // the lambda runs later on the main thread, after done has grown.
                        val progress = done
                        // One post per read: a 10000-byte file read as 8192 and then 1808 bytes
                        // posts (8192, 10000) and then (10000, 10000).
                        if (total > 0) mainHandler.post { callback.onProgress(progress, total) }
                    }
                }
            }
            // Posted after both streams are closed, so the file is complete when onSuccess runs;
            // the Handler runs the earlier progress posts first.
            mainHandler.post { callback.onSuccess() }
        } catch (e: Exception) {
            mainHandler.post { callback.onError(e.toString()) }
        }
    }
}
