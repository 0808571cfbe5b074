/*
 * Sport rows: picture and name; a tap opens SportDetailActivity with the bean under "sport_bean".
 */
package com.dorrora.android.qiuqiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorrora.android.qiuqiu.activity.SportDetailActivity;
import com.dorrora.android.qiuqiu.base.BaseRecyclerAdapter;
import com.dorrora.android.qiuqiu.bean.SportBean;

public class FirstSportAdapter extends BaseRecyclerAdapter<SportBean> {

    public FirstSportAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void onBind(View itemView, SportBean bean) {
        showRow(itemView, bean.getPicture(), bean.getMing(), new Intent(context, SportDetailActivity.class).putExtra("sport_bean", bean));
    }
}
