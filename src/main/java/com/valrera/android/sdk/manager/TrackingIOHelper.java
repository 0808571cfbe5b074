/*
 * Talks to the attribution service: reports this install's promotion data once, asks whether the
 * install has been attributed, and forces a closed business open. An attribution, once found, is
 * kept.
 */
package com.valrera.android.sdk.manager;

import com.valrera.android.sdk.utils.ChannelTools;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.network.HttpRequestHelper;
import com.valrera.android.xsbusi.service.InitConfigService;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingIOHelper {
    private static final String ATTRIBUTION_URL = "https://attribution.example/";
    private static final String KEY_REPORTED = "promotion_reported";
    private static final String KEY_ATTR = "tkio_attr";

    public interface CheckTKIOAttrCallback {
        void onCheckSuccess(boolean state);

        void onCheckFail(String msg);
    }

    private static String deviceParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("deviceId", UnityNative.getTdid());
        params.put("channel", ChannelTools.getChannel());
        return params.toString();
    }

    public static void checkPromotionReport() {
        if (XSBusi.getPreferences().getBoolean(KEY_REPORTED, false)) {
            return;
        }
        try {
            HttpRequestHelper.post(ATTRIBUTION_URL, "attribution/report", deviceParams(), new HttpRequestHelper.RequestCallback() {
                @Override
                public void onRequestOk(String result) {
                    try {
                        if ("0".equals(new JSONObject(result).optString("code"))) {
                            XSBusi.getPreferences().edit().putBoolean(KEY_REPORTED, true).apply();
                            return;
                        }
                    } catch (JSONException e) {
                        // reported as an error below
                    }
                    UnityNative.OnEvent("PROMOTION_REPORT_ERROR:" + result);
                }

                @Override
                public void onRequestError() {
                    UnityNative.OnEvent("PROMOTION_REPORT_ERROR");
                }
            });
        } catch (JSONException e) {
            UnityNative.OnEvent("PROMOTION_REPORT_ERROR");
        }
    }

    public static void forceOpen() {
        ServiceManager.getService(InitConfigService.class).forceOpen();
        UnityNative.OnEvent("FORCE_OPEN");
    }

    public static boolean hasTKIOAttr() {
        return XSBusi.getPreferences().getBoolean(KEY_ATTR, false);
    }

    public static void checkTKIOAttr(CheckTKIOAttrCallback callback) {
        try {
            HttpRequestHelper.post(ATTRIBUTION_URL, "attribution/check", deviceParams(), new HttpRequestHelper.RequestCallback() {
                @Override
                public void onRequestOk(String result) {
                    boolean attributed;
                    try {
                        JSONObject json = new JSONObject(result);
                        if (!"0".equals(json.optString("code"))) {
                            callback.onCheckFail("CHECKATTR_ERROR:" + json.optString("msg"));
                            return;
                        }
                        attributed = json.getJSONObject("data").getBoolean("attributed");
                    } catch (JSONException e) {
                        callback.onCheckFail("CHECKATTR_ERROR:" + result);
                        return;
                    }
                    if (attributed) {
                        XSBusi.getPreferences().edit().putBoolean(KEY_ATTR, true).apply();
                    }
                    callback.onCheckSuccess(attributed);
                }

                @Override
                public void onRequestError() {
                    callback.onCheckFail("CHECKATTR_NETWORK_ERROR");
                }
            });
        } catch (JSONException e) {
            callback.onCheckFail("CHECKATTR_ERROR");
        }
    }
}
