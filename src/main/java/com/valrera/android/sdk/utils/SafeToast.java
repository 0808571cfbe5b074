package com.valrera.android.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class SafeToast {

    /**
     * Shows a toast; a toast the system refuses is dropped instead of crashing the caller.
     */
    public static void show(Context context, String msg, int duration) {
        try {
            Toast.makeText(context, msg, duration).show();
        } catch (RuntimeException e) {
            // dropped
        }
    }
}
