package com.valrera.android.sdk.utils;

import com.valrera.android.xsbusi.XSBusi;

public class ChannelTools {

    /**
     * The app's channel, from the xs_channel setting; "" when none is set.
     */
    public static String getChannel() {
        String channel = XSBusi.getSetting("xs_channel");
        return channel == null ? "" : channel;
    }
}
