/*
 * Checks WXEntryActivity, which receives intents from WeChat. An intent carrying a WeChat SDK
 * response is handed on and logged as WX_RESP with the response type and error code. An intent
 * without one is logged as WX_INTENT_IGNORED. The activity finishes in both cases.
 */
package com.valrera.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.dorrora.android.qiuqiu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XSWXEntryActivityTest {

    private static WXEntryActivity start(Intent intent) {
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void handsWeChatResponsesToTheSdkAndFinishes() {
        // The logged event joins the response type and errCode, so this auth response must log 1
        // and -2.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = -2;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        // The message extras here sit beside the response bundle, and the checksum is computed
        // from the same content, SDK version and package that the intent carries.
        Intent fromWeChat = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, 1, "com.tencent.mm"));
        assertTrue(start(fromWeChat).isFinishing());
        assertEquals(1, SdkTestSupport.events("WX_RESP:1:-2"));

        // An empty intent is ignored, and the activity still finishes.
        assertTrue(start(new Intent()).isFinishing());
        assertEquals(1, SdkTestSupport.events("WX_INTENT_IGNORED"));
    }
}
