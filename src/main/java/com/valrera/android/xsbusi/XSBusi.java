/*
 * The SDK's entry point: the application context, and the app's settings. The settings are the
 * <meta-data> of the manifest's application element: xs_channel, xs_game_main (the game's main
 * activity), xs_shell_main (the shell app's first screen), xs_server_base, xs_attribution_base and
 * xs_wx_app_id. They are read on every call, so a change to them takes effect at once.
 */
package com.valrera.android.xsbusi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class XSBusi {
    public static Context context;

    public static String getSetting(String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The SDK's own stored state: stage flags, ids and the last config.
     */
    public static SharedPreferences getPreferences() {
        return context.getSharedPreferences("xsbusi", Context.MODE_PRIVATE);
    }

    public static void checkService() {
        ServiceManager.getInstance().checkService();
    }

    public static String getGameMainCls() {
        return getSetting("xs_game_main");
    }

    public static String getShellMainCls() {
        return getSetting("xs_shell_main");
    }
}
