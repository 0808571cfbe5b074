/*
 * Holds the fixed web addresses used by the app: the user agreement and privacy pages opened from
 * the splash screen, and a feedback page.
 */
package com.dorrora.android.qiuqiu;

public class Constant {


    public static final String USER_AGREEMENT_URL = "http://web.vendor.example/app/pservice.html";
    public static final String USER_POLICY_URL = "http://web.vendor.example/app/pprivacy.html";
    public static final String GREEN_FEEDBACK_URL = "http://api.center.vendor.example/msg/index";

}
