/*
 * Loads the server's config for this device (A/B mode, business switch, organic threshold, layer
 * switch) and keeps the last one loaded, so that a later launch knows it without asking again.
 */
package com.valrera.android.xsbusi.service;

import com.google.gson.Gson;
import com.valrera.android.sdk.utils.ChannelTools;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.sdk.utils.UtilsHelper;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.bridge.android.InitConfigCallback;
import com.valrera.android.xsbusi.module.InitConfig;
import com.valrera.android.xsbusi.network.HttpRequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class InitConfigService {
    private static final String KEY_CONFIG = "init_config";
    private static final String KEY_FORCE_OPEN = "force_open";
    private final Gson gson = new Gson();
    private InitConfig config;

    public InitConfigService() {
        String json = XSBusi.getPreferences().getString(KEY_CONFIG, null);
        if (json != null) {
            config = gson.fromJson(json, InitConfig.class);
        }
    }

    public void checkConfigUpdate(InitConfigCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("deviceId", UnityNative.getTdid());
            params.put("channel", ChannelTools.getChannel());
            params.put("version", UtilsHelper.getVersionCode(XSBusi.context));
            HttpRequestHelper.post("xsbusi/config/v1", params.toString(), new HttpRequestHelper.RequestCallback() {
                @Override
                public void onRequestOk(String result) {
                    InitConfig loaded = null;
                    try {
                        JSONObject json = new JSONObject(result);
                        if ("0".equals(json.optString("code"))) {
                            String data = json.getJSONObject("data").toString();
                            loaded = gson.fromJson(data, InitConfig.class);
                            config = loaded;
                            XSBusi.getPreferences().edit().putString(KEY_CONFIG, data).apply();
                        }
                    } catch (JSONException e) {
                        // a reply without the config is a failed load
                    }
                    callback.onInitConfigResult(loaded);
                }

                @Override
                public void onRequestError() {
                    callback.onInitConfigResult(null);
                }
            });
        } catch (JSONException e) {
            callback.onInitConfigResult(null);
        }
    }

    /**
     * Open when the config opens the business or when it was forced open.
     */
    public boolean isBusiOpen() {
        return XSBusi.getPreferences().getBoolean(KEY_FORCE_OPEN, false) || (config != null && config.busiOpen);
    }

    public void forceOpen() {
        XSBusi.getPreferences().edit().putBoolean(KEY_FORCE_OPEN, true).apply();
    }

    public int getOrganic() {
        return config.organic;
    }

    public boolean isLayerOpen() {
        return config != null && config.layerOpen;
    }
}
