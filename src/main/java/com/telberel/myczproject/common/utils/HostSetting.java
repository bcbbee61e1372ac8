package com.telberel.myczproject.common.utils;

import android.text.TextUtils;

/**
 * The one setting that points the app at another backend: the system property "app.server"
 * (say http://127.0.0.1:8080/) replaces scheme, host and port of every address the app sends to.
 * Unset, the addresses stay as the code gives them.
 */
public class HostSetting {
    public static String apply(String url) {
        String server = System.getProperty("app.server", "");
        if (TextUtils.isEmpty(server) || url == null || !url.matches("(?s)https?://.*")) {
            return url;
        }
        String rest = url.replaceFirst("^https?://[^/]*/?", "");
        return (server.endsWith("/") ? server : server + "/") + rest;
    }
}
