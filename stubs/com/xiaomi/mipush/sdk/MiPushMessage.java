package com.xiaomi.mipush.sdk;

import java.util.Map;

/** Stand-in for Xiaomi MiPush's MiPushMessage (no registry serves it): a pushed notification. */
public class MiPushMessage {

    private final String title;
    private final Map<String, String> extra;

    public MiPushMessage(String title, Map<String, String> extra) {
        this.title = title;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
