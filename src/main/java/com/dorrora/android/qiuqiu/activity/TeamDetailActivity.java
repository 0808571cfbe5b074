/*
 * Shows the details of one team passed as a Serializable TeamBean under the "team_bean" extra. It
 * works like the sport detail screen: the picture name becomes a mipmap id by lookup, and three
 * text views are filled from the bean's summary, history and reform getters. A null bean leaves
 * the layout as inflated.
 */
package com.dorrora.android.qiuqiu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrora.android.qiuqiu.R;
import com.dorrora.android.qiuqiu.bean.TeamBean;

public class TeamDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qq_activity_team_detail);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());
        TeamBean bean = (TeamBean) getIntent().getSerializableExtra("team_bean");
        if (bean != null) {
            ImageView ivLogo = findViewById(R.id.iv_logo);
            ivLogo.setImageResource(getResource(bean.getPicture()));
            TextView tvSummary = findViewById(R.id.tv_jieshao);
            tvSummary.setText(bean.getSummary());
            // The variable names do not match the view ids they hold; each view receives the
            // getter on the line after it.
            TextView tvHistory = findViewById(R.id.tv_zhuchang);
            tvHistory.setText(bean.getHistory());
            TextView tvReform = findViewById(R.id.tv_wenhua);
            tvReform.setText(bean.getReform());
        }
    }

    // Resolves a mipmap resource id from its name
    private int getResource(String name) {
        // Returns 0 if the picture name does not match a mipmap resource in this package.
        return getResources().getIdentifier(name, "mipmap", getPackageName());
    }
}
