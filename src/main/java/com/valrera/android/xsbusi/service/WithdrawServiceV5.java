/*
 * Keeps this device's withdraw account as the server last gave it. Until one has been loaded the
 * service is expired.
 */
package com.valrera.android.xsbusi.service;

import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.network.HttpRequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawServiceV5 {
    private JSONObject account;

    public boolean isExpired() {
        return account == null;
    }

    public void checkConfigUpdate() {
        try {
            JSONObject params = new JSONObject();
            params.put("deviceId", UnityNative.getTdid());
            params.put("abMode", ServiceManager.getInstance().getAsMode());
            HttpRequestHelper.post("xsbusi/withdraw/account/v5", params.toString(), new HttpRequestHelper.RequestCallback() {
                @Override
                public void onRequestOk(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if ("0".equals(json.optString("code"))) {
                            account = json.getJSONObject("data");
                        }
                    } catch (JSONException e) {
                        // keeps the last account
                    }
                }

                @Override
                public void onRequestError() {
                }
            });
        } catch (JSONException e) {
            // the params are plain values
        }
    }
}
