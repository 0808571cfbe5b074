/*
 * Shows search results passed in the launching intent under the "beans" extra, or a no-data view
 * when there are none. On create, the back button is wired to finish, then setView decides between
 * the two states once and does not refresh later.
 */
package com.dorrora.android.qiuqiu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrora.android.qiuqiu.R;
import com.dorrora.android.qiuqiu.adapter.SearchResultAdapter;

import java.util.List;

public class SearchResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qq_activity_search_result);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());
        setView();
    }

    private void setView() {
        LinearLayout llNoData = findViewById(R.id.ll_nodata);
        RecyclerView rvResult = findViewById(R.id.rv_result);
        // The extra is read as a raw List, so its element type is whatever the sender put in;
        // SearchResultAdapter receives it unchecked.
        List beans = (List) getIntent().getSerializableExtra("beans");
        // A missing extra (null) and an empty list both lead to the no-data view; only a list with
        // at least one item is shown.
        if (beans != null && beans.size() > 0) {
            llNoData.setVisibility(View.GONE);
            rvResult.setLayoutManager(new LinearLayoutManager(this));
            SearchResultAdapter resultAdapter = new SearchResultAdapter(this, R.layout.qq_first_item);
            rvResult.setAdapter(resultAdapter);
            resultAdapter.setData(beans);
        } else {
            llNoData.setVisibility(View.VISIBLE);
        }
    }
}
