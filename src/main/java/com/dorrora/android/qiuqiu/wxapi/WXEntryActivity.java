/*
 * Places the inherited XSWXEntryActivity at the wxapi path WeChat's SDK expects, unchanged.
 */
package com.dorrora.android.qiuqiu.wxapi;

import com.valrera.android.sdk.XSWXEntryActivity;

public class WXEntryActivity extends XSWXEntryActivity {
}
