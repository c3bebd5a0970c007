/*
 * Receives each notch helper result as a numeric code with its message text.
 */
package com.fast.defaultnotch;

/**
 * Where Notch hands each result: a code (700, 701, 702) and its message.
 */
public interface FastCommonCallback {
    void onResult(int statusCode, String results);
}
