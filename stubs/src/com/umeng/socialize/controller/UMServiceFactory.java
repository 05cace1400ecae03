/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served: only the members the app
 * calls. It opens no share board and reaches no platform; it keeps what was last shared so that it can be seen.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> services = new HashMap<>();

    /** One service for each descriptor, as the SDK gives. */
    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            services.put(descriptor, service);
        }
        return service;
    }
}
