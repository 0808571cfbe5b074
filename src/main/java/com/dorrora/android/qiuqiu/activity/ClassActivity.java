/*
 * Shows one of two lists, depending on the int extra "type" in the launching intent. Type 1 parses
 * the team list from the "ball_team.json" asset into the team RecyclerView. Any other value parses
 * "sport_ball.json" instead, hides the team list and fills the sport list. The data is re-read
 * from assets on every launch rather than taken from MainActivity.
 */
package com.dorrora.android.qiuqiu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrora.android.qiuqiu.R;
import com.dorrora.android.qiuqiu.adapter.FirstSportAdapter;
import com.dorrora.android.qiuqiu.adapter.FirstTeamAdapter;
import com.dorrora.android.qiuqiu.bean.SportBean;
import com.dorrora.android.qiuqiu.bean.TeamBean;
import com.dorrora.android.qiuqiu.utils.AssetUtil;

import java.util.List;

public class ClassActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qq_activity_class);
        ImageView imvBack = findViewById(R.id.imv_back);
        imvBack.setOnClickListener(v -> finish());
        Gson gson = new Gson();
        RecyclerView rvTeam = findViewById(R.id.rv_team);
        RecyclerView rvSport = findViewById(R.id.rv_sport);
        // A missing extra defaults to 1, so an intent with no "type" shows teams; only an explicit
        // non-1 value, e.g. 2, reaches the sport branch.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            String teamJson = AssetUtil.getStringFromAsset(this, "ball_team.json");
            List<TeamBean> teamList = gson.fromJson(teamJson, new TypeToken<List<TeamBean>>() {
            }.getType());
            rvTeam.setLayoutManager(new LinearLayoutManager(this));
            FirstTeamAdapter teamAdapter = new FirstTeamAdapter(this, R.layout.qq_first_item);
            rvTeam.setAdapter(teamAdapter);
            teamAdapter.setData(teamList);
        } else {
            String sportJson = AssetUtil.getStringFromAsset(this, "sport_ball.json");
            List<SportBean> sportList = gson.fromJson(sportJson, new TypeToken<List<SportBean>>() {
            }.getType());
            // Both lists live in one layout, so the team list is hidden and the sport list forced
            // visible to make the sport branch show only sports.
            rvTeam.setVisibility(View.GONE);
            rvSport.setVisibility(View.VISIBLE);
            rvSport.setLayoutManager(new LinearLayoutManager(this));
            // Both adapters share the qq_first_item row layout, so team and sport rows look alike.
            FirstSportAdapter sportAdapter = new FirstSportAdapter(this, R.layout.qq_first_item);
            rvSport.setAdapter(sportAdapter);
            sportAdapter.setData(sportList);
        }
    }
}
