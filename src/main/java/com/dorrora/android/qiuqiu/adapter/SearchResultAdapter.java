/*
 * Rows of the matched teams; they bind and open like the first tab's team rows.
 */
package com.dorrora.android.qiuqiu.adapter;

import android.content.Context;

public class SearchResultAdapter extends FirstTeamAdapter {

    public SearchResultAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
}
