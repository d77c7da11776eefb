/*
 * Robolectric tests of the main screen's profile tab and the screens it opens, run against the
 * stub server, whose shared JSON data (Server.data) some tests edit and then restore in a finally
 * block. Each test builds the tab with profileTab, after loginAs when it needs a user, then drives
 * views by clicks and waits with waitFor, settle and waitForToast before it asserts. The private
 * helpers find the goods list and the grid and pull the tab's SwipeRefreshLayout. They also feed
 * the album and crop results that change the head picture, then read its colour once Glide has
 * reloaded it.
 */
package com.lantavex.tongdaobocai;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.data.MyDBOpenHelper;
import com.lantavex.tongdaobocai.ui.activity.ActivitiesActivity;
import com.lantavex.tongdaobocai.ui.activity.BetRecordActivity;
import com.lantavex.tongdaobocai.ui.activity.BuyTicketsActivity;
import com.lantavex.tongdaobocai.ui.activity.CollectActivity;
import com.lantavex.tongdaobocai.ui.activity.ExchangeCommodityActivity;
import com.lantavex.tongdaobocai.ui.activity.ExchangePrizesActivity;
import com.lantavex.tongdaobocai.ui.activity.LoginActivity;
import com.lantavex.tongdaobocai.ui.activity.MessageActivity;
import com.lantavex.tongdaobocai.ui.activity.RechargeActivity;
import com.lantavex.tongdaobocai.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.Server;

import static com.lantavex.tongdaobocai.AccountTest.profileTab;
import static com.lantavex.tongdaobocai.AccountTest.screen;
import static com.lantavex.tongdaobocai.AccountTest.tap;
import static com.lantavex.tongdaobocai.AccountTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3, profile jobs: the profile tab, the head picture, settings and messages. */
public class ProfileTest extends AppTestCase {

