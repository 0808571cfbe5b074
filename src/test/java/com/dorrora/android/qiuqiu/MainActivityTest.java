/*
 * Robolectric tests of the main screen: its three-tab pager and the page each tab shows.
 * page(index) builds one MainActivity per test and returns the root view of the fragment at that
 * index, so each test calls page before it touches main. next() pops the activity the screen
 * started last. search() types a query, taps the search icon and reads the team list back from the
 * "beans" extra of the search screen it opened.
 */
package com.dorrora.android.qiuqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorrora.android.qiuqiu.activity.ClassActivity;
import com.dorrora.android.qiuqiu.activity.MainActivity;
import com.dorrora.android.qiuqiu.activity.SearchResultActivity;
import com.dorrora.android.qiuqiu.activity.SportDetailActivity;
import com.dorrora.android.qiuqiu.activity.TeamDetailActivity;
import com.dorrora.android.qiuqiu.bean.SportBean;
import com.dorrora.android.qiuqiu.bean.TeamBean;
import com.dorrora.android.qiuqiu.widget.NoSlidingViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    private View page(int index) {
        // JUnit makes a new instance for each test method, so main starts as null in every test;
        // later calls in the same test reuse the activity.
        main = main != null ? main : Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The index is the position in the fragment manager's list, which these tests take to
        // match the page order.
        return main.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private Intent next() {
        // Null when nothing has been started since the last pop.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tabsSwitchPagesAndSwipesAreIgnored() {
        page(0);
        NoSlidingViewPager pager = main.findViewById(R.id.viewPager);
        // The buttons map to zero-based pages: rb_3 selects item 2.
        main.findViewById(R.id.rb_3).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.rb_2).performClick();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.rb_1).performClick();
        assertEquals(0, pager.getCurrentItem());
        // MotionEvent.obtain takes down time, event time, action (0 is ACTION_DOWN), x, y and meta
        // state. A false result means the pager does not take the touch, so it cannot be swiped.
        assertFalse(pager.onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 10, 10, 0)));
    }

    @Test
    public void firstTabSwitchesListsAndOpensDetails() {
        View first = page(0);
        RecyclerView teams = first.findViewById(R.id.rv_team);
        RecyclerView sports = first.findViewById(R.id.rv_sport);
        assertEquals(8, teams.getAdapter().getItemCount());
        tapRow(teams, 1);
        assertEquals("巴塞罗那", ((TeamBean) next().getSerializableExtra("team_bean")).getName());

        first.findViewById(R.id.rb_sport).performClick();
        assertEquals(View.GONE, teams.getVisibility());
        assertEquals(View.VISIBLE, sports.getVisibility());
        // Lets the sport list lay out after it is shown, so that its first row holder exists for
        // the tap.
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(sports, 0);
        Intent detail = next();
        assertEquals(SportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("足球", ((SportBean) detail.getSerializableExtra("sport_bean")).getMing());
    }

    /**
     * The extra comes back as a Serializable, hence the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private List<TeamBean> search(View first, String query) {
        ((EditText) first.findViewById(R.id.et_search)).setText(query);
        first.findViewById(R.id.iv_search).performClick();
        Intent results = next();
        // A query that starts nothing, such as the empty one checked at the end of the search
        // test, gives null.
        if (results == null) {
            return null;
        }
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        return (List<TeamBean>) results.getSerializableExtra("beans");
    }

    @Test
    public void searchIsACaseSensitiveSubstringMatchOnTeamNames() {
        View first = page(0);
        List<TeamBean> found = search(first, "马德里");
        assertEquals(1, found.size());
        assertEquals("皇家马德里", found.get(0).getName());
        // "AC" finds a team but "ac" finds none, which shows that the match keeps case.
        assertEquals("AC米兰", search(first, "AC").get(0).getName());
        assertTrue(search(first, "ac").isEmpty());
        assertTrue(search(first, "足球").isEmpty());
        assertNull(search(first, ""));
    }

    @Test
    public void secondTabShowsEightOfEachAndMoreOpensClassScreens() {
        View second = page(1);
        RecyclerView teams = second.findViewById(R.id.rv_team);
        assertEquals(8, teams.getAdapter().getItemCount());
        assertEquals(8, ((RecyclerView) second.findViewById(R.id.rv_sport)).getAdapter().getItemCount());
        // Row 7 is the last of the eight team rows.
        tapRow(teams, 7);
        Intent detail = next();
        assertEquals(TeamDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("切尔西", ((TeamBean) detail.getSerializableExtra("team_bean")).getName());

        second.findViewById(R.id.tv_team).performClick();
        Intent more = next();
        assertEquals(ClassActivity.class.getName(), more.getComponent().getClassName());
        // The default of 0 tells a missing extra apart: tv_team sends type 1 and tv_sport sends
        // type 2.
        assertEquals(1, more.getIntExtra("type", 0));
        second.findViewById(R.id.tv_sport).performClick();
        assertEquals(2, next().getIntExtra("type", 0));
    }

    @Test
    public void thirdTabOpensLinksAndHidesAccountItemsOffVivo() {
        // Set before page builds the activity, so the brand is in place when the third page is set
        // up.
        ShadowBuild.setBrand("samsung");
        View third = page(2);
        third.findViewById(R.id.tv_user_agreement).performClick();
        assertEquals("http://gameweb.example/qiuqiuduiduipeng/pservice.html", next().getDataString());
        third.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals("http://gameweb.example/qiuqiuduiduipeng/pprivacy.html", next().getDataString());
        third.findViewById(R.id.tv_help).performClick();
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        // On a brand other than vivo the log-out item is hidden.
        assertEquals(View.GONE, third.findViewById(R.id.tv_log_out).getVisibility());
    }

    @Test
    public void onVivoLogOutShowsLoadingThenToast() {
        ShadowBuild.setBrand("vivo");
        View third = page(2);
        View logOut = third.findViewById(R.id.tv_log_out);
        assertEquals(View.VISIBLE, logOut.getVisibility());
        logOut.performClick();
        // The loading dialog shows at once and no toast has appeared yet.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // By 1500 ms of looper time the delayed step has run: it shows the toast and closes the
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
    }
}
