/*
 * Stand-in for the FCSDK (common.domain.model.ShareObject: what to share), written from this project's calls.
 */
package com.bellefen.fcsdk.sdk.common.domain.model;

import android.graphics.Bitmap;

public class ShareObject {
    public String shareType;
    public int sceneType;
    public int contentType;
    public String title;
    public String text;
    public String shareUrl;
    public Bitmap imageData;
    public String mediaPath;
}
