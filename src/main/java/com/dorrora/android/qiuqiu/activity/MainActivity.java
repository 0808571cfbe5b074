/*
 * Hosts the app's three tab pages in a NoSlidingViewPager that a RadioGroup drives, and parses the
 * team and sport lists from assets once. The RadioGroup listener is the way pages change, mapping
 * rb_1..rb_3 to pages 0..2. The parsed lists are kept in fields and exposed through getters for
 * other code to read. Fragments are created here and handed to BaseFragmentPagerAdapter in the
 * order they appear as tabs.
 */
package com.dorrora.android.qiuqiu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrora.android.qiuqiu.R;
import com.dorrora.android.qiuqiu.base.BaseFragmentPagerAdapter;
import com.dorrora.android.qiuqiu.bean.SportBean;
import com.dorrora.android.qiuqiu.bean.TeamBean;
import com.dorrora.android.qiuqiu.fragment.FirstFragment;
import com.dorrora.android.qiuqiu.fragment.SecondFragment;
import com.dorrora.android.qiuqiu.fragment.ThirdFragment;
import com.dorrora.android.qiuqiu.utils.AssetUtil;
import com.dorrora.android.qiuqiu.widget.NoSlidingViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private NoSlidingViewPager viewPager;
    private RadioGroup rgTab;

    private List<TeamBean> teamList;
    private List<SportBean> sportList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qq_activity_main);
        viewPager = findViewById(R.id.viewPager);
        // With three pages, an off-screen limit of 2 keeps every page alive from any position, so
        // switching tabs does not rebuild a fragment.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new FirstFragment());
        fragmentList.add(new SecondFragment());
        fragmentList.add(new ThirdFragment());
        BaseFragmentPagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        rgTab = findViewById(R.id.rg_tab);
        // Passing false jumps straight to the page without the slide animation; a checked id
        // outside the three buttons changes nothing.
        rgTab.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_1) {
                viewPager.setCurrentItem(0, false);
            } else if (checkedId == R.id.rb_2) {
                viewPager.setCurrentItem(1, false);
            } else if (checkedId == R.id.rb_3) {
                viewPager.setCurrentItem(2, false);
            }
        });
        // The lists are parsed after the pager is set up, so the getters return null until this
        // part of onCreate has run.
        Gson gson = new Gson();
        String teamJson = AssetUtil.getStringFromAsset(this, "ball_team.json");
        teamList = gson.fromJson(teamJson, new TypeToken<List<TeamBean>>() {
        }.getType());
        String sportJson = AssetUtil.getStringFromAsset(this, "sport_ball.json");
        sportList = gson.fromJson(sportJson, new TypeToken<List<SportBean>>() {
        }.getType());
    }

    /**
     * Returns the list parsed in onCreate; null before then.
     */
    public List<TeamBean> getTeamList() {
        return teamList;
    }

    public List<SportBean> getSportList() {
        return sportList;
    }
}
