/*
 * Robolectric tests of the list screens (the class screen and search results) and of the team and
 * sport detail screens. Each test builds an activity through start, which also drains the main
 * looper so posted work has run. It then reads views, taps list rows and checks the Intent the
 * screen started next. The asset helper parses the JSON files bundled with the app through Gson,
 * so the detail checks compare against the shipped data rather than fixed texts.
 */
package com.dorrora.android.qiuqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrora.android.qiuqiu.activity.ClassActivity;
import com.dorrora.android.qiuqiu.activity.SearchResultActivity;
import com.dorrora.android.qiuqiu.activity.SportDetailActivity;
import com.dorrora.android.qiuqiu.activity.TeamDetailActivity;
import com.dorrora.android.qiuqiu.bean.SportBean;
import com.dorrora.android.qiuqiu.bean.TeamBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrora.android.qiuqiu.utils.AssetUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * Reads a bundled asset as one string and parses it into a List of T. The TypeToken must be an
     * anonymous subclass, as callers write it, so that the element type survives erasure.
     */
    private static <T> List<T> asset(String name, TypeToken<List<T>> type) {
        return new Gson().fromJson(AssetUtil.getStringFromAsset(RuntimeEnvironment.getApplication(), name), type.getType());
    }

    /**
     * setClass replaces any component already on the intent, so callers pass a plain Intent that
     * carries only extras.
     */
    private static <A extends Activity> A start(Class<A> screen, Intent intent) {
        // setup() runs the activity through create, start and resume.
        A activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // Runs main-looper tasks posted during setup, such as list updates, so the assertions see
        // the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the logo drawable was created from, read through its shadow, so it can be
     * compared with the id the bean's picture name resolves to.
     */
    private static int picture(Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_logo)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void classScreenShowsTeamsWithoutTypeAndSportsForTypeTwo() {
        ClassActivity teams = start(ClassActivity.class, new Intent());
        // Without a "type" extra the screen shows the team list with eight rows and hides the
        // sport list.
        assertEquals(8, ((RecyclerView) teams.findViewById(R.id.rv_team)).getAdapter().getItemCount());
        assertEquals(View.GONE, teams.findViewById(R.id.rv_sport).getVisibility());

        // A type of 2 swaps the two lists.
        ClassActivity sports = start(ClassActivity.class, new Intent().putExtra("type", 2));
        RecyclerView list = sports.findViewById(R.id.rv_sport);
        assertEquals(View.GONE, sports.findViewById(R.id.rv_team).getVisibility());
        assertEquals(8, list.getAdapter().getItemCount());
        // The row must already be laid out, or the holder lookup returns null and the tap throws a
        // NullPointerException.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // getNextStartedActivity pops the latest start, so the sport bean of the fourth row is
        // read from the detail screen it opened.
        assertEquals("乒乓球", ((SportBean) shadowOf(sports).getNextStartedActivity().getSerializableExtra("sport_bean")).getMing());
        sports.findViewById(R.id.imv_back).performClick();
        assertTrue(sports.isFinishing());
    }

    @Test
    public void searchResultsListTheMatchesOrShowNoData() {
        // subList(2, 3) keeps only the third team. It is copied into an ArrayList because a
        // subList view is not Serializable, and putExtra needs a Serializable value.
        ArrayList<TeamBean> found = new ArrayList<>(asset("ball_team.json", new TypeToken<List<TeamBean>>() {
        }).subList(2, 3));
        SearchResultActivity results = start(SearchResultActivity.class, new Intent().putExtra("beans", found));
        assertEquals(View.GONE, results.findViewById(R.id.ll_nodata).getVisibility());
        RecyclerView list = results.findViewById(R.id.rv_result);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(TeamDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("曼彻斯特联", ((TeamBean) detail.getSerializableExtra("team_bean")).getName());
        results.findViewById(R.id.iv_back).performClick();
        assertTrue(results.isFinishing());

        // An empty list and a missing "beans" extra both show the no-data view.
        SearchResultActivity empty = start(SearchResultActivity.class, new Intent().putExtra("beans", new ArrayList<TeamBean>()));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_nodata).getVisibility());
        SearchResultActivity missing = start(SearchResultActivity.class, new Intent());
        assertEquals(View.VISIBLE, missing.findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void detailScreensShowThePictureAndTextsOfTheirBean() {
        List<TeamBean> teams = asset("ball_team.json", new TypeToken<List<TeamBean>>() {
        });
        // Makes sure the loops below check real rows; an empty asset would let them pass without
        // checking anything.
        assertTrue(teams.size() >= 8);
        for (TeamBean bean : teams) {
            TeamDetailActivity team = start(TeamDetailActivity.class, new Intent().putExtra("team_bean", bean));
            // getIdentifier returns 0 for an unknown name, so the nonzero check below rules out
            // both sides being 0.
            assertEquals(team.getResources().getIdentifier(bean.getPicture(), "mipmap", team.getPackageName()), picture(team));
            assertTrue(picture(team) != 0);
            assertEquals(bean.getSummary(), text(team, R.id.tv_jieshao));
            assertEquals(bean.getHistory(), text(team, R.id.tv_zhuchang));
            assertEquals(bean.getReform(), text(team, R.id.tv_wenhua));
        }
        List<SportBean> sports = asset("sport_ball.json", new TypeToken<List<SportBean>>() {
        });
        assertTrue(sports.size() >= 8);
        for (SportBean bean : sports) {
            SportDetailActivity sport = start(SportDetailActivity.class, new Intent().putExtra("sport_bean", bean));
            assertTrue(picture(sport) != 0);
            assertEquals(sport.getResources().getIdentifier(bean.getPicture(), "mipmap", sport.getPackageName()), picture(sport));
            assertEquals(bean.getJianjie(), text(sport, R.id.tv_jieshao));
            assertEquals(bean.getLishi(), text(sport, R.id.tv_lishi));
            assertEquals(bean.getYaoqiu(), text(sport, R.id.tv_yaoqiu));
            assertEquals(bean.getGuize(), text(sport, R.id.tv_guize));
        }
    }
}
