/*
 * Robolectric tests of the 竞猜 tab against the stub server, covering league lists and their tabs,
 * bets through QuizDialog and QuizDialog1 from 更多盘口, bet-record paging, orders refused by the app
 * or the server, and a server that is down or held. Most tests start the app as on a later start
 * through openTab, which stores the main screen's controller in mainController. Helpers such as
 * openTabInMain, bet and quizList read that field, so it must be set first. The static helpers
 * place orders straight at the server, scroll lists, wait for rows, hold the server's thread and
 * wait for OkHttp calls; ProfileTest reuses order and scrollToEnd.
 */
package com.lantavex.tongdaobocai;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.ui.activity.BetRecordActivity;
import com.lantavex.tongdaobocai.ui.activity.LoginActivity;
import com.lantavex.tongdaobocai.ui.activity.QuziDetailsActivity;
import com.lantavex.tongdaobocai.view.QuizDialog1;
import com.lantavex.tongdaobocai.view.QuizDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import okhttp3.Dispatcher;
import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizTest extends AppTestCase {

    /**
     * The main screen under test; each openTab replaces it, as do the server tests that build
     * MainActivity themselves, and tests pause and resume it to return to the main screen.
     */
    private ActivityController<MainActivity> mainController;

    @Test
    public void quizTabListsLeagueShowsErrForMissingTabAndRefreshes() throws Exception {
        final View tab = openTab(R.id.tab_quiz);
        final RecyclerView list = (RecyclerView) tab.findViewById(R.id.list_quiz);
        // Three matches plus the footer means four items.
        waitRows(list, 3);
        View row = list.getChildAt(0);
        assertEquals("曼城", text(row, R.id.tv_team));
        assertEquals("08-19 19:30", text(row, R.id.tv_time));
        assertEquals("20170819001", text(row, R.id.tv_pk));
        assertEquals("1.68", text(row, R.id.tv_team_odds));
        assertEquals("-0.5", text(row, R.id.tv_num2));

        TabLayout tabs = (TabLayout) tab.findViewById(R.id.tabs);
        tabs.getTabAt(2).select(); // 法甲: the server has none
        // A league with no matches hides the list and shows the error image.
        waitFor(() -> tab.findViewById(R.id.iv_err).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        tabs.getTabAt(1).select(); // 西甲
        waitRows(list, 2);
        assertEquals("皇家马德里", text(list.getChildAt(0), R.id.tv_team));
        // Once 西甲 has loaded, the error image is hidden again.
        assertEquals(View.GONE, tab.findViewById(R.id.iv_err).getVisibility());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab.findViewById(R.id.swipe_refresh);
        // The pull asks again for the league that is picked.
        pull(swipe);
        waitRows(list, 2);
        assertTrue(!swipe.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount()); // reloaded, not appended
    }

    @Test
    public void betFromListLogsInTakesStakeAndProfileShowsLowerGold() throws Exception {
        RecyclerView list = quizList();
        tap(list.getChildAt(0).findViewById(R.id.tv_team_odds)); // 曼城 主胜 1.68, logged out
        // Logged out, the odds tap opens login; signing in as test makes the user 100001, whose
        // 10000 gold falls by the stake below.
        LoginActivity login = follow(mainController.get(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_input_username)).setText("test");
        ((EditText) login.findViewById(R.id.login_input_password)).setText("123456");
        login.findViewById(R.id.login_btn_logining).performClick();
        waitFor(() -> login.isFinishing());
        mainController.pause().resume(); // back on 竞猜: the hidden profile page loads the gold
        settle();

        // Logged in, the same cell opens QuizDialog with the match and its odds.
        tap(list.getChildAt(0).findViewById(R.id.tv_team_odds));
        QuizDialog dialog = follow(mainController.get(), QuizDialog.class);
        View d = dialog.getWindow().getDecorView();
        assertEquals("曼城 VS 切尔西", text(d, R.id.tv_vs));
        assertEquals("1.68", text(d, R.id.tv_odds));
        ((EditText) dialog.findViewById(R.id.bet_money)).setText("100");
        assertEquals("68", text(d, R.id.tv_can_win)); // 100 × (1.68 − 1)
        // The right button raises the stake to 500, since 500 × 0.68 = 340.
        dialog.findViewById(R.id.btn_content_right).performClick();
        assertEquals("340", text(d, R.id.tv_can_win));
        dialog.findViewById(R.id.btn_bet).performClick();
        waitForToast("投注成功");
        assertTrue(dialog.isFinishing());
        // The server has taken the stake: 10000 − 500 = 9500.
        assertEquals(9500, server.user("100001").gold);

        mainController.pause().resume(); // back from the dialog
        final View profile = openTabInMain(R.id.tab_logo);
        // The profile tab shows the lowered gold after it reloads.
        waitFor(() -> "9500金币".equals(text(profile, R.id.tv_user_gold)));
    }

    @Test
    public void moreHandicapsOpenQuizDialog1AndBet() throws Exception {
        loginAs("100001");
        RecyclerView list = quizList();
        // The tv_pan cell opens the 更多盘口 screen for the match.
        tap(list.getChildAt(0).findViewById(R.id.tv_pan));
        QuziDetailsActivity more = follow(mainController.get(), QuziDetailsActivity.class);
        View m = more.getWindow().getDecorView();
        assertEquals("更多盘口", text(m, R.id.tv_center));
        assertEquals("切尔西", text(m, R.id.tvHome1));
        assertEquals(View.VISIBLE, more.findViewById(R.id.rl_goal_time_team4).getVisibility()); // type 15
        assertEquals("1.01", text(m, R.id.tv_number15));
        assertEquals("1.5", text(m, R.id.tv_number015));

        tap(more.findViewById(R.id.tv_number1)); // 全场让球 主 -0.5 @0.9
        QuizDialog1 dialog = follow(more, QuizDialog1.class);
        View d = dialog.getWindow().getDecorView();
        assertEquals("-0.5", text(d, R.id.tv_org_text));
        assertEquals("0.9", text(d, R.id.tv_odds));
        dialog.findViewById(R.id.btn_middle).performClick();
        assertEquals("90", text(d, R.id.tv_can_win)); // 100 × 0.9
        dialog.findViewById(R.id.btn_bet).performClick();
        waitForToast("投注成功");
        assertTrue(dialog.isFinishing());
        // After the one bet of 100: 10000 − 100 = 9900.
        assertEquals(9900, server.user("100001").gold);
        // btn_cancle closes the 更多盘口 screen.
        tap(more.findViewById(R.id.btn_cancle));
        assertTrue(more.isFinishing());
    }

    @Test
    public void betRecordsFromProfileGridNewestFirst() throws Exception {
        loginAs("100001");
        // Two orders are placed straight at the server, and the later one must be listed first.
        order("100001", "2017081900117", 1.68, 100);
        order("100001", "2017081900101", 0.9, 200);
        View profile = openTab(R.id.tab_logo);
        GridView grid = (GridView) profile.findViewById(R.id.logo_gridview);
        grid.performItemClick(null, 6, 6); // 注单
        BetRecordActivity records = follow(mainController.get(), BetRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recycle_bet_record);
        waitRows(list, 2);
        View row = list.getChildAt(0);
        assertEquals("投注记录", text(records.getWindow().getDecorView(), R.id.tv_center));
        assertEquals("曼城@0.9", text(row, R.id.tv_team));
        assertEquals("全场让球 主队 -0.5", text(row, R.id.tv_handicap));
        assertEquals("英超 曼城 VS 切尔西", text(row, R.id.tv_vs));
        assertEquals("200", text(row, R.id.tv_money));
        assertEquals("180", text(row, R.id.tv_win_money));
        assertEquals("曼城@1.68", text(list.getChildAt(1), R.id.tv_team));
    }

    @Test
    public void betRecordsPageOnScrollAndShowNoDataWhenNone() throws Exception {
        loginAs("100001");
        // A record screen for a user with no orders shows the no-data image.
        BetRecordActivity empty = Robolectric.buildActivity(BetRecordActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE); // 9999

        // Twelve orders of 10 to 21 gold make a page of ten, then two.
        for (int i = 0; i < 12; i++) {
            order("100001", "2017081900117", 1.68, 10 + i);
        }
        BetRecordActivity records = Robolectric.buildActivity(BetRecordActivity.class).setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recycle_bet_record);
        // Ten rows plus the footer; the newest order, 21 gold, comes first.
        waitRows(list, 10);
        assertEquals("21", text(list.getChildAt(0), R.id.tv_money)); // newest first
        assertEquals("上拉加载更多...", text(RechargeTest.row(list, 10), R.id.foot_view_item_tv)); // page 2 is there
        // Scrolling to the end loads page 2, which gives 12 rows and a footer saying there are no
        // more.
        scrollToEnd(list);
        waitRows(list, 12);
        assertEquals("没有更多了...", text(RechargeTest.row(list, 12), R.id.foot_view_item_tv));
    }

    @Test
    public void refusedOrdersChangeNothing() throws Exception {
        // User 100002 holds 500 gold, as the last assertion confirms.
        loginAs("100002");
        RecyclerView list = quizList();
        // An empty stake is refused by the app before anything is sent.
        QuizDialog dialog = bet(list, "");
        waitForToast("输入不能为空"); // the app's own check: nothing sent, the dialog stays
        assertTrue(!dialog.isFinishing());
        // A stake of 0 is refused by the app too.
        bet(list, "0");
        waitForToast("投注金额必须大于0");
        dialog = bet(list, "501"); // more than the 500 the app knows: it refuses by itself, nothing is sent
        waitForToast("金币不足，请充值");
        assertTrue(!dialog.isFinishing());
        LocalData.totalgold = 1000; // a balance known before it fell: the server refuses
        // Resetting the toasts makes the wait below need a new toast with the same text.
        ShadowToast.reset();
        order(dialog, "501");
        waitForToast("金币不足，请充值");
        // After the server refuses, the dialog closes.
        assertTrue(dialog.isFinishing());

        LocalData.totalgold = 500;
        // what a list loaded before the server changed could send
        order(dialog("20170819001", "2017081900117", "a1.7"), "10");
        waitForToast("赔率已变化，请刷新后再投注");
        // The pk 20170819002 is not the betcode's first eleven digits, 20170819001, and the server
        // answers that the item does not exist.
        order(dialog("20170819002", "2017081900117", "a1.68"), "10");
        waitForToast("投注项不存在");
        // With an unknown user code the server refuses the order, and the code is set back
        // afterwards.
        LocalData.Code = "100009";
        order(dialog("20170819001", "2017081900117", "a1.68"), "10");
        waitForToast("用户不存在，请重新登录");
        LocalData.Code = "100002";

        tap(list.getChildAt(1).findViewById(R.id.tv_pan)); // 曼联 - 阿森纳 has no type 12
        QuziDetailsActivity more = follow(mainController.get(), QuziDetailsActivity.class);
        tap(more.findViewById(R.id.tv_number12));
        QuizDialog1 dialog1 = follow(more, QuizDialog1.class);
        dialog1.findViewById(R.id.btn_bet).performClick(); // no stake yet
        waitForToast("输入不能为空");
        // btn_left sets a stake, so the bet reaches the server, which has no type 12 for this
        // match.
        dialog1.findViewById(R.id.btn_left).performClick();
        dialog1.findViewById(R.id.btn_bet).performClick();
        waitForToast("投注项不存在");
        // None of the refused orders changed the 500 balance.
        assertEquals(500, server.user("100002").gold);
    }

    @Test
    public void reusedRowShowsNoOddsItsMatchLacks() throws Exception {
        // The path is the first league's third match, 利物浦 - 热刺, and its bets array.
        JsonArray bets = Server.data("football").getAsJsonArray("quiz").get(0).getAsJsonObject().getAsJsonArray("guesss")
                .get(2).getAsJsonObject().getAsJsonArray("bets");
        JsonElement win = bets.remove(4); // 利物浦 - 热刺 without its 主胜 (type 17)
        try {
            RecyclerView list = quizList();
            // The holder is made and bound by hand so one row is reused across positions.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, 0); // 曼城 - 切尔西, then the same row reused
            list.getAdapter().bindViewHolder(row, 2);
            assertEquals("利物浦", text(row.itemView, R.id.tv_team));
            // The missing odds show as 0 with an empty betcode, not the values left from 曼城's row.
            assertEquals("0", text(row.itemView, R.id.tv_team_odds));
            assertEquals("", text(row.itemView, R.id.betcode17));
        } finally {
            // The removed bet is added back, at the end of the array, for the other tests.
            bets.add(win);
        }
    }

    @Test
    public void loggedOutMoreHandicapsAndBetRecordsOpenLogin() throws Exception {
        RecyclerView list = quizList();
        tap(list.getChildAt(0).findViewById(R.id.tv_pan));
        QuziDetailsActivity more = follow(mainController.get(), QuziDetailsActivity.class);
        // Logged out, tv_number17 opens login, and so does grid entry 6 on the profile tab.
        tap(more.findViewById(R.id.tv_number17));
        follow(more, LoginActivity.class);
        GridView grid = (GridView) openTabInMain(R.id.tab_logo).findViewById(R.id.logo_gridview);
        grid.performItemClick(null, 6, 6);
        follow(mainController.get(), LoginActivity.class);
    }

    @Test
    public void serverDownShowsErrAndBetFails() throws Exception {
        // The activity from laterStart has started MainActivity, and its intent is kept so the
        // main screen can be built after the server stops.
        Intent main = shadowOf(laterStart()).getNextStartedActivity();
        int port = server.port();
        server.stop(); // down after the start, before the main screen loads its pages
        mainController = Robolectric.buildActivity(MainActivity.class, main).setup();
        final View tab = openTabInMain(R.id.tab_quiz);
        waitFor(() -> tab.findViewById(R.id.iv_err).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.list_quiz).getVisibility());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // 正在加载 closed
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab.findViewById(R.id.swipe_refresh);
        pull(swipe);
        // The pull ends even with no server.
        waitFor(() -> !swipe.isRefreshing());

        loginAs("100001");
        LocalData.totalgold = 10000; // as loaded before the server went
        // The QuizDialog is built directly with a row's extras, so no loaded list is needed.
        QuizDialog dialog = order(dialog("20170819001", "2017081900117", "a1.68"), "10");
        waitForToast("投注失败，请您稍后再试");
        assertTrue(dialog.isFinishing());

        // Restarting on the same port keeps LocalData.BASE_HTTP_URL_BALL pointing at the server.
        server = Server.start(port); // back: a pull asks for the leagues again, for the tab picked
        ((TabLayout) tab.findViewById(R.id.tabs)).getTabAt(1).select(); // 西甲
        pull(swipe);
        waitRows((RecyclerView) tab.findViewById(R.id.list_quiz), 2);
    }

    @Test
    public void tabPickAndRefreshBeforeAnyMatchesCameShowTheLeagueOnce() throws Exception {
        Intent main = shadowOf(laterStart()).getNextStartedActivity();
        // The server's thread is held, so MainActivity's first requests wait unanswered.
        CountDownLatch hold = holdServer(server);
        mainController = Robolectric.buildActivity(MainActivity.class, main).setup();
        hold.countDown();
        answered(); // the leagues are in, not yet handled
        int port = server.port();
        server.stop(); // 英超's matches can't be had
        View tab = openTabInMain(R.id.tab_quiz);
        // Lets the waiting answers, and the failed request for 英超's matches, be handled on the
        // main thread.
        settle();
        server = Server.start(port);
        ((TabLayout) tab.findViewById(R.id.tabs)).getTabAt(1).select(); // 西甲
        pull(tab.findViewById(R.id.swipe_refresh));
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.list_quiz);
        waitRows(list, 2); // once, though asked for twice
        assertEquals("皇家马德里", text(list.getChildAt(0), R.id.tv_team));
    }

    @Test
    public void loadingClosesWhenNoLeagueIsOfferedForTheFirstTab() throws Exception {
        JsonObject football = Server.data("football");
        // deepCopy leaves the original array whole for the finally to put back.
        JsonArray all = football.getAsJsonArray("quiz"), rest = all.deepCopy();
        rest.remove(0); // 英超
        football.add("quiz", rest);
        try {
            View tab = openTab(R.id.tab_quiz);
            settle();
            // With 英超 gone, the first tab has no league: the error image shows and every shown
            // dialog, loading included, is closed.
            assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_err).getVisibility());
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                assertFalse(d.isShowing());
            }
        } finally {
            football.add("quiz", all);
        }
    }

    // ---- helpers

    /** The 竞猜 tab from the app's start, once it lists 英超's three matches. */
    private RecyclerView quizList() throws Exception {
        // Each call builds a new main screen through openTab.
        RecyclerView list = (RecyclerView) openTab(R.id.tab_quiz).findViewById(R.id.list_quiz);
        waitRows(list, 3);
        settle(); // and the gold, when logged in
        return list;
    }

    /** Taps the first row's 主胜 cell and orders the stake in the QuizDialog it opens. */
    private QuizDialog bet(RecyclerView list, String stake) throws Exception {
        tap(list.getChildAt(0).findViewById(R.id.tv_team_odds));
        return order(follow(mainController.get(), QuizDialog.class), stake);
    }

    /**
     * Sets the stake text, taps bet and returns the same dialog for further checks.
     */
    private static QuizDialog order(QuizDialog dialog, String stake) {
        ((EditText) dialog.findViewById(R.id.bet_money)).setText(stake);
        dialog.findViewById(R.id.btn_bet).performClick();
        return dialog;
    }

    /** A QuizDialog with the extras a list row puts. */
    private static QuizDialog dialog(String pk, String betcode, String odds) {
        // Home and guest are fixed to 曼城 and 切尔西 and text is empty; only pk, betcode and odds
        // differ between callers.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuizDialog.class).putExtra("pk", pk)
                .putExtra("betcode", betcode).putExtra("odds", odds).putExtra("text", "").putExtra("home", "曼城").putExtra("guest", "切尔西");
        return Robolectric.buildActivity(QuizDialog.class, i).setup().get();
    }

    /** Places a bet at the server as the app's order does. */
    static void order(String user, String betcode, double odds, int gold) throws Exception {
        // setDoOutput turns the connection into a POST with a body.
        HttpURLConnection c = (HttpURLConnection) new URL(LocalData.BASE_HTTP_URL_BALL + "/v1/bet/order").openConnection();
        c.setDoOutput(true);
        // The pk is the betcode's first eleven characters, so 2017081900117 gives 20170819001;
        // odds and gold go in as JSON numbers.
        c.getOutputStream().write(("{\"usercode\":\"" + user + "\",\"pk\":\"" + betcode.substring(0, 11) + "\",\"betcode\":\""
                + betcode + "\",\"outright\":" + odds + ",\"gold\":" + gold + "}").getBytes("UTF-8"));
        // getResponseCode sends the request, and any answer but 200 fails the test.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    static void scrollToEnd(RecyclerView list) throws Exception {
        // Targets the last position, the footer, so reaching it asks for the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Each poll advances the main looper's clock by 100 ms so the smooth scroll runs, and
        // polling stops once the list is idle.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
        });
    }

    /** StartActivity → MainActivity as on a later start, then the bottom tab; returns the tab's view. */
    private View openTab(int tabId) throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(laterStart()).getNextStartedActivity()).setup();
        return openTabInMain(tabId);
    }

    /**
     * Switches tabs on the main screen already held in mainController.
     */
    private View openTabInMain(int tabId) throws Exception {
        return openTab(mainController.get(), tabId);
    }

    static void waitRows(final RecyclerView list, final int rows) throws Exception {
        // The +1 counts the footer row: waitRows(list, 2) waits for three items and at least one
        // laid-out child.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getItemCount() == rows + 1 && list.getChildCount() > 0);
    }

    /** Keeps the server from answering until the latch returned is counted down: its one thread waits in a route. */
    static CountDownLatch holdServer(Server server) throws Exception {
        // held tells the caller that the route has been entered; hold is what the caller counts
        // down to release it.
        CountDownLatch hold = new CountDownLatch(1), held = new CountDownLatch(1);
        server.route("GET", "/hold", r -> {
            held.countDown();
            hold.await();
            return "{}";
        });
        URL url = new URL(LocalData.BASE_HTTP_URL_BALL + "/hold");
        // The request runs on its own thread because it does not return until the route is
        // released.
        new Thread(() -> {
            try {
                url.openStream().close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).start();
        // Returning only after the route is entered means the server is already busy when the test
        // goes on.
        held.await();
        return hold;
    }

    /** Waits, without running the main thread, until every request made is answered: the answers wait there. */
    static void answered() throws Exception {
        // OkHttp's dispatcher counts both running and queued calls, and both must reach zero.
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        for (int i = 0; calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            // At most 500 polls of 20 ms, about ten seconds.
            assertTrue("timed out waiting", i < 500);
            Thread.sleep(20);
        }
    }

    /** A tap past StringUtil.isFastClick(), which ignores taps within 500 ms (of real time) of the last. */
    private static void tap(View v) throws InterruptedException {
        // 510 ms stays past the 500 ms window, and performClick must report that a listener ran.
        Thread.sleep(510);
        assertTrue(v.performClick());
    }
}
