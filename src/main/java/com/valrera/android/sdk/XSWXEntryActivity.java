/*
 * The WeChat callback screen: hands its intent to the WeChat open SDK with the app id from the
 * xs_wx_app_id setting, records the request or response it gets, and finishes.
 */
package com.valrera.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.XSBusi;

public class XSWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, XSBusi.getSetting("xs_wx_app_id"), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // An intent that is not WeChat's has nothing to hand on.
        if (!api.handleIntent(intent, this)) {
            UnityNative.OnEvent("WX_INTENT_IGNORED");
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        UnityNative.OnEvent("WX_REQ:" + req.getType());
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        UnityNative.OnEvent("WX_RESP:" + resp.getType() + ":" + resp.errCode);
        finish();
    }
}
