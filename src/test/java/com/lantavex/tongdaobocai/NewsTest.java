/*
 * Robolectric tests drive the app's news screens against a local stub server: the paging news tab
 * with its like and favourite buttons, the news detail with its comment list and composer, and the
 * favourites list opened from the profile tab. Each test either starts the app through main() or
 * builds one activity directly with its extras, then taps real views. Because loads are answered
 * asynchronously, every check polls with waitFor until an adapter count or a text matches what the
 * server should return. Tests share the server field and LocalData.Code with the base class, and
 * several seed server state first through http().
 */
package com.lantavex.tongdaobocai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.ui.activity.CollectActivity;
import com.lantavex.tongdaobocai.ui.activity.LoginActivity;
import com.lantavex.tongdaobocai.ui.activity.TimeCommentActivity;
import com.lantavex.tongdaobocai.ui.activity.TimeDetadailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the news tab, likes and favourites, news detail and comments, the comment composer, my favourites. */
public class NewsTest extends AppTestCase {

    @Test
    public void newsTabLoadsPageOneThenNextPagesUntilTotalpageAndRefreshes() throws Exception {
        MainActivity main = main();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.time_recycler);
        // The count of 6 is the only sign that page 1 arrived, so the test polls for it instead of
        // reading the list at once.
        waitCount(list, 6); // page 1: 5 news and the footer
        assertEquals("国足公布十二强赛大名单", text(row(list, 0), R.id.item_time_nickname));
        // The footer says more is loading before any scroll, because the first answer reports a
        // later page.
        assertEquals("正在加载更多数据...", text(RechargeTest.row(list, 5), R.id.foot_view_item_tv)); // page 2 is there
        scrollToEnd(list);
        // 9 rows are 8 news plus the footer, so page 2 added 3 news.
        waitCount(list, 9); // page 2 of 2 appended
        assertEquals("没有更多了...", text(RechargeTest.row(list, 8), R.id.foot_view_item_tv));
        assertEquals("U23亚洲杯预选赛分组揭晓", text(row(list, 7), R.id.item_time_nickname));
        // The latest dialog is kept so the next scroll can be judged: the test treats an unchanged
        // latest dialog as proof that no page 3 was requested.
        Dialog loading = ShadowDialog.getLatestDialog();
        scrollToEnd(list);
        assertSame("no page past totalpage is asked for", loading, ShadowDialog.getLatestDialog());
        // A refresh starts again from page 1, so the list drops from 9 rows back to 6 rather than
        // growing.
        refresh(main, R.id.time_swipe_refresh);
        waitCount(list, 6);
    }

    @Test
    public void nextPageThatFailedIsAskedForAgain() throws Exception {
        RecyclerView list = (RecyclerView) main().findViewById(R.id.time_recycler);
        waitCount(list, 6);
        // Pending work is let finish first, so the stop below affects only the page-2 request and
        // not page 1.
        settle();
        // The port is kept so the restarted server answers at the address the app already uses.
        int port = server.port();
        server.stop();
        scrollToEnd(list); // page 2 fails
        settle();
        // The new instance replaces the field so http() and later steps reach it.
        server = Server.start(port);
        scrollToEnd(list);
        // Reaching 9 rows shows that the failed page 2 was asked for again and not skipped.
        waitCount(list, 9);
    }

    @Test
    public void rowLikeTogglesAndFavouriteOnceAfterLoggingIn() throws Exception {
        MainActivity main = main();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.time_recycler);
        waitCount(list, 6);
        // A like tap while logged out opens login instead of sending anything.
        row(list, 0).findViewById(R.id.ll_good).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_input_username)).setText("test");
        ((EditText) login.findViewById(R.id.login_input_password)).setText("123456");
        login.findViewById(R.id.login_btn_logining).performClick();
        waitFor(login::isFinishing);
        // The views are fetched after login. The row starts at a like count of 1 and a favourite
        // count of 1, which the later checks build on.
        TextView good = (TextView) row(list, 0).findViewById(R.id.item_time_dianzan);
        TextView fav = (TextView) row(list, 0).findViewById(R.id.item_time_like);
        row(list, 0).findViewById(R.id.ll_good).performClick();
        // The count changes only when the server answers, so the text is polled: a like gives 1 to
        // 2, and the next tap gives 2 back to 1.
        waitFor(() -> good.getText().toString().equals("2"));
        assertState(good, R.drawable.dianzan_02, R.color.red4);
        row(list, 0).findViewById(R.id.ll_good).performClick();
        waitFor(() -> good.getText().toString().equals("1"));
        assertState(good, R.drawable.dianzan_01, R.color.black5);
        row(list, 0).findViewById(R.id.ll_like).performClick();
        waitFor(() -> fav.getText().toString().equals("2"));
        assertState(fav, R.drawable.shoucang_02, R.color.red4);
        row(list, 0).findViewById(R.id.ll_like).performClick();
        // A second favourite tap does not undo the first; it only toasts, and the count stays 2.
        waitForToast("已经收藏了");
        assertEquals("2", fav.getText().toString());
        scrollToEnd(list); // page 2 comes, and the rows are drawn again from their news
        waitCount(list, 9);
        // Once page 2 is bound, row 0 is drawn from its news data again. It shows the undone like
        // (1) and the kept favourite (2), so the data matches what the buttons showed.
        assertEquals("1 2", text(row(list, 0), R.id.item_time_dianzan) + " " + text(row(list, 0), R.id.item_time_like));
    }

    @Test
    public void detailShowsItemCountsAndCommentsPostsACommentAndTogglesACommentLike() throws Exception {
        loginAs("100001");
        TimeDetadailsActivity detail = detail(main(), 0);
        ListView comments = (ListView) detail.findViewById(R.id.time_detadails_listview);
        waitFor(() -> comments.getCount() == 4); // header, 2 comments, footer
        assertEquals("国足公布十二强赛大名单", text(comments, R.id.head_details_nickname));
        // The header shows the three counts from the news item; the reply count of 2 matches the
        // two comments loaded.
        assertEquals("1 2 1", text(comments, R.id.head_details_like) + " " + text(comments, R.id.head_details_reply)
                + " " + text(comments, R.id.head_details_dianzan));
        // Position 1 is the first comment, since the header takes position 0. Both its own text
        // and the quoted text below it are shown.
        assertEquals("名单很合理。", text(item(comments, 1), R.id.item_details_introduce));
        assertEquals("期待新人的表现!", text(item(comments, 1), R.id.tv_below_content));
        ((EditText) detail.findViewById(R.id.et_comment)).setText("好消息");
        detail.findViewById(R.id.tv_send).performClick();
        // The new comment arrives at position 1 and the count goes from 4 to 5, so after sending,
        // the list is loaded again newest first.
        waitFor(() -> comments.getCount() == 5 && text(item(comments, 1), R.id.item_details_introduce).equals("好消息"));
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.et_comment));
        // With the new comment first, comment 1 has moved down to position 3, just above the
        // footer at 4.
        TextView like = (TextView) item(comments, 3).findViewById(R.id.item_details_good); // comment 1, liked by test
        like.performClick();
        // The first tap takes back an existing like (1 to 0). The second adds it again (0 to 1)
        // and colours the text orange. The third takes it back again.
        waitFor(() -> like.getText().toString().equals("0"));
        like.performClick();
        waitFor(() -> like.getText().toString().equals("1"));
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.orange_light), like.getCurrentTextColor());
        like.performClick();
        waitFor(() -> like.getText().toString().equals("0"));
        // The rows drawn again (the end of the list reached) keep the like as the server has it.
        comments.setSelection(comments.getCount() - 1);
        waitFor(() -> true);
        // setSelection does not report scroll states, so the idle state is passed to the screen's
        // listener by hand, which asks for the next page.
        detail.onScrollStateChanged(comments, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> true);
        // After the rows are drawn again, the like still reads 0, so the screen keeps the count
        // the server holds.
        assertEquals("0", text(item(comments, 3), R.id.item_details_good));
    }

    @Test
    public void headerReplyOpensComposerWhoseResultReloadsTheComments() throws Exception {
        loginAs("100001");
        TimeDetadailsActivity detail = detail(main(), 0);
        ListView comments = (ListView) detail.findViewById(R.id.time_detadails_listview);
        waitFor(() -> comments.getCount() == 4);
        // The reply button sits in the list header, so it is found through the ListView.
        comments.findViewById(R.id.ll_reply).performClick();
        TimeCommentActivity composer = follow(detail, TimeCommentActivity.class);
        ((EditText) composer.findViewById(R.id.item_comment_input)).setText("支持");
        // With text entered, the send button shows white text.
        assertEquals(Color.WHITE, ((TextView) composer.findViewById(R.id.time_comment_send)).getCurrentTextColor());
        composer.findViewById(R.id.time_comment_send).performClick();
        waitFor(composer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(composer).getResultCode());
        // The result is handed to the detail by hand through the shadow, which calls its
        // onActivityResult. The success toast and the reload follow from that.
        shadowOf(detail).receiveResult(composer.getIntent(), Activity.RESULT_OK, null);
        waitForToast("评论成功");
        waitFor(() -> comments.getCount() == 5 && text(item(comments, 1), R.id.item_details_introduce).equals("支持"));
        // Reloading after the result does not add a second header.
        assertEquals(1, comments.getHeaderViewsCount());
    }

    @Test
    public void composerRefusesEmptyOrRejectedCommentsAndRepliesToTheGivenComment() throws Exception {
        LocalData.Code = "999999"; // a code the server does not know
        // The composer is built directly with a news id of 1 and a comment id of 2, so the comment
        // it sends is a reply to comment 2.
        TimeCommentActivity composer = Robolectric.buildActivity(TimeCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimeCommentActivity.class)
                        .putExtra("newsId", 1).putExtra("commentId", 2)).setup().get();
        composer.findViewById(R.id.time_comment_send).performClick();
        // Empty input is refused before any request is made.
        waitForToast("输入不能为空");
        ((EditText) composer.findViewById(R.id.item_comment_input)).setText("同意");
        composer.findViewById(R.id.time_comment_send).performClick();
        waitForToast("评论失败");
        // A rejected comment leaves the composer open so the text can be sent again.
        assertFalse(composer.isFinishing());
        LocalData.Code = "100003";
        composer.findViewById(R.id.time_comment_send).performClick();
        waitFor(composer::isFinishing);
        // The stored comment carries the replied-to comment as subcomment, with its author and
        // text, which proves that commentId reached the server.
        assertTrue(http("GET", "/v1/news/1/1", null).contains("\"content\":\"同意\",\"goodnum\":0,\"goodself\":0,"
                + "\"subcomment\":{\"username\":\"test\",\"content\":\"名单很合理。\"}"));
    }

    @Test
    public void detailHeaderLikeAndFavouritePostForTheUser() throws Exception {
        loginAs("100003");
        TimeDetadailsActivity detail = detail(main(), 1);
        ListView comments = (ListView) detail.findViewById(R.id.time_detadails_listview);
        // Only 2 rows, the header and the footer, are shown for news 2, which has no comments.
        waitFor(() -> comments.getCount() == 2); // header and footer: news 2 has no comments
        comments.findViewById(R.id.ll_good).performClick();
        waitForToast("详情成功了........");
        comments.findViewById(R.id.ll_favourite).performClick();
        // The favourites list is polled until news 2 appears, because the favourite is saved
        // asynchronously.
        waitFor(() -> http("POST", "/v1/news/myfavorite/1", "{\"usercode\":\"100003\"}").contains("\"id\":2,"));
        String news = http("GET", "/v1/news/list/1", null);
        // http() sends usercode 100003, the same user that is logged in, so the self flags in the
        // answer describe this user's like and favourite.
        assertTrue(news, news.matches(".*\"id\":2,[^}]*\"favoritenum\":1,\"favoriteself\":1,\"commentnum\":0,\"goodnum\":1,\"goodself\":1.*"));
    }

    @Test
    public void detailCommentsPageToTheEndRefreshAndRefuseEmptyOrUnknownUsers() throws Exception {
        // Eleven comments on news 2 by another user fill one page of 10 with 1 left for page 2.
        for (int i = 1; i <= 11; i++) {
            http("POST", "/v1/news/comment", "{\"usercode\":\"100002\",\"newsid\":2,\"content\":\"c" + i + "\"}");
        }
        // The code is unknown to the server, yet the comments still load; only posting is refused
        // later.
        loginAs("999999");
        TimeDetadailsActivity detail = detail(main(), 1);
        ListView comments = (ListView) detail.findViewById(R.id.time_detadails_listview);
        waitFor(() -> comments.getCount() == 12); // header, 10 comments, footer
        comments.setSelection(comments.getCount() - 1);
        waitFor(() -> true);
        detail.onScrollStateChanged(comments, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Count 13 means page 2 added its single comment before the footer.
        waitFor(() -> comments.getCount() == 13);
        refresh(detail, R.id.time_datadails_refresh);
        // A refresh keeps only page 1 (header, 10 comments, footer) and does not add a second
        // header.
        waitFor(() -> comments.getCount() == 12);
        assertEquals(1, comments.getHeaderViewsCount());
        detail.findViewById(R.id.tv_send).performClick();
        // The empty check runs before the unknown user is sent to the server.
        waitForToast("输入不能为空");
        ((EditText) detail.findViewById(R.id.et_comment)).setText("hi");
        detail.findViewById(R.id.tv_send).performClick();
        waitForToast("评论失败");
    }

    @Test
    public void detailWithoutPageExtraPagesFromPageOneAlsoAfterPostingAComment() throws Exception {
        for (int i = 1; i <= 11; i++) {
            http("POST", "/v1/news/comment", "{\"usercode\":\"100002\",\"newsid\":2,\"content\":\"c" + i + "\"}");
        }
        loginAs("100003");
        // Only newsId is given, so the screen has to start its paging from page 1 by itself.
        TimeDetadailsActivity detail = Robolectric.buildActivity(TimeDetadailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimeDetadailsActivity.class).putExtra("newsId", 2)).setup().get();
        ListView comments = (ListView) detail.findViewById(R.id.time_detadails_listview);
        waitFor(() -> comments.getCount() == 12); // header, 10 comments, footer
        loadMore(detail, comments);
        waitFor(() -> comments.getCount() == 13);
        ((EditText) detail.findViewById(R.id.et_comment)).setText("好消息");
        detail.findViewById(R.id.tv_send).performClick();
        // Posting reloads page 1 only: 12 rows with the new comment first, and the earlier page 2
        // is dropped.
        waitFor(() -> comments.getCount() == 12 && text(item(comments, 1), R.id.item_details_introduce).equals("好消息"));
        loadMore(detail, comments);
        // 14 = 12 + 2: with 12 comments now stored, page 2 holds two. This shows that paging
        // restarted at page 1 after posting instead of moving on to page 3.
        waitFor(() -> comments.getCount() == 14); // page 2 again, now with 2 comments
    }

    @Test
    public void myFavouritesFromProfilePageAndCancelDroppingTheCount() throws Exception {
        // Favourites of news 2 to 6 are added after the user's existing favourite of news 1, which
        // makes 6 in total, newest first.
        for (int id = 2; id <= 6; id++) {
            http("POST", "/v1/news/favorite", "{\"usercode\":\"100002\",\"newsid\":" + id + "}");
        }
        loginAs("100002");
        MainActivity main = main();
        CollectActivity collect = favourites(main);
        RecyclerView list = (RecyclerView) collect.findViewById(R.id.time_recycler);
        waitCount(list, 6); // page 1: the 5 newest favourites and the footer
        scrollToEnd(list);
        // Page 2 adds only news 1, so 6 rows become 7.
        waitCount(list, 7);
        View first = row(list, 5); // news 1, favourited first
        assertEquals("国足公布十二强赛大名单 取消收藏", text(first, R.id.item_time_nickname) + " " + text(first, R.id.item_time_time));
        // In this list, the time field holds the cancel label and the like/favourite bar is
        // hidden.
        assertEquals(View.GONE, first.findViewById(R.id.ll_container).getVisibility());
        first.findViewById(R.id.item_time_time).performClick();
        waitForToast("取消成功");
        // A successful cancel removes the row locally, so the count goes back to 6.
        waitCount(list, 6);
        collect.findViewById(R.id.collect_back).performClick();
        assertTrue(collect.isFinishing());
        main.findViewById(R.id.tab_time).performClick();
        RecyclerView news = (RecyclerView) main.findViewById(R.id.time_recycler);
        refresh(main, R.id.time_swipe_refresh);
        // After a refresh, the news tab shows news 1's favourite count back at 0, so the cancel
        // reached the server.
        waitFor(() -> news.getAdapter().getItemCount() == 6 && text(row(news, 0), R.id.item_time_like).equals("0"));
    }

    @Test
    public void favouritesShowErrorWhenEmptyRefreshAndKeepARowTheServerRefusesToCancel() throws Exception {
        loginAs("100003");
        CollectActivity collect = favourites(main());
        // An empty favourites answer shows the error image instead of rows.
        waitFor(() -> collect.findViewById(R.id.iv_err).getVisibility() == View.VISIBLE); // msg 无收藏
        http("POST", "/v1/news/favorite", "{\"usercode\":\"100003\",\"newsid\":2}");
        refresh(collect, R.id.time_swipe_refresh);
        RecyclerView list = (RecyclerView) collect.findViewById(R.id.time_recycler);
        // 2 rows are one favourite and the footer; the error image is hidden again.
        waitCount(list, 2);
        assertEquals(View.GONE, collect.findViewById(R.id.iv_err).getVisibility());
        // The favourite is cancelled on the server first, so the app's own cancel below is
        // refused.
        http("POST", "/v1/news/myfavorite/cancle", "{\"usercode\":\"100003\",\"newsid\":2}");
        row(list, 0).findViewById(R.id.item_time_time).performClick();
        waitForToast("取消失败");
        // A refused cancel keeps the row, so the count stays 2.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void twoFavouritesCancelledAtOnceAreTheTwoRemoved() throws Exception {
        for (int id = 2; id <= 4; id++) {
            http("POST", "/v1/news/favorite", "{\"usercode\":\"100003\",\"newsid\":" + id + "}");
        }
        loginAs("100003");
        CollectActivity collect = favourites(main());
        RecyclerView list = (RecyclerView) collect.findViewById(R.id.time_recycler);
        waitCount(list, 4); // news 4, 3, 2 and the footer
        String kept = text(row(list, 2), R.id.item_time_nickname);
        View first = row(list, 0), second = row(list, 1);
        first.findViewById(R.id.item_time_time).performClick();
        // Both taps are made before either answer arrives.
        second.findViewById(R.id.item_time_time).performClick(); // before the first answer
        waitCount(list, 2);
        // The remaining row is the one that was third, so each cancel removed the row that was
        // tapped and not whatever sat at its old position.
        assertEquals(kept, text(row(list, 0), R.id.item_time_nickname));
    }

    @Test
    public void loggedOutTapsOpenLoginAndAFailedLoadShowsTheErrorImage() throws Exception {
        MainActivity main = main();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.time_recycler);
        waitCount(list, 6);
        row(list, 0).findViewById(R.id.ll_like).performClick();
        // Favouriting while logged out opens login, just as liking does.
        follow(main, LoginActivity.class);
        tapFavourites(main);
        // The profile grid's favourites cell also needs a login.
        follow(main, LoginActivity.class);
        main.findViewById(R.id.tab_time).performClick();
        TimeDetadailsActivity detail = detail(main, 0);
        ListView comments = (ListView) detail.findViewById(R.id.time_detadails_listview);
        waitFor(() -> comments.getCount() == 4);
        ((EditText) detail.findViewById(R.id.et_comment)).setText("hi");
        detail.findViewById(R.id.tv_send).performClick();
        // Sending a comment while logged out opens login even when text is entered.
        follow(detail, LoginActivity.class);
        item(comments, 1).findViewById(R.id.item_details_good).performClick();
        // A comment like while logged out first toasts, then opens login.
        waitForToast("您尚未登录");
        follow(detail, LoginActivity.class);
        server.stop();
        refresh(main, R.id.time_swipe_refresh);
        // With the server stopped, a refresh shows the error image instead of leaving the old
        // rows.
        waitFor(() -> main.findViewById(R.id.error_image).getVisibility() == View.VISIBLE);
    }

    // ---- helpers

    private static MainActivity main() throws Exception {
        // MainActivity is reached from the activity laterStart returns, so the app's own start
        // flow runs first.
        return follow(laterStart(), MainActivity.class);
    }

    /** Taps the title bar of news row i on the news tab and opens the detail it starts. */
    private static TimeDetadailsActivity detail(MainActivity main, int i) throws Exception {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.time_recycler);
        // Waiting for page 1 means that i must be a news row on page 1, from 0 to 4.
        waitCount(list, 6);
        row(list, i).findViewById(R.id.rl_top).performClick();
        return follow(main, TimeDetadailsActivity.class);
    }

    /** Taps 收藏 in the profile tab's grid. */
    private static void tapFavourites(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_logo).performClick();
        // The grid is checked for null and for at least two children, because it may not be
        // inflated or filled right after the tab tap, and position 1 is used.
        waitFor(() -> main.findViewById(R.id.logo_gridview) != null && ((GridView) main.findViewById(R.id.logo_gridview)).getChildCount() > 1);
        GridView grid = (GridView) main.findViewById(R.id.logo_gridview);
        // Position 1 is the favourites cell; the click goes through the grid's item listener.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
    }

    private static CollectActivity favourites(MainActivity main) throws Exception {
        tapFavourites(main);
        return follow(main, CollectActivity.class);
    }

    private static void waitCount(final RecyclerView list, final int count) throws Exception {
        // The adapter is null until the screen sets it, so that is checked before its count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /** The view of adapter position i, laid out. */
    private static View row(RecyclerView list, int i) throws Exception {
        // findViewByPosition gives null for positions that are not laid out, so the list is
        // scrolled first and then polled.
        list.scrollToPosition(i);
        waitFor(() -> list.getLayoutManager().findViewByPosition(i) != null);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** The view of list position i (the header is 0), laid out. */
    private static View item(ListView list, int i) throws Exception {
        list.setSelection(i);
        waitFor(() -> list.getFirstVisiblePosition() <= i && i <= list.getLastVisiblePosition());
        // getChildAt indexes only the visible children, so the list position is offset by the
        // first visible one.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** Scrolls the detail's comments to the footer and stops there. */
    private static void loadMore(TimeDetadailsActivity detail, ListView comments) throws Exception {
        comments.setSelection(comments.getCount() - 1);
        waitFor(() -> true);
        detail.onScrollStateChanged(comments, ListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Flings to the last row and lets the scroll settle, as a user's scroll to the end would. */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The main looper is idled at least once and then kept idling while the scroll runs, up to
        // 100 rounds of 100 ms each.
        for (int i = 0; i < 100 && (i == 0 || list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        waitFor(() -> true);
    }

    /** Pulls to refresh: calls the listener the screen gave its SwipeRefreshLayout. */
    private static void refresh(Activity activity, int id) throws Exception {
        pull(activity.findViewById(id));
    }

    private static void assertState(TextView tv, int icon, int colour) {
        // Each getDrawable call returns a new drawable, so the shared constant state is compared.
        // Index 0 is the left compound drawable.
        assertSame(RuntimeEnvironment.getApplication().getDrawable(icon).getConstantState(), tv.getCompoundDrawables()[0].getConstantState());
        assertEquals(RuntimeEnvironment.getApplication().getColor(colour), tv.getCurrentTextColor());
    }

    /** Asks the server directly, as another client would (JSON body for POST). */
    private String http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod(method);
        // Every direct request goes out as user 100003, whatever the JSON body names, so the self
        // fields in the answers describe that user.
        c.setRequestProperty("cfadata-usercode", "100003");
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole body a single token. An empty body makes next()
            // throw, and an error status makes getInputStream throw before that.
            return s.useDelimiter("\\A").next();
        }
    }
}
