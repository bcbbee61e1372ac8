/*
 * A single shared instance gives the camera platform's base address; getServerAddr re-applies
 * HostSetting on each call, so a changed "app.server" property takes effect on the next call.
 */
package com.telberel.myczproject.haikang.data;

import com.telberel.myczproject.common.utils.HostSetting;

/**
 * 视频平台配置：the camera platform's address (through the app's server setting).
 */
public final class Config {
    private static final String SERVER_ADDR = "http://203.0.113.10:8081/";
    private static final Config ins = new Config();

    private Config() {
    }

    public static Config getIns() {
        return ins;
    }

    public String getServerAddr() {
        return HostSetting.apply(SERVER_ADDR);
    }
}
