/*
 * Wraps one private SharedPreferences file that holds a first-open flag and a collected JSON
 * string. Writes use commit, which writes to disk synchronously on the calling thread; its boolean
 * result is ignored.
 */
package com.dorrora.android.qiuqiu.utils;

import android.content.Context;

public class SpUtil {
    private static final String COMMON_SHARE = "THDWJ";//共有存储
    private static final String KEY_FIRST_OPEN = "first_open";
    private static final String KEY_COLLECT_IDIOM = "collect_idiom";

    public static void setFirstOpen(Context context, boolean isOpen) {
        context.getSharedPreferences(COMMON_SHARE, Context.MODE_PRIVATE).edit().putBoolean(KEY_FIRST_OPEN, isOpen).commit();
    }

    //默认true
    public static boolean getFirstOpen(Context context) {
        return context.getSharedPreferences(COMMON_SHARE, Context.MODE_PRIVATE).getBoolean(KEY_FIRST_OPEN, true);
    }

    public static void setCollect(Context context,String json){
        context.getSharedPreferences(COMMON_SHARE, Context.MODE_PRIVATE).edit().putString(KEY_COLLECT_IDIOM,json).commit();
    }

    public static String getCollect(Context context){
        // Returns "" when nothing was ever saved, so callers must treat an empty string as "no
        // collection".
        return context.getSharedPreferences(COMMON_SHARE, Context.MODE_PRIVATE).getString(KEY_COLLECT_IDIOM,"");
    }
}
