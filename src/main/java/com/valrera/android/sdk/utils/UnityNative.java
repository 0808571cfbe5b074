/*
 * The SDK's calls for the game: event records, this device's ids, and the login gate's stage
 * flags. Ids and flags are kept in the SDK's preferences, so they last across launches.
 */
package com.valrera.android.sdk.utils;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.valrera.android.xsbusi.XSBusi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class UnityNative {
    public static final String TAG = "UnityNative";
    private static final String KEY_UDID = "udid";
    private static final String KEY_RANDOM_ID = "random_id";
    private static final String KEY_TDID = "tdid";
    private static final String KEY_TD_CODE = "td_code";
    private static final String KEY_PERMISSION = "permission";
    private static final String KEY_RESET = "reset_success";
    private static final String KEY_AB_MODE = "ab_mode";
    private static final String KEY_SYNC = "sync_user_account";

    private static SharedPreferences sp() {
        return XSBusi.getPreferences();
    }

    /**
     * Records a named event in the log under the tag UnityNative.
     */
    public static void OnEvent(String event) {
        Log.i(TAG, event);
    }

    public static String GetDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            // plain values
        }
        return info.toString();
    }

    private static synchronized String getOrCreateId(String key) {
        String id = sp().getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp().edit().putString(key, id).apply();
        }
        return id;
    }

    public static String getUdid() {
        return getOrCreateId(KEY_UDID);
    }

    /**
     * The phone is known to the server by its udid.
     */
    public static String getPhoneID() {
        return getUdid();
    }

    public static String GetRandomId() {
        return getOrCreateId(KEY_RANDOM_ID);
    }

    public static String GetUAParam() {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }

    public static String getTdid() {
        return sp().getString(KEY_TDID, null);
    }

    public static void saveTDID(String tdid) {
        sp().edit().putString(KEY_TDID, tdid).apply();
    }

    public static void saveTDCode(int code) {
        sp().edit().putInt(KEY_TD_CODE, code).apply();
    }

    public static void savePermission(int permission) {
        sp().edit().putInt(KEY_PERMISSION, permission).apply();
    }

    public static boolean hasResetSuccess() {
        return sp().getBoolean(KEY_RESET, false);
    }

    public static void setResetSuccess() {
        sp().edit().putBoolean(KEY_RESET, true).apply();
    }

    public static int getABMode() {
        return sp().getInt(KEY_AB_MODE, 0);
    }

    public static void setABMode(int mode) {
        sp().edit().putInt(KEY_AB_MODE, mode).apply();
    }

    public static boolean hasSyncUserAccount() {
        return sp().getBoolean(KEY_SYNC, false);
    }

    public static void onSyncUserAccountSuccess() {
        sp().edit().putBoolean(KEY_SYNC, true).apply();
    }
}
