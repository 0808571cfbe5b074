/*
 * Builds the second tab: two four-column grids previewing the first eight teams and the first
 * eight sports from MainActivity, each with a "more" label that opens ClassActivity. The extra
 * "type" tells ClassActivity which category was chosen: 1 for teams, 2 for sports.
 */
package com.dorrora.android.qiuqiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrora.android.qiuqiu.R;
import com.dorrora.android.qiuqiu.activity.ClassActivity;
import com.dorrora.android.qiuqiu.activity.MainActivity;
import com.dorrora.android.qiuqiu.adapter.SecondSportAdapter;
import com.dorrora.android.qiuqiu.adapter.SecondTeamAdapter;
import com.dorrora.android.qiuqiu.bean.SportBean;
import com.dorrora.android.qiuqiu.bean.TeamBean;

import java.util.List;

public class SecondFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qq_fragment_second, container, false);
        setData(view);
        return view;
    }

    private void setData(@NonNull View view) {
        // Skips all setup if detached; getActivity is then cast to MainActivity, so any other host
        // would throw.
        if (getActivity() == null) {
            return;
        }
        //点击更多足球队
        TextView tvTeam = view.findViewById(R.id.tv_team);
        tvTeam.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ClassActivity.class);
            // 1 selects the team category; the sport label below sends 2 under the same key.
            intent.putExtra("type", 1);
            startActivity(intent);
        });
        //点击更多体育
        TextView tvSport = view.findViewById(R.id.tv_sport);
        tvSport.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ClassActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        });
        RecyclerView rvTeam = view.findViewById(R.id.rv_team);
        // Four columns with eight items give two full rows.
        rvTeam.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        SecondTeamAdapter secondTeamAdapter = new SecondTeamAdapter(getActivity(), R.layout.qq_second_item);
        rvTeam.setAdapter(secondTeamAdapter);
        List<TeamBean> teamList = ((MainActivity) getActivity()).getTeamList();
        // subList(0, 8) needs at least eight teams or it throws IndexOutOfBoundsException. The
        // result is a view backed by MainActivity's list, not a copy.
        secondTeamAdapter.setData(teamList.subList(0, 8));

        RecyclerView rvSport = view.findViewById(R.id.rv_sport);
        rvSport.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        SecondSportAdapter secondSportAdapter = new SecondSportAdapter(getActivity(), R.layout.qq_second_item);
        rvSport.setAdapter(secondSportAdapter);
        List<SportBean> sportList = ((MainActivity) getActivity()).getSportList();
        // The same eight-entry requirement applies to the sport list.
        secondSportAdapter.setData(sportList.subList(0, 8));
    }
}
