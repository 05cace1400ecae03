/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served: only the members the app
 * calls. It opens no share board and reaches no platform; it keeps what was last shared so that it can be seen.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image to share: a bitmap or the address of one. */
public class UMImage implements UMediaObject {
    private final Bitmap bitmap;
    private final String url;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.bitmap = null;
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String toUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "UMImage[" + (url != null ? url : "bitmap") + "]";
    }
}
