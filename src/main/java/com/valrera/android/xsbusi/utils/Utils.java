package com.valrera.android.xsbusi.utils;

import android.os.SystemClock;

public class Utils {
    private static final long MIN_CLICK_DELAY = 1000;
    private static long lastClickTime = -MIN_CLICK_DELAY;

    /**
     * True for a click less than a second after the last click that was let through.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastClickTime;
        if (elapsed >= 0 && elapsed < MIN_CLICK_DELAY) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Reads a reply body that holds one integer; anything else throws NumberFormatException.
     */
    public static int getIntValue(String value) {
        return Integer.parseInt(value.trim());
    }
}
