/*
 * Checks the standings pages against the replacement server's football data: each test opens the
 * main screen, switches tabs and calls table, which waits until the resumed page of a given class
 * lists the same groups and team names as the server holds, then checks every row's numbers.
 * Because score returns the server's live JSON, tests remove rows or groups there, pull to refresh
 * and expect the shorter table, restoring the data in finally blocks or through takeLast and
 * putBack. find, rows and names read fragments and adapters directly, so nothing depends on what
 * is scrolled into view.
 */
package com.lantavex.tongdaobocai;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantavex.tongdaobocai.ui.fragment.DataFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.CommonFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.OuGuanFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.ShiYuFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.YaGuanFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.ZhongYiFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.ZuXieFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.shiyu.NanMeiYuFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.shiyu.ShiFeiYuFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.shiyu.ShiOuYuFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.shiyu.ShiYaYuFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.zhongyi.NorthFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.zhongyi.SouthFragment;
import com.lantavex.tongdaobocai.utils.DataEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import stubserver.Server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 数据 tab: league, 中乙, 世预 and cup tables against the replacement server's data. */
public class DataTest extends AppTestCase {
    // row columns: ranking, name, session, win, draw, loss, goal, lossgoal, gd, score
    private static final int[] LEAGUE = {R.id.item_data_position, R.id.item_data_team, R.id.item_data_number, R.id.item_data_win,
            R.id.item_data_tie, R.id.item_data_lost, R.id.item_data_goal, R.id.item_data_lossgoal, R.id.item_data_gd, R.id.item_data_score};
    /**
     * Cup group rows in the same column order as LEAGUE; table reads index 1 as the name and 2 to
     * 9 as numbers, so every array must keep this order.
     */
    private static final int[] CUP = {R.id.ouguan_ranking, R.id.ouguan_name, R.id.ouguan_session, R.id.ouguan_win, R.id.ouguan_draw,
            R.id.ouguan_loss, R.id.ouguan_goal, R.id.ouguan_lossgoal, R.id.ouguan_gd, R.id.ouguan_score};
    private static final int[] SHIYU = {R.id.shiyayu_chile_position, R.id.shiyayu_chile_team, R.id.shiyayu_chile_number,
            R.id.shiyayu_chile_win, R.id.shiyayu_chile_tie, R.id.shiyayu_chile_lost, R.id.shiya_goal, R.id.shiya_lossgoal, R.id.shiya_gd,
            R.id.shiyayu_chile_score};
    /**
     * nanmeiyu rows, a RecyclerView layout with its own ids, in the same order.
     */
    private static final int[] NANMEI = {R.id.nanmei_ranking, R.id.nanmei_team, R.id.nanmei_number, R.id.nanmei_win, R.id.nanmei_tie,
            R.id.nanmei_lost, R.id.nanmei_goal, R.id.nanmei_lossgoal, R.id.namei_gd, R.id.nanmei_score};
    /**
     * JSON fields checked against columns 3 to 7, in this order.
     */
    private static final String[] STORED = {"win", "draw", "loss", "goal", "lossgoal"};

    private MainActivity main;
    private DataFragment data;
    /** Table entries taken off the server by takeLast, put back after the test. */
    private final Map<String, JsonElement> taken = new LinkedHashMap<>();
    /**
     * League answers carrying data heard since the last reset, used to show that resuming the
     * screen asks for no league again.
     */
    private int leagueEvents;

    /**
     * Heard because AppTestCase registers this test object on the bus before each test; events
     * without data are not counted.
     */
    @Subscribe
    public void onLeagueEvent(DataEvent e) {
        if (e.getData() != null) {
            leagueEvents++;
        }
    }

    @After
    public void putBack() {
        for (Map.Entry<String, JsonElement> e : taken.entrySet()) {
            held(e.getKey()).add(e.getValue());
        }
    }

    @Test
    public void leagueTablesPerTab() throws Exception {
        openData();
        assertEquals("数据", text(data.getView(), R.id.tv_center));
        // Tab 0 is selected on arrival, its title white, and its page shows zhongchao.
        assertEquals(0, data.tabLayout.getSelectedTabPosition());
        assertEquals(Color.WHITE, tabColor(0));
        table(CommonFragment.class, R.id.data_recyclerview, "zhongchao", LEAGUE);
        String[] codes = {"zhongjia", "yingchao", "xijia", "dejia", "yijia"};
        // Tab positions of the leagues in codes, pair by pair; each newly selected title turns
        // white and tab 0's turns black.
        int[] tabs = {1, 7, 8, 9, 10};
        for (int i = 0; i < tabs.length; i++) {
            data.tabLayout.getTabAt(tabs[i]).select();
            table(CommonFragment.class, R.id.data_recyclerview, codes[i], LEAGUE);
            assertEquals(Color.WHITE, tabColor(tabs[i]));
            assertEquals(Color.BLACK, tabColor(0));
        }
    }

