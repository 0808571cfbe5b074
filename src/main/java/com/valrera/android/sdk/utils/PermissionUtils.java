package com.valrera.android.sdk.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.valrera.android.xsbusi.XSBusi;

public class PermissionUtils {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * A bit mask of the granted permissions: bit i is set when PERMISSIONS[i] is granted.
     */
    public static int getPermissionInt() {
        int mask = 0;
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(XSBusi.context, PERMISSIONS[i]) == PackageManager.PERMISSION_GRANTED) {
                mask |= 1 << i;
            }
        }
        return mask;
    }
}
