/*
 * onProgress gets bytes so far and total bytes, and only when the size is known.
 */
package com.fast.mixsdk.request;

/**
 * Answer of RequestUtils' downloadFile, on the main thread.
 */
public interface DownloadCallback {
    void onSuccess();

    void onProgress(int progress, int total);

    void onError(String errorMsg);
}