    /**
     * Returns the tab's goods list only once its adapter is set, because getAdapter() stays null
     * until the goods have been loaded.
     */
    private static ListView goods(Activity main) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.logo_listview);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Pulls the profile tab down: the layout turns its spinner on and calls its refresh listener. */
    private static void pullToRefresh(Activity main) throws Exception {
        // Starts from the grid, which only this tab holds, and climbs through the parents to the
        // first SwipeRefreshLayout, so the pull reaches this page's layout.
        View page = main.findViewById(R.id.logo_gridview);
        while (!(page instanceof SwipeRefreshLayout)) { // other tabs' pages have a swipe_refresh too
            page = (View) page.getParent();
        }
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page;
        pull(swipe);
        // The spinner going off shows that the refresh listener has handled the reload.
        waitFor(() -> !swipe.isRefreshing());
    }

    /** Taps grid entry i and returns the screen it starts. */
    private static String grid(Activity main, int i) {
        ((GridView) main.findViewById(R.id.logo_gridview)).performItemClick(null, i, i);
        // performItemClick only records the start in the shadow, so the next started intent is
        // read from it; null means the entry started nothing, as entry 7 does.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Taps grid entry i and returns the activity of the given class that the tap starts, found by
     * follow.
     */
    private static <T extends Activity> T open(Activity main, int i, Class<T> screen) throws Exception {
        ((GridView) main.findViewById(R.id.logo_gridview)).performItemClick(null, i, i);
        return follow(main, screen);
    }

    /** Whether the image shows a picture Glide loaded (not one set directly). */
    private static boolean fromGlide(ImageView image) {
        // A null drawable counts as not loaded, and a bitmap the app sets directly is not a
        // GlideBitmapDrawable, which tells a crop preview apart from the reloaded picture.
        return image.getDrawable() != null && image.getDrawable().getCurrent() instanceof GlideBitmapDrawable;
    }

    @Test
    public void loggedOutProfileShowsLoginAndGoodsAndRefreshes() throws Exception {
        MainActivity main = profileTab().get();
        waitFor(() -> fromGlide((ImageView) main.findViewById(R.id.logo_head))); // the default head
        assertTrue(main.findViewById(R.id.logo_login_qq).isShown());
        assertFalse(main.findViewById(R.id.logo_username).isShown());
        assertFalse(main.findViewById(R.id.ll_after_landing).isShown());
        ListView list = goods(main);
        // The stub shop has five goods, and the first row's name is checked against the server's
        // first entry.
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Server.data("shop").getAsJsonArray("goods").get(0).getAsJsonObject().get("name").getAsString(),
                text(row, R.id.item_tv_name));
        // While logged out, the exchange button on a goods row leads to login.
        row.findViewById(R.id.item_time_introduce).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Lets the earlier loads finish, so the pull below is the only reload in flight.
        settle();
        JsonObject shop = Server.data("shop");
        JsonArray all = shop.getAsJsonArray("goods"), two = new JsonArray();
        two.add(all.get(0));
        two.add(all.get(1));
        // Only the first two goods are kept, so a count of 2 after the pull proves the list was
        // reloaded from the server; the finally puts the full array back for the other tests.
        shop.add("goods", two);
        try {
            pullToRefresh(main);
            assertEquals(2, list.getAdapter().getCount());
        } finally {
            shop.add("goods", all);
        }
    }

    @Test
    public void loggedInProfileShowsUserGoldGoodsAndRefreshes() throws Exception {
        loginAs("100001");
        MainActivity main = profileTab().get();
        // The gold for user 100001 arrives from the server with the 金币 suffix, and the user name
        // comes from the same load.
        waitFor(() -> "10000金币".equals(title(main, R.id.tv_user_gold)));
        assertEquals("test", title(main, R.id.logo_username));
        assertFalse(main.findViewById(R.id.logo_login_qq).isShown());
        ListView list = goods(main);
        // Row 4 is the last of the five goods; logged in, its button opens the exchange screen and
        // passes the shop's qq value as the "QQ" extra.
        list.getAdapter().getView(4, null, list).findViewById(R.id.item_time_introduce).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExchangePrizesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Server.data("shop").get("qq").getAsString(), next.getStringExtra("QQ"));

        // With the stored gold set to 77, a pull must reload the balance, so 10000金币 becomes 77金币.
        server.user("100001").gold = 77;
        pullToRefresh(main);
        waitFor(() -> "77金币".equals(title(main, R.id.tv_user_gold)));
    }

    @Test
    public void gridEntriesOpenTheirScreensBehindTheLoginGate() throws Exception {
        MainActivity main = profileTab().get();
        // Expected screens for entries 0 to 6 while logged out; entries 1, 4 and 6 sit behind the
        // login gate and start LoginActivity.
        Class<?>[] screens = {SettingActivity.class, LoginActivity.class, MessageActivity.class, ActivitiesActivity.class,
                LoginActivity.class, ExchangeCommodityActivity.class, LoginActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), grid(main, i));
        }
        // Entry 7 starts nothing and only shows a toast.
        assertNull(grid(main, 7));
        waitForToast("敬请期待!");
        tap(main, R.id.image_booking);
        waitFor(() -> true); // runs what re-enables ButterKnife's clicks (a static flag) before the next test
        assertEquals(BuyTicketsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With the login flag set directly, the three gated entries start their own screens.
        BaseAplication.getInstanse().setIslogin(true);
        assertEquals(CollectActivity.class.getName(), grid(main, 1));
        assertEquals(RechargeActivity.class.getName(), grid(main, 4));
        assertEquals(BetRecordActivity.class.getName(), grid(main, 6));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newHeadPictureIsUploadedAndReloadedFromTheServer() throws Exception {
        loginAs("100001");
        MainActivity main = profileTab().get();
        ImageView head = (ImageView) main.findViewById(R.id.logo_head);
        waitFor(() -> fromGlide(head));
        // The first change goes through the camera choice, whose result leads to a crop request
        // for head.jpg in external storage.
        head.performClick();
        PopupWindow popup = shadowOf(getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.photo_take).performClick();
        // Returning RESULT_OK with no data for the camera request makes the app start the crop
        // intent that is checked below.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")), crop.intent.getData());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // On the album path the picked URI is passed to the crop intent, and a red crop is then
        // uploaded and shown.
        assertEquals(picked, cropAndUpload(main, head, picked, Color.RED).intent.getData());
        assertEquals(Color.RED, shownColour(head));
        // The stored image URL is kept so the test can show that the second upload produces a
        // different one.
        String first = server.user("100001").imageurl;
        cropAndUpload(main, head, picked, Color.BLUE); // a second change shows its own picture
        assertEquals(Color.BLUE, shownColour(head));
        assertNotEquals(first, server.user("100001").imageurl);

        // A fresh main screen loads the head from the URL the server stored, so blue here shows
        // that the last upload persisted.
        ImageView afterRestart = (ImageView) profileTab().get().findViewById(R.id.logo_head);
        waitFor(() -> fromGlide(afterRestart));
        assertEquals(Color.BLUE, shownColour(afterRestart));
    }

    /** Picks from the album, crops to a picture of one colour and waits for the reloaded head; returns the crop. */
    private static ShadowActivity.IntentForResult cropAndUpload(Activity main, ImageView head, Uri picked, int colour)
            throws Exception {
        // Lets queued main-thread work run first, as after the tap in the grid test, so the head's
        // next click is taken.
        waitFor(() -> true);
        head.performClick();
        PopupWindow popup = shadowOf(getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.photo_album).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The crop result carries a 160×160 bitmap of one colour in the "data" extra.
        Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(colour);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Right after the crop, the head shows the bitmap set directly, not one from Glide; only
        // after the upload and reload does the wait below end.
        assertFalse(fromGlide(head));
        waitFor(() -> fromGlide(head));
        return crop;
    }

    /** The head's centre colour, its JPEG noise rounded off. */
    private static int shownColour(ImageView head) {
        Bitmap shown = ((GlideBitmapDrawable) head.getDrawable().getCurrent()).getBitmap();
        int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Each channel above 200 becomes 255 and the rest become 0, so a JPEG pixel such as (250,
        // 12, 8) rounds to (255, 0, 0), equal to Color.RED.
        return Color.rgb(Color.red(c) > 200 ? 255 : 0, Color.green(c) > 200 ? 255 : 0, Color.blue(c) > 200 ? 255 : 0);
    }

    @Test
    public void betRecordsRefreshOnceAndAskAgainForAFailedPage() throws Exception {
        loginAs("100001");
        // Eleven bets of 10 to 20 gold fill one page of ten, with one left for page 2.
        for (int i = 0; i < 11; i++) {
            QuizTest.order("100001", "2017081900117", 1.68, 10 + i);
        }
        BetRecordActivity records = open(profileTab().get(), 6, BetRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recycle_bet_record);
        waitFor(() -> list.getAdapter() != null);
        // The list's parent is the layout that takes the pull.
        pull((View) list.getParent());
        pull((View) list.getParent()); // twice quickly: page 1 is shown once
        settle();
        assertEquals(11, list.getAdapter().getItemCount()); // ten and the footer
        LocalData.Code = "100009"; // the server refuses page 2
        // Scrolling to the end asks for page 2 as the refused user, and settle lets that request
        // fail.
        QuizTest.scrollToEnd(list);
        settle();
        LocalData.Code = "100001";
        // Scrolls back to the top and advances the clock two seconds so the smooth scroll ends;
        // scrolling down again asks for page 2 as 100001, which gives 11 rows plus the footer.
        list.smoothScrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        QuizTest.scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void settingsClearCacheCheckUpdateAndLogOut() throws Exception {
        loginAs("100001");
        ActivityController<MainActivity> ctl = profileTab();
        MainActivity main = ctl.get();
        // A 4096-byte file in the cache dir gives the settings screen a nonzero cache size to show
        // and then clear.
        File junk = new File(main.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        SettingActivity s = open(main, 0, SettingActivity.class);
        // The label gains the size once the cache has been measured, so the wait ends when it
        // differs from the bare label.
        waitFor(() -> !title(s, R.id.tv_clean_cache).equals("清除缓存"));
        tap(s, R.id.tv_clean_cache);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitForToast("清除完毕");
        assertFalse(junk.exists());
        // Once cleared, the size reads 0 B after two spaces.
        assertEquals("清除缓存  0 B", title(s, R.id.tv_clean_cache));

        tap(s, R.id.tv_check_update);
        waitForToast("当前版本为最新版本");

        tap(s, R.id.btn_exit);
        // Confirming log-out finishes settings and clears LocalData.Code.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(s::isFinishing);
        assertNull(LocalData.Code);
        // Pausing and resuming the main screen makes the profile tab show the logged-out views
        // again.
        ctl.pause().resume();
        assertTrue(main.findViewById(R.id.logo_login_qq).isShown());
        assertFalse(main.findViewById(R.id.ll_after_landing).isShown());
    }

    @Test
    public void newerVersionIsOfferedButAnUnsignedDownloadIsRefused() throws Exception {
        // Mounted storage lets the app try the download, and versionName 0.9 in the shadow package
        // manager makes the server's version count as newer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(getApplication().getPackageManager()).getInternalMutablePackageInfo(getApplication().getPackageName())
                .versionName = "0.9";
        SettingActivity s = screen(SettingActivity.class);
        // With no cache and no login, settings shows the 无缓存 toast and hides the exit button.
        waitForToast("无缓存");
        assertFalse(s.findViewById(R.id.btn_exit).isShown());
        tap(s, R.id.tv_check_update);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        JsonObject latest = Server.data("users").getAsJsonObject("update");
        // The dialog's title and message come from the stub's users.update entry.
        assertEquals("发现新版本:" + latest.get("hint").getAsString(), shadowOf(dialog).getTitle().toString());
        assertEquals(latest.get("msg").getAsString(), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The failed download leaves no update.apk behind and starts no further activity.
        waitForToast("下载失败");
        assertFalse(new File(Environment.getExternalStorageDirectory(), "update.apk").exists());
        assertNull(shadowOf(s).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED); // nowhere to download to
        // The latest dialog is the earlier progress dialog, so the wait below ends only when a new
        // update dialog appears.
        Dialog progress = ShadowDialog.getLatestDialog();
        tap(s, R.id.tv_check_update);
        waitFor(() -> ShadowDialog.getLatestDialog() != progress);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming again shows a ProgressDialog, but with storage unmounted it is not left
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog does not stay
    }

    @Test
    public void messagesShowTheStoredRowsOrEmpty() throws Exception {
        MainActivity main = profileTab().get();
        MessageActivity m = open(main, 2, MessageActivity.class);
        // With no stored messages, the empty image shows.
        assertTrue(m.findViewById(R.id.iv_empty).isShown());

        // The rows go straight into the app's message table through its own open helper, and the
        // screen is then opened again to read them.
        SQLiteDatabase db = new MyDBOpenHelper(main).getWritableDatabase();
        for (Object[] row : new Object[][]{{1, "开奖", "06-01 10:00", "第一条"}, {1, "活动", "06-02 09:30", "第二条"}}) {
            db.execSQL("insert into message (type, title, time, msg) values (?, ?, ?, ?)", row);
        }
        db.close();
        m = open(main, 2, MessageActivity.class);
        assertFalse(m.findViewById(R.id.iv_empty).isShown());
        RecyclerView list = (RecyclerView) m.findViewById(R.id.recycle_message);
        // Both rows appear in insertion order: the first has the title 开奖 and the second has the
        // content 第二条.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("开奖", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("第二条", text(list.getChildAt(1), R.id.tv_content));
        assertEquals("06-02 09:30", text(list.getChildAt(1), R.id.tv_msg_time));
    }
}