    @Test
    public void leagueEmptyAnswerShowsErrorImageAndPullReloadsSelectedLeague() throws Exception {
        // An empty body for zhongjia makes its page show the error image and hide the table
        // layout.
        server.route("GET", "/v1/score/zhongjia", r -> "");
        openData();
        data.tabLayout.getTabAt(1).select();
        final CommonFragment[] page = new CommonFragment[1];
        waitFor(() -> (page[0] = find(CommonFragment.class)) != null && visible(page[0], R.id.error_image));
        assertEquals(View.GONE, page[0].getView().findViewById(R.id.common_relativelayout).getVisibility());

        data.tabLayout.getTabAt(7).select();
        CommonFragment yingchao = table(CommonFragment.class, R.id.data_recyclerview, "yingchao", LEAGUE);
        JsonArray rows = score("yingchao").getAsJsonArray("scoreboard");
        // With the last row gone from the server, table passes only once the pull has fetched
        // yingchao again, not a league shown earlier.
        JsonElement last = rows.remove(rows.size() - 1);
        try {
            pullAndWaitForRefresh(yingchao.getView().findViewById(R.id.data_swiperefresh));
            table(CommonFragment.class, R.id.data_recyclerview, "yingchao", LEAGUE);
        } finally {
            // Restored even on failure, since the JSON is shared with later tests.
            rows.add(last);
        }
    }

