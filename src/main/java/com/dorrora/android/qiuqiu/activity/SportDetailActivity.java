/*
 * Shows the details of one sport passed as a Serializable SportBean under the "sport_bean" extra.
 * The bean's picture name is resolved to a mipmap id by name at runtime. Four text views are then
 * filled from the bean's text getters. With no bean, only the back button is wired and the layout
 * keeps its default content.
 */
package com.dorrora.android.qiuqiu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrora.android.qiuqiu.R;
import com.dorrora.android.qiuqiu.bean.SportBean;

public class SportDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qq_activity_sport);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());
        SportBean bean = (SportBean) getIntent().getSerializableExtra("sport_bean");
        // A missing or wrong-keyed extra gives null here, so the views are left untouched rather
        // than failing.
        if (bean != null) {
            ImageView ivLogo = findViewById(R.id.iv_logo);
            ivLogo.setImageResource(getResource(bean.getPicture()));
            TextView tvSummary = findViewById(R.id.tv_jieshao);
            tvSummary.setText(bean.getJianjie());
            TextView tvHistory = findViewById(R.id.tv_lishi);
            tvHistory.setText(bean.getLishi());
            TextView tvRequire = findViewById(R.id.tv_yaoqiu);
            tvRequire.setText(bean.getYaoqiu());
            TextView tvRule = findViewById(R.id.tv_guize);
            tvRule.setText(bean.getGuize());
        }
    }

    // Resolves a mipmap resource id from its name
    private int getResource(String name) {
        // getIdentifier returns 0 when no mipmap of that name exists in this package.
        return getResources().getIdentifier(name, "mipmap", getPackageName());
    }
}
