/*
 * Team grid cells of the second tab; they bind and open like the first tab's rows.
 */
package com.dorrora.android.qiuqiu.adapter;

import android.content.Context;

public class SecondTeamAdapter extends FirstTeamAdapter {

    public SecondTeamAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
}
