/*
 * Team rows: picture and name; a tap opens TeamDetailActivity with the bean under "team_bean".
 */
package com.dorrora.android.qiuqiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorrora.android.qiuqiu.activity.TeamDetailActivity;
import com.dorrora.android.qiuqiu.base.BaseRecyclerAdapter;
import com.dorrora.android.qiuqiu.bean.TeamBean;

public class FirstTeamAdapter extends BaseRecyclerAdapter<TeamBean> {

    public FirstTeamAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void onBind(View itemView, TeamBean bean) {
        showRow(itemView, bean.getPicture(), bean.getName(), new Intent(context, TeamDetailActivity.class).putExtra("team_bean", bean));
    }
}
