/*
 * Stand-in for the RePlugin framework of the app that hosts this library; no registry here serves
 * it. Only the members the library calls. Here plug-in and host share one class path and one
 * package: the host class loader is the one that loaded this class, there are no separate host or
 * plug-in contexts (callers fall back to their own), and no plug-in manager knows a version.
 */
package com.qihoo360.replugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class RePlugin {

    public static ClassLoader getHostClassLoader() {
        return RePlugin.class.getClassLoader();
    }

    public static Context getHostContext() {
        return null;
    }

    public static Context getPluginContext() {
        return null;
    }

    /**
     * -1: the version of a plug-in that no plug-in manager has installed.
     */
    public static int getPluginVersion(String pluginName) {
        return -1;
    }

    /**
     * An explicit intent for activity cls of the plug-in, whose package is pluginName here.
     */
    public static Intent createIntent(String pluginName, String cls) {
        return new Intent().setComponent(new ComponentName(pluginName, cls));
    }

    public static boolean startActivity(Context context, Intent intent) {
        context.startActivity(intent);
        return true;
    }
}
