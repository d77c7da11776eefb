/*
 * Robolectric tests for the 推荐 tab and the match-details screen. The tab lists a league's matches
 * from the server, shows an error image when a league has none or the server is down, and reloads
 * on pull to refresh. The details screen switches between its sections, keeps one section visible
 * across recreation, and opens order dialogs. Tests share the main field, which startMain or
 * follow sets, and later clicks start their activities from it. Row waits use QuizTest's helpers,
 * and logo checks accept a Glide drawable either directly or as the faded-in layer of a
 * TransitionDrawable.
 */
package com.lantavex.tongdaobocai;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.ui.activity.RecommendDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecommendTest extends AppTestCase {

    /**
     * The main screen that the current test opened, and the activity from which follow reads
     * started intents.
     */
    private MainActivity main;

    @Test
    public void recommendTabListsMatchesShowsErrForMissingTabAndRefreshes() throws Exception {
        final View tab = openRecommend();
        final RecyclerView list = (RecyclerView) tab.findViewById(R.id.list_recommend);
        // The default league tab holds three matches.
        QuizTest.waitRows(list, 3);
        // Expected texts per row, in the same order as ids: both teams, status, date, weekday and
        // kickoff.
        String[][] rows = {{"广州恒大", "上海上港", "结束", "08-12", "周六", "19:35"},
                {"山东鲁能", "北京国安", "进行中", "08-13", "周日", "19:35"},
                {"江苏苏宁", "天津权健", "未开始", "08-19", "周六", "20:00"}};
        int[] ids = {R.id.tv_recommend_item_name_1, R.id.tv_recommend_item_name_2, R.id.tv_recommend_item_status,
                R.id.tv_recommend_item_time_1, R.id.tv_recommend_item_time_2, R.id.tv_recommend_item_time_3};
        for (int r = 0; r < rows.length; r++) {
            for (int i = 0; i < ids.length; i++) {
                // getChildAt counts only laid-out rows, so all three must be on screen.
                assertEquals(rows[r][i], text(list.getChildAt(r), ids[i]));
            }
        }
        final View row = list.getChildAt(0);
        // Glide loads the logos later, so both images of the first row are polled.
        waitFor(() -> logo(row, R.id.tv_recommend_item_bg_1) && logo(row, R.id.tv_recommend_item_bg_2));

        TabLayout tabs = (TabLayout) tab.findViewById(R.id.tabs);
        tabs.getTabAt(2).select(); // 中乙: the server has none
        waitFor(() -> tab.findViewById(R.id.iv_err).getVisibility() == View.VISIBLE);
        // The list is hidden, not just emptied.
        assertEquals(View.GONE, list.getVisibility());

        tabs.getTabAt(7).select(); // 英超
        // 英超 holds two matches, and 曼城 is the first home team.
        QuizTest.waitRows(list, 2);
        assertEquals("曼城", text(list.getChildAt(0), R.id.tv_recommend_item_name_1));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab.findViewById(R.id.swipe_refresh);
        pull(swipe);
        QuizTest.waitRows(list, 2);
        // The refresh indicator is off once the reload has landed.
        assertFalse(swipe.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount()); // reloaded, not appended
    }

    @Test
    public void matchDetailsSwitchTabsAndOpenOrderDialog() throws Exception {
        RecyclerView list = (RecyclerView) openRecommend().findViewById(R.id.list_recommend);
        QuizTest.waitRows(list, 3);
        // The second row's game area opens that match's details.
        list.getChildAt(1).findViewById(R.id.rl_recommend_item_game).performClick();
        final RecommendDetailsActivity details = follow(main, RecommendDetailsActivity.class);
        final View d = details.getWindow().getDecorView();
        assertEquals("山东鲁能", text(d, R.id.tv_home_team));
        assertEquals("北京国安", text(d, R.id.tv_guest_team));
        // The time text keeps a leading space.
        assertEquals(" 19:35", text(d, R.id.time));
        waitFor(() -> logo(d, R.id.iv_home) && logo(d, R.id.iv_guest));
        // 基本面, the default: the row's strength and injury of both teams
        assertEquals("78: 近五场四胜，攻击力强", text(d, R.id.tv_host_strength));
        assertEquals("63: 一名主力后卫伤缺", text(d, R.id.tv_guest_injury));

        // game_condition shows its section, hides 基本面 and makes its underline visible.
        click(details, R.id.game_condition);
        assertTrue(details.findViewById(R.id.tv_game_condition).isShown());
        assertFalse(details.findViewById(R.id.tv_host_strength).isShown());
        assertEquals(View.VISIBLE, details.findViewById(R.id.game_condition_bottom).getVisibility());

        click(details, R.id.recommen);
        assertFalse(details.findViewById(R.id.tv_game_condition).isShown());
        // Tapping an odds cell opens the order dialog, which is sized to five sixths of the screen
        // width; a 720-pixel screen, for example, gives 600.
        click(details, R.id.tv_letball_number1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("下单中", text(dialog.getWindow().getDecorView(), R.id.tv_process_dialog_two_button_title));
        // Checked positive so that the width comparison cannot pass with both values at zero.
        assertTrue(LocalData.screenWidth > 0);
        assertEquals(LocalData.screenWidth * 5 / 6,
                dialog.findViewById(R.id.ll_process_dialog_two_button_root).getLayoutParams().width);
        // Confirming toasts 点我投注 and closes the dialog.
        dialog.findViewById(R.id.tv_process_dialog_confirm).performClick();
        assertEquals("点我投注", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        click(details, R.id.tv_goal_single_number2);
        dialog = ShadowDialog.getLatestDialog();
        // tv_right closes the dialog as well.
        dialog.findViewById(R.id.tv_right).performClick();
        assertFalse(dialog.isShowing());

        click(details, R.id.fundamentals);
        assertTrue(details.findViewById(R.id.tv_host_strength).isShown());
        // btn_back finishes the details screen.
        click(details, R.id.btn_back);
        assertTrue(details.isFinishing());
    }

    @Test
    public void matchDetailsShowOneTabAfterRotation() throws Exception {
        RecyclerView list = (RecyclerView) openRecommend().findViewById(R.id.list_recommend);
        QuizTest.waitRows(list, 3);
        list.getChildAt(1).findViewById(R.id.rl_recommend_item_game).performClick();
        // Built through a controller from the started intent so that it can be recreated, as on
        // rotation.
        ActivityController<RecommendDetailsActivity> c = Robolectric.buildActivity(RecommendDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        click(c.get(), R.id.game_condition);
        // After recreation exactly one section is shown, and it is the default 基本面 rather than the
        // game_condition chosen before.
        RecommendDetailsActivity details = c.recreate().get();
        waitFor(() -> true);
        assertEquals(1, shownTabs(details));
        assertTrue(details.findViewById(R.id.tv_host_strength).isShown());
        click(details, R.id.recommen);
        assertEquals(1, shownTabs(details));
    }

    @Test
    public void recommendTabWithServerDownShowsErr() throws Exception {
        StartActivity start = laterStart();
        int port = server.port();
        server.stop(); // down after the start, before the main screen loads its pages
        main = follow(start, MainActivity.class);
        final View tab = openTab(main, R.id.tab_recommend);
        waitFor(() -> tab.findViewById(R.id.iv_err).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.list_recommend).getVisibility());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab.findViewById(R.id.swipe_refresh);
        pull(swipe);
        // The pull made while the server is down ends its refresh without any rows.
        waitFor(() -> !swipe.isRefreshing());
        ((TabLayout) tab.findViewById(R.id.tabs)).getTabAt(1).select();
        // Picking 中甲 while the server is still down keeps the error image.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_err).getVisibility());

        server = Server.start(port); // back: a pull asks for the leagues again, for the tab picked
        pull(swipe);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.list_recommend);
        QuizTest.waitRows(list, 2);
        assertEquals("北京人和", text(list.getChildAt(0), R.id.tv_recommend_item_name_1)); // 中甲
    }

    @Test
    public void tabPickAndRefreshBeforeAnyMatchesCameShowTheLeagueOnce() throws Exception {
        StartActivity start = laterStart();
        // The latch from QuizTest.holdServer is released only after MainActivity exists.
        CountDownLatch hold = QuizTest.holdServer(server);
        main = follow(start, MainActivity.class);
        hold.countDown();
        QuizTest.answered(); // the leagues are in, not yet handled
        int port = server.port();
        server.stop(); // 中超's matches can't be had
        View tab = openTab(main, R.id.tab_recommend);
        settle();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab.findViewById(R.id.swipe_refresh);
        pull(swipe); // still down
        waitFor(() -> !swipe.isRefreshing());
        server = Server.start(port);
        ((TabLayout) tab.findViewById(R.id.tabs)).getTabAt(7).select(); // 英超
        pull(swipe);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.list_recommend);
        QuizTest.waitRows(list, 2); // once, though asked for twice
        assertEquals("曼城", text(list.getChildAt(0), R.id.tv_recommend_item_name_1));
    }

    // ---- helpers

    private static void click(Activity a, int id) throws Exception {
        // performClick returns true only if a click listener ran, so a view without one fails
        // here; the wait then gives the click's work a turn.
        assertTrue(a.findViewById(id).performClick());
        waitFor(() -> true);
    }

    /**
     * Counts the visible children of the details frame, one per section.
     */
    private static int shownTabs(Activity a) {
        ViewGroup frame = (ViewGroup) a.findViewById(R.id.framelayout);
        int shown = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            shown += frame.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /** StartActivity → MainActivity as on a later start → the 推荐 tab; returns the tab's view. */
    private View openRecommend() throws Exception {
        startMain();
        return openTab(main, R.id.tab_recommend);
    }

    private void startMain() throws Exception {
        // Sets main from the intent that StartActivity fires on a later start.
        main = follow(laterStart(), MainActivity.class);
    }

    /** True once Glide has put the server's logo (faded in over the placeholder) in the view. */
    private static boolean logo(View root, int id) {
        // Checks without waiting, so callers poll it through waitFor; layer 1 of a
        // TransitionDrawable is the image faded in.
        Drawable d = ((ImageView) root.findViewById(id)).getDrawable();
        return d instanceof GlideDrawable || d instanceof TransitionDrawable
                && ((TransitionDrawable) d).getDrawable(1) instanceof GlideDrawable;
    }
}
