/*
 * Receives the answer of HttpUtil.post: error text or reply text.
 */
package com.fast.ext.utils;

/**
 * Answer of HttpUtil.post, on the main thread.
 */
public interface ResponseListener {
    void onFailure(String msg);

    void onResponse(String result);
}
