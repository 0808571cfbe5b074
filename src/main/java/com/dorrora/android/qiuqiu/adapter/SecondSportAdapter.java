/*
 * Sport grid cells of the second tab; they bind and open like the first tab's rows.
 */
package com.dorrora.android.qiuqiu.adapter;

import android.content.Context;

public class SecondSportAdapter extends FirstSportAdapter {

    public SecondSportAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
}
