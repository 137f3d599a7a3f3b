/*
 * Holds launch parameters from the game's config map in one lazily created instance shared by the
 * whole process. init copies three tz string entries, derives the online flag and asks RePlugin
 * for the installed plugin version; the getters return those values, which stay null or false
 * until init runs.
 */
package com.ralvenor.juhesdk;

import android.text.TextUtils;

import com.qihoo360.replugin.RePlugin;

import java.util.HashMap;
import java.util.Objects;

public class GlobalParamCache {
    private String appId;
    private String channelId;
    private String channelName;
    private boolean isOnline;
    private String pluginVersion;

    private GlobalParamCache() {
    }

    public static GlobalParamCache getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void init(HashMap<String, Object> config) {
        this.appId = (String) config.get("tzAppId");
        this.channelId = (String) config.get("tzChannelId");
        this.channelName = (String) config.get("tzChannelName");
        // tzOnline counts as online only when its value is the String "1"; an Integer 1, "true" or
        // a missing key all give false, because Objects.equals compares against a String.
        this.isOnline = !TextUtils.isEmpty(Objects.toString(config.get("tzOnline"), "")) && Objects.equals(config.get("tzOnline"), "1");
        this.pluginVersion = String.valueOf(RePlugin.getPluginVersion("com.ralvenor.juhesdk"));
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }


    /**
     * The JVM creates INSTANCE when getInstance first touches this class, and class initialisation
     * makes that happen once even under concurrent calls.
     */
    private static class LazyHolder {
        private static final GlobalParamCache INSTANCE = new GlobalParamCache();
    }
}
