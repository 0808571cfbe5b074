package com.valrera.android.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class UtilsHelper {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
