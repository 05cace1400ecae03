/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served: only the members the app
 * calls. It opens no share board and reaches no platform; it keeps what was last shared so that it can be seen.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class UMSocialService {
    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private final Map<Class<?>, UMediaObject> shareMedia = new LinkedHashMap<>();
    private String lastContent;
    private Map<Class<?>, UMediaObject> lastMedia = new LinkedHashMap<>();

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** Text for the platforms that have no content of their own. */
    public void setShareContent(String content) {
        shareContent = content;
    }

    /** An image for all platforms, or one platform's content (the last of each kind counts). */
    public void setShareMedia(UMediaObject media) {
        shareMedia.put(media.getClass(), media);
    }

    /** Opens the share board: here it keeps what is shared. */
    public void openShare(Activity activity, boolean forceLogin) {
        lastContent = shareContent;
        lastMedia = new LinkedHashMap<>(shareMedia);
        Log.d("UMSocialService", descriptor + " share: " + lastContent + " " + lastMedia.values());
    }

    /** The text of the last share, or null. */
    public String getLastShareContent() {
        return lastContent;
    }

    /** The media of the given kind in the last share, or null. */
    public <T extends UMediaObject> T getLastShareMedia(Class<T> kind) {
        return kind.cast(lastMedia.get(kind));
    }
}
