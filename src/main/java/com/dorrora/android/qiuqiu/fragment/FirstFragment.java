/*
 * Builds the first tab: two vertical lists, one of teams and one of sports, filled from the lists
 * the hosting MainActivity holds, with a radio group that shows one list and hides the other. A
 * search box filters the team list by name and opens SearchResultActivity with the matches.
 * onCreateView inflates the layout before setData wires everything up, because setData looks up
 * its views in that inflated tree.
 */
package com.dorrora.android.qiuqiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dorrora.android.qiuqiu.R;
import com.dorrora.android.qiuqiu.activity.MainActivity;
import com.dorrora.android.qiuqiu.activity.SearchResultActivity;
import com.dorrora.android.qiuqiu.adapter.FirstSportAdapter;
import com.dorrora.android.qiuqiu.adapter.FirstTeamAdapter;
import com.dorrora.android.qiuqiu.bean.TeamBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FirstFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qq_fragment_first, container, false);
        setData(view);
        return view;
    }

    private void setData(@NonNull View view) {
        // Returns before any wiring when the fragment is detached; the casts to MainActivity below
        // assume that activity is the host and throw ClassCastException otherwise.
        if (getActivity() == null) {
            return;
        }
        // Pans the window instead of resizing it when the keyboard opens for the search box, so
        // the lists keep their size.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        RecyclerView rvTeam = view.findViewById(R.id.rv_team);
        rvTeam.setLayoutManager(new LinearLayoutManager(getActivity()));
        FirstTeamAdapter firstTeamAdapter = new FirstTeamAdapter(getActivity(), R.layout.qq_first_item);
        rvTeam.setAdapter(firstTeamAdapter);
        List<TeamBean> teamList = ((MainActivity) getActivity()).getTeamList();
        firstTeamAdapter.setData(teamList);
        RecyclerView rvSport = view.findViewById(R.id.rv_sport);
        rvSport.setLayoutManager(new LinearLayoutManager(getActivity()));
        FirstSportAdapter firstSportAdapter = new FirstSportAdapter(getActivity(), R.layout.qq_first_item);
        rvSport.setAdapter(firstSportAdapter);
        firstSportAdapter.setData(((MainActivity) getActivity()).getSportList());
        //切换RadioGroup
        RadioGroup rgTab = view.findViewById(R.id.rg_tab);
        // Only one list is visible at a time; a checked id other than the two tabs leaves
        // visibility unchanged.
        rgTab.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_team) {
                rvTeam.setVisibility(View.VISIBLE);
                rvSport.setVisibility(View.GONE);
            } else if (checkedId == R.id.rb_sport) {
                rvTeam.setVisibility(View.GONE);
                rvSport.setVisibility(View.VISIBLE);
            }
        });
        EditText etSearch = view.findViewById(R.id.et_search);
        ImageView ivSearch = view.findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(v -> {
            String name = etSearch.getText().toString();
            // Empty input does nothing. Otherwise the match is a case-sensitive substring test:
            // the query "Red" matches a team named "Team Red", but "red" does not. Only teams are
            // searched, and an empty result still opens the result screen.
            if (name.length() > 0) {
                List<TeamBean> searchList = new ArrayList<>();
                for (int i = 0; i < teamList.size(); i++) {
                    if (teamList.get(i).getName().contains(name)) {
                        searchList.add(teamList.get(i));
                    }
                }
                Intent intent = new Intent(getContext(), SearchResultActivity.class);
                Bundle bundle = new Bundle();
                // The ArrayList is Serializable and so are its TeamBean elements, which lets the
                // whole list go into the Bundle under the key "beans".
                bundle.putSerializable("beans", (Serializable) searchList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