    @Test
    public void zhongYiNorthAndSouthTopFourHighlighted() throws Exception {
        openData();
        data.tabLayout.getTabAt(2).select();
        NorthFragment north = table(NorthFragment.class, R.id.zhongyi_recyclerview, "zhongyibeiqu", LEAGUE);
        List<View> rows = rows(north.getView().findViewById(R.id.zhongyi_recyclerview)).get("");
        // Rows 0 to 3 are the top four, with the highlighted background and white names; from row
        // 4 the plain look applies.
        int highlight = RuntimeEnvironment.getApplication().getResources().getColor(R.color.data_number2);
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(i < 4 ? highlight : Color.WHITE, ((ColorDrawable) rows.get(i).findViewById(R.id.data_view).getBackground()).getColor());
            assertEquals(i < 4 ? Color.WHITE : 0xff262626, ((TextView) rows.get(i).findViewById(R.id.item_data_team)).getCurrentTextColor());
        }
        // The inner tab at 1 switches the inner pager to the south page, whose table is then
        // checked.
        ZhongYiFragment zhongyi = find(ZhongYiFragment.class);
        ((TabLayout) zhongyi.getView().findViewById(R.id.zhongyi_tablayout)).getTabAt(1).select();
        assertEquals(1, ((ViewPager) zhongyi.getView().findViewById(R.id.zhongyi_viewpager)).getCurrentItem());
        table(SouthFragment.class, R.id.zhongyi_recyclerview, "zhongyinanqu", LEAGUE);
    }

    @Test
    public void shiYuFourPages() throws Exception {
        // The second group's team list, shortened for the shiyayu check only and put back before
        // the other pages are read.
        JsonArray groupB = score("shiyayu").getAsJsonArray("groupscoreboard").get(1).getAsJsonObject().getAsJsonArray("subscoreboard");
        JsonElement team = groupB.remove(groupB.size() - 1); // a group of five teams beside one of six
        try {
            openData();
            data.tabLayout.getTabAt(4).select();
            table(ShiYaYuFragment.class, R.id.shiyayu_expandableListview, "shiyayu", SHIYU);
        } finally {
            groupB.add(team);
        }
        // shiouyu is checked without selecting its tab: find only needs it resumed, as the pager's
        // neighbour of the selected page.
        table(ShiOuYuFragment.class, R.id.shiouyu_expandableListview, "shiouyu", SHIYU);
        // Waits until DataFragment.nanmeiList is set (AppTestCase clears it after each test)
        // before switching inner pages.
        waitFor(() -> DataFragment.nanmeiList != null);
        TabLayout pages = (TabLayout) find(ShiYuFragment.class).getView().findViewById(R.id.shiyu_tablayout);
        pages.getTabAt(2).select();
        // Index 2 is shifeiyu; its list must show and its placeholder stay hidden.
        ShiFeiYuFragment feiyu = table(ShiFeiYuFragment.class, R.id.shifeiyu_expandableListview, "shifeiyu", SHIYU);
        assertTrue(visible(feiyu, R.id.shifeiyu_expandableListview) && !visible(feiyu, R.id.zanwu));
        pages.getTabAt(3).select();
        table(NanMeiYuFragment.class, R.id.data_recyclerview, "nanmeiyu", NANMEI);
    }

    @Test
    public void shiYuPagesPullToReload() throws Exception {
        openData();
        data.tabLayout.getTabAt(4).select();
        Fragment[] shown = {table(ShiYaYuFragment.class, R.id.shiyayu_expandableListview, "shiyayu", SHIYU),
                table(ShiOuYuFragment.class, R.id.shiouyu_expandableListview, "shiouyu", SHIYU)};
        String[] codes = {"shiyayu", "shiouyu"};
        int[] lists = {R.id.shiyayu_expandableListview, R.id.shiouyu_expandableListview};
        int[] swipes = {R.id.shiyayu_refresh, R.id.shifeiyu_refresh};
        for (int i = 0; i < codes.length; i++) {
            JsonArray groups = score(codes[i]).getAsJsonArray("groupscoreboard");
            // Dropping the last group means the table matches only after the pull has fetched this
            // page's competition again.
            JsonElement last = groups.remove(groups.size() - 1);
            try {
                pullAndWaitForRefresh(shown[i].getView().findViewById(swipes[i]));
                table(shown[i].getClass(), lists[i], codes[i], SHIYU);
            } finally {
                groups.add(last);
            }
        }
    }

    @Test
    public void cupGroupTablesAndPullShowsPlaceholderWhenServerHasNoGroups() throws Exception {
        openData();
        String[] codes = {"yaguan", "ouguan"};
        Class<?>[] pages = {YaGuanFragment.class, OuGuanFragment.class};
        int[][] ids = {{R.id.yaguan_expandableListview, R.id.yaguan_swiperefresh, R.id.yaguan_zanwu},
                {R.id.ouguan_expandableListview, R.id.ouguan_swiperefresh, R.id.zanwu}};
        for (int i = 0; i < codes.length; i++) {
            data.tabLayout.getTabAt(5 + i).select();
            final Fragment page = table(pages[i].asSubclass(Fragment.class), ids[i][0], codes[i], CUP);
            JsonArray groups = score(codes[i]).getAsJsonArray("groupscoreboard");
            // A deep copy keeps the groups while the live array is emptied in place.
            JsonArray saved = groups.deepCopy();
            while (groups.size() > 0) {
                groups.remove(0);
            }
            try {
                pullAndWaitForRefresh(page.getView().findViewById(ids[i][1]));
                final int[] id = ids[i];
                // With no groups the page swaps its list for the placeholder.
                waitFor(() -> visible(page, id[2]) && !visible(page, id[0]));
            } finally {
                groups.addAll(saved);
            }
            // A second pull with the groups back must bring the table back.
            pullAndWaitForRefresh(page.getView().findViewById(ids[i][1]));
            table(pages[i].asSubclass(Fragment.class), ids[i][0], codes[i], CUP);
        }
        // each page, showing its groups, hears the other's answer as the tab changes
        data.tabLayout.getTabAt(5).select();
        table(YaGuanFragment.class, R.id.yaguan_expandableListview, "yaguan", CUP);
    }

    @Test
    public void zuXieShowsPlaceholder() throws Exception {
        openData();
        data.tabLayout.getTabAt(3).select();
        final ZuXieFragment[] page = new ZuXieFragment[1];
        waitFor(() -> (page[0] = find(ZuXieFragment.class)) != null);
        assertTrue(visible(page[0], R.id.zanwu) && !visible(page[0], R.id.zuxie_expandableListview));
    }

    @Test
    public void cupPagesShowPlaceholderForEmptyAnswerAndLeaveTheBusWhenLeft() throws Exception {
        // Empty bodies for both cup competitions, so each cup page shows only its placeholder.
        server.route("GET", "/v1/score/yaguan", r -> "");
        server.route("GET", "/v1/score/ouguan", r -> "");
        openData();
        final Fragment[] left = new Fragment[2];
        data.tabLayout.getTabAt(5).select();
        waitFor(() -> (left[0] = find(YaGuanFragment.class)) != null && visible(left[0], R.id.yaguan_zanwu));
        assertTrue(!visible(left[0], R.id.yaguan_expandableListview));
        data.tabLayout.getTabAt(6).select();
        waitFor(() -> (left[1] = find(OuGuanFragment.class)) != null && visible(left[1], R.id.zanwu));
        // 亚冠 and at once 英超: the league page hears 亚冠's later answer, the left pages 英超's
        data.tabLayout.getTabAt(5).select();
        // Tab 7 is selected before tab 5's answer arrives; the league page must still show
        // yingchao's table.
        data.tabLayout.getTabAt(7).select();
        table(CommonFragment.class, R.id.data_recyclerview, "yingchao", LEAGUE);
        settle();
        // Once all answers are handled, neither cup page left behind is still on the bus.
        assertTrue(!EventBus.getDefault().isRegistered(left[0]) && !EventBus.getDefault().isRegistered(left[1]));
    }

    @Test
    public void pagesHearTheirAnswersAfterTheScreenPausedAndResumed() throws Exception {
        openData();
        data.tabLayout.getTabAt(1).select();
        CommonFragment league = table(CommonFragment.class, R.id.data_recyclerview, "zhongjia", LEAGUE);
        // A pause and resume without a stop; the page must still take the refreshed answer.
        pauseAndResume();
        // One team fewer on the server, so the next table matches only an answer fetched after the
        // resume.
        takeLast("zhongjia");
        pullAndWaitForRefresh(league.getView().findViewById(R.id.data_swiperefresh));
        table(CommonFragment.class, R.id.data_recyclerview, "zhongjia", LEAGUE);

        data.tabLayout.getTabAt(4).select();
        // Then inner page 2 is selected, so it and its neighbours 1 and 3 are resumed for the
        // checks below.
        waitFor(() -> DataFragment.nanmeiList != null);
        ((TabLayout) find(ShiYuFragment.class).getView().findViewById(R.id.shiyu_tablayout)).getTabAt(2).select();
        table(ShiOuYuFragment.class, R.id.shiouyu_expandableListview, "shiouyu", SHIYU);
        table(ShiFeiYuFragment.class, R.id.shifeiyu_expandableListview, "shifeiyu", SHIYU);
        table(NanMeiYuFragment.class, R.id.data_recyclerview, "nanmeiyu", NANMEI);
        takeLast("shiouyu");
        takeLast("shifeiyu");
        takeLast("nanmeiyu");
        // Reset so only league answers from here on count; after settle none may have come.
        leagueEvents = 0;
        pauseAndResume(); // each page asks again
        table(ShiOuYuFragment.class, R.id.shiouyu_expandableListview, "shiouyu", SHIYU);
        table(ShiFeiYuFragment.class, R.id.shifeiyu_expandableListview, "shifeiyu", SHIYU);
        table(NanMeiYuFragment.class, R.id.data_recyclerview, "nanmeiyu", NANMEI);
        settle();
        assertEquals(0, leagueEvents);
    }

    @Test
    public void shiYuPagesWithoutAnswerShowPlaceholderThenTheTableThatComesLater() throws Exception {
        final boolean[] down = {true};
        // A null from the route gives nanmeiyu no answer; shifeiyu fails until down[0] turns
        // false, then answers one group with no teams.
        server.route("GET", "/v1/score/nanmeiyu", r -> null);
        server.route("GET", "/v1/score/shifeiyu", r -> down[0] ? null : "{\"groupscoreboard\":[{\"groupname\":\"A组\",\"subscoreboard\":[]}]}");
        openData();
        data.tabLayout.getTabAt(4).select();
        waitFor(() -> find(ShiYuFragment.class) != null);
        // 南美预 is made with no 南美预 answer ever come, 世非预 pulled while its answer fails
        ((TabLayout) find(ShiYuFragment.class).getView().findViewById(R.id.shiyu_tablayout)).getTabAt(3).select();
        settle();
        ShiFeiYuFragment feiyu = find(ShiFeiYuFragment.class);
        pullAndWaitForRefresh(feiyu.getView().findViewById(R.id.shifeiyu_refresh));
        // The pull while shifeiyu fails leaves its placeholder showing.
        assertTrue(visible(feiyu, R.id.zanwu));
        down[0] = false;
        // Resuming makes the page ask again, now answered; a group with no teams still shows the
        // list.
        pauseAndResume();
        settle();
        assertTrue(feiyu.getView().findViewById(R.id.shifeiyu_expandableListview).isShown() && !visible(feiyu, R.id.zanwu));
        // nanmeiyu was never answered and keeps its placeholder.
        assertTrue(visible(find(NanMeiYuFragment.class), R.id.zanwu));
    }

    /** The main screen paused and resumed without being stopped, as under a screen that leaves it in sight. */
    private void pauseAndResume() {
        // Called on the activity directly, bypassing the controller, so only the pause and resume
        // steps run and no stop; the arguments match performResume(boolean, String).
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume"));
    }

    /**
     * The live array the server answers from: scoreboard for a single table, groupscoreboard
     * otherwise, so takeLast on a grouped competition removes its last group.
     */
    private static JsonArray held(String code) {
        return score(code).getAsJsonArray(score(code).has("scoreboard") ? "scoreboard" : "groupscoreboard");
    }

    private void takeLast(String code) {
        JsonArray rows = held(code);
        // Keyed by code: take each code at most once per test, as a second put would replace the
        // first entry and putBack would restore only one.
        taken.put(code, rows.remove(rows.size() - 1));
    }

    /** From the app's start (not the first one) to the 数据 tab, the start's answers (中超's too) in. */
    private void openData() throws Exception {
        // laterStart marks the guide seen, so StartActivity goes straight to the main screen,
        // which follow then starts.
        main = follow(laterStart(), MainActivity.class);
        main.findViewById(R.id.tab_data).performClick();
        waitFor(() -> (data = find(DataFragment.class)) != null);
        // settle leaves no request pending, so later waits see only the answers the test itself
        // triggers.
        settle();
    }

    private int tabColor(int tab) {
        // The tabs use custom views, so the title colour is read from item_data_tv inside each.
        return ((TextView) data.tabLayout.getTabAt(tab).getCustomView().findViewById(R.id.item_data_tv)).getCurrentTextColor();
    }

    /** The resumed fragment of exactly this class, looked for in the activity and in the fragments' own pages. */
    private <T extends Fragment> T find(Class<T> type) {
        return type.cast(find(main.getSupportFragmentManager(), type));
    }

    /**
     * Depth first: each fragment is matched before its children; the class must match exactly, so
     * subclasses are skipped, and only resumed fragments count, so a paused or unmade page gives
     * null.
     */
    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass() == type && f.isResumed()) {
                return f;
            }
            Fragment child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static boolean visible(Fragment page, int id) {
        // Checks the view's own flag only; a VISIBLE view inside a hidden parent still counts,
        // unlike isShown.
        return page.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static JsonObject score(String code) {
        // Returns the server's live object, so edits here change what it answers next.
        return Server.data("football").getAsJsonObject("score").getAsJsonObject(code);
    }

    /** The server's stored rows of a competition by group name ("" for a single table). */
    private static Map<String, JsonArray> stored(String code) {
        // LinkedHashMap keeps the server's group order; table compares by map equality, where
        // order does not matter.
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        if (score(code).has("scoreboard")) {
            groups.put("", score(code).getAsJsonArray("scoreboard"));
        } else {
            for (JsonElement g : score(code).getAsJsonArray("groupscoreboard")) {
                groups.put(g.getAsJsonObject().get("groupname").getAsString(), g.getAsJsonObject().getAsJsonArray("subscoreboard"));
            }
        }
        return groups;
    }

    /** The rows a list's adapter makes, by group name ("" for a RecyclerView); groups must be expanded. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Map<String, List<View>> rows(View list) {
        Map<String, List<View>> groups = new LinkedHashMap<>();
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter a = ((RecyclerView) list).getAdapter();
            List<View> rows = new ArrayList<>();
            for (int i = 0; a != null && i < a.getItemCount(); i++) {
                // A fresh holder is made and bound per position instead of reading laid-out
                // children, so rows off screen count too.
                RecyclerView.ViewHolder h = a.createViewHolder((RecyclerView) list, a.getItemViewType(i));
                a.bindViewHolder(h, i);
                rows.add(h.itemView);
            }
            groups.put("", rows);
            return groups;
        }
        ExpandableListView elv = (ExpandableListView) list;
        ExpandableListAdapter a = elv.getExpandableListAdapter();
        for (int g = 0; a != null && g < a.getGroupCount(); g++) {
            List<View> rows = new ArrayList<>();
            // A collapsed group yields no rows, so its names fail to match and table keeps waiting
            // until the page expands it.
            for (int c = 0; elv.isGroupExpanded(g) && c < a.getChildrenCount(g); c++) {
                rows.add(a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, elv));
            }
            // Each expandable page's group view names its group in shiyayu_dijizu, which becomes
            // the key matched against the server's group names.
            groups.put(text(a.getGroupView(g, true, null, elv), R.id.shiyayu_dijizu), rows);
        }
        return groups;
    }

    /**
     * Takes either row views, reading the name column ids[1], or server JSON rows, reading name;
     * the TreeSet drops order, so only membership is compared here and order is checked later by
     * ranking.
     */
    private static Map<String, TreeSet<String>> names(Map<String, ?> groups, int[] ids) {
        Map<String, TreeSet<String>> names = new LinkedHashMap<>();
        for (Map.Entry<String, ?> g : groups.entrySet()) {
            TreeSet<String> set = new TreeSet<>();
            for (Object row : (Iterable<?>) g.getValue()) {
                set.add(row instanceof View ? text((View) row, ids[1]) : ((JsonObject) row).get("name").getAsString());
            }
            names.put(g.getKey(), set);
        }
        return names;
    }

    /**
     * Waits until the shown page of this class lists the competition's groups and teams as the server holds them, all groups
     * expanded, then checks each row: ranked 1..n by points, the stored results in their columns, and played, goal difference
     * and points following from them.
     */
    private <T extends Fragment> T table(final Class<T> type, final int list, final String code, final int[] ids) throws Exception {
        // Keeps the page and rows from the poll that matched, so the checks below read exactly
        // those views.
        final Object[] shown = new Object[2];
        waitFor(() -> {
            T page = find(type);
            shown[0] = page;
            shown[1] = page == null ? null : rows(page.getView().findViewById(list));
            return page != null && visible(page, list) && names((Map<String, ?>) shown[1], ids).equals(names(stored(code), ids));
        });
        Map<String, JsonArray> stored = stored(code);
        for (Map.Entry<String, List<View>> g : ((Map<String, List<View>>) shown[1]).entrySet()) {
            Map<String, JsonObject> byName = new HashMap<>();
            // Name to stored team within this group; the names check already guarantees every key
            // exists.
            for (JsonElement e : stored.get(g.getKey())) {
                byName.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject());
            }
            // Starts at the largest int so the first row's points always pass the ordering check.
            int previous = Integer.MAX_VALUE;
            for (int i = 0; i < g.getValue().size(); i++) {
                View row = g.getValue().get(i);
                int[] v = new int[ids.length];
                // Columns 2 to 9 are parsed as ints; v[0] and v[1] stay 0, as ranking and name are
                // compared as text.
                for (int k = 2; k < ids.length; k++) {
                    v[k] = Integer.parseInt(text(row, ids[k]));
                }
                JsonObject team = byName.get(text(row, ids[1]));
                assertEquals(String.valueOf(i + 1), text(row, ids[0]));
                for (int k = 0; k < STORED.length; k++) {
                    // STORED[k] sits in column 3+k: win in v[3] up to lossgoal in v[7].
                    assertEquals(code + " " + STORED[k], team.get(STORED[k]).getAsInt(), v[3 + k]);
                }
                // For 5 wins, 2 draws, 1 loss, 12 goals for and 5 against: played 8, goal
                // difference 7, points 17.
                assertEquals(v[3] + v[4] + v[5], v[2]);
                assertEquals(v[6] - v[7], v[8]);
                assertEquals(3 * v[3] + v[4], v[9]);
                // Points never rise down the table, though equal points may sit on neighbouring
                // ranks.
                assertTrue(v[9] <= previous);
                previous = v[9];
            }
        }
        return type.cast(shown[0]);
    }

    /**
     * Pulls the list down: what SwipeRefreshLayout does once its pull animation ends (which needs drawn frames), then the
     * page's 3 s refresh delay passes.
     */
    private static void pullAndWaitForRefresh(View swipe) throws Exception {
        pull(swipe);
        // Advances the looper clock by three seconds, enough for the page's refresh delay, and
        // runs what falls due; the spinner must be off afterwards.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!((SwipeRefreshLayout) swipe).isRefreshing());
    }
}
