/*
 * Robolectric tests that drive the recharge flow from the profile grid, through choosing an amount
 * and a channel, to each payment SDK's answer. They check what the server credits and what the
 * recharge records list then shows, and they also cover the goods, prize-exchange, exchange-record
 * and activities screens. Tests talk to the app through static fields: LocalData, the payment
 * classes' result fields and WXAPIFactory.lastRequest. resetStandIns puts these back after every
 * test. The static helpers at the end open the profile tab logged in or out, build the pay-method
 * screen with a channel already tapped, bind RecyclerView rows directly, and join several views'
 * texts with spaces so that one assertion can check a whole row.
 */
package com.lantavex.tongdaobocai;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.ui.activity.ActivitiesActivity;
import com.lantavex.tongdaobocai.ui.activity.BetRecordActivity1;
import com.lantavex.tongdaobocai.ui.activity.BuyErrorActivity;
import com.lantavex.tongdaobocai.ui.activity.BuySucceedActivity;
import com.lantavex.tongdaobocai.ui.activity.ExchangeCommodityActivity;
import com.lantavex.tongdaobocai.ui.activity.ExchangePrizesActivity;
import com.lantavex.tongdaobocai.ui.activity.ExchangeRecordActivity;
import com.lantavex.tongdaobocai.ui.activity.LoginActivity;
import com.lantavex.tongdaobocai.ui.activity.RechargeActivity;
import com.lantavex.tongdaobocai.ui.activity.RechargeTypeActivity;
import com.lantavex.tongdaobocai.ui.fragment.LogoFragment;
import com.lantavex.tongdaobocai.utils.SharedPreUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge and its payment, recharge records, prize exchange, exchange records, activities (issue 8). */
public class RechargeTest extends AppTestCase {

    /**
     * Runs after every test and restores the static values the tests change: the default Alipay
     * status, the UnionPay answer "cancel", no recorded WeChat request and no recharge id. Without
     * this, a test that set "9000" would make a later test's Alipay payment succeed, while
     * unpaidOrRefusedPaymentsCreditNothing relies on the default leading to the failure screen.
     */
    @After
    public void resetStandIns() {
        PayTask.resultStatus = "6001";
        UPPayAssistEx.payResult = "cancel";
        WXAPIFactory.lastRequest = null;
        LocalData.rechargeid = null;
    }

    @Test
    public void alipayRechargePaidCreditsOnceAndProfileShowsNewGold() throws Exception {
        // User 100001 starts at 10000 coins, and the profile must show that first so that the
        // later 12000 proves the balance changed.
        ActivityController<MainActivity> main = openProfile("100001");
        waitFor(() -> text(profile(main.get()), R.id.tv_user_gold).equals("10000金币"));
        RechargeActivity recharge = follow(gridItem(main.get(), 4), RechargeActivity.class);
        waitFor(() -> texts(recharge, R.id.webView).contains("充值说明"));
        // The second preset amount fills 2000 coins, which the next screen prices at 20.0 yuan,
        // that is 100 coins to the yuan.
        click(recharge, R.id.tv_recharge_money_two);
        assertEquals("2000", texts(recharge, R.id.et_money));
        click(recharge, R.id.btn_ok);
        RechargeTypeActivity type = follow(recharge, RechargeTypeActivity.class);
        assertEquals("20.0元", texts(type, R.id.tv_price));
        // Set before 立即支付 is tapped, so the Alipay payment that the tap starts answers with this
        // status; with it the flow reaches the success screen.
        PayTask.resultStatus = "9000";
        // rl_pay_mode2 is the Alipay channel (its record reads 支付宝支付), and tv_buy then pays.
        click(type, R.id.rl_pay_mode2, R.id.tv_buy);
        BuySucceedActivity paid = follow(type, BuySucceedActivity.class);
        // The order number on the success screen must match the id kept in LocalData.rechargeid.
        assertEquals("订单号:" + LocalData.rechargeid, texts(paid, R.id.buy_succed_number));
        // 10000 + 2000 = 12000, both in LocalData and on the server; the test waits because
        // crediting finishes after the success screen appears.
        waitFor(() -> LocalData.totalgold == 12000 && server.user("100001").gold == 12000);
        // The success screen made again (it confirms in every onCreate) credits nothing more.
        Robolectric.buildActivity(BuySucceedActivity.class, paid.getIntent()).setup();
        // Still 12000 and not 14000: building the screen again with the same intent must not add
        // the 2000 a second time.
        waitFor(() -> LocalData.totalgold == 12000);
        assertEquals(12000, server.user("100001").gold);

        // buy_succed_look opens the recharge records list.
        click(paid, R.id.buy_succed_look);
        RecyclerView list = records(follow(paid, BetRecordActivity1.class));
        assertEquals(2, list.getAdapter().getItemCount()); // the recharge and the footer
        // texts joins channel, yuan, status and coins with single spaces, so the whole row is
        // checked at once.
        assertEquals("支付宝支付 20元 支付成功 2000金币", texts(row(list, 0), R.id.tv_pay_mode, R.id.id_pay_money,
                R.id.tv_pay_status, R.id.id_pay_gold));
        // The profile is checked after a pause and resume of the main screen, and the test waits
        // there for the new balance of 12000.
        main.pause().resume();
        waitFor(() -> text(profile(main.get()), R.id.tv_user_gold).equals("12000金币"));
    }

    @Test
    public void unpaidOrRefusedPaymentsCreditNothing() throws Exception {
        loginAs("100002");
        // Alipay unpaid: its failure screen.
        RechargeTypeActivity type = pay(R.id.rl_pay_mode2);
        follow(type, BuyErrorActivity.class);
        // The failure path both toasts 支付失败 and finishes the pay-method screen.
        assertTrue("支付失败".equals(ShadowToast.getTextOfLatestToast()) && type.isFinishing());
        // UnionPay cancelled: back without a screen; failed: the failure screen.
        type = pay(R.id.rl_pay_mode3);
        // UnionPay runs as an activity started for result; unionPayReturns hands its answer back,
        // here the default "cancel".
        unionPayReturns(type);
        // A cancelled payment only finishes the screen and starts no further activity.
        assertTrue(type.isFinishing() && shadowOf(type).getNextStartedActivity() == null);
        // "fail" instead of "cancel" leads to BuyErrorActivity.
        UPPayAssistEx.payResult = "fail";
        type = pay(R.id.rl_pay_mode3);
        unionPayReturns(type);
        follow(type, BuyErrorActivity.class);
        // WeChat: the server's order goes to WeChat, and nothing answers.
        type = pay(R.id.rl_pay_mode1);
        // The WeChat request is made only after the server returns an order, so the test waits
        // until one is recorded.
        waitFor(() -> WXAPIFactory.lastRequest != null);
        PayReq req = (PayReq) WXAPIFactory.lastRequest;
        assertEquals("WX_APP_ID_PLACEHOLDER Sign=WXPay", req.appId + " " + req.packageValue);
        // The prepay id comes from the server's order and the signature has 32 characters; the
        // screen finishes without waiting for WeChat to answer.
        assertTrue(req.prepayId.startsWith("wx") && req.sign.length() == 32 && type.isFinishing());

        // A fresh records screen lists every order this test made: four unpaid orders plus the
        // footer gives 5.
        RecyclerView list = records(Robolectric.buildActivity(BetRecordActivity1.class).setup().get());
        assertEquals(5, list.getAdapter().getItemCount());
        // Newest first: WeChat, the failed UnionPay order, the cancelled UnionPay order, and then
        // the first Alipay order.
        String[] channels = {"微信支付", "银联支付", "银联支付", "支付宝支付"};
        for (int i = 0; i < 4; i++) {
            assertEquals(channels[i] + " 待支付", texts(row(list, i), R.id.tv_pay_mode, R.id.tv_pay_status));
        }
        // None of the four orders changed the server's balance of 500 coins.
        assertEquals(500, server.user("100002").gold);

        // A code the server does not know is refused: UnionPay gets no tn and says so.
        LocalData.Code = "999999";
        type = pay(R.id.rl_pay_mode3);
        // With the code refused, the tn request ends in a network-failure dialog instead of
        // starting the UnionPay activity.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("网络连接失败,请重试!", dialog());
        assertNull(shadowOf(type).getNextStartedActivity());
        WXAPIFactory.lastRequest = null; // nor WeChat
        pay(R.id.rl_pay_mode1);
        // Pending work is allowed to finish before the test checks that no WeChat request was
        // recorded.
        settle();
        assertNull(WXAPIFactory.lastRequest);
    }

    @Test
    public void unreadableRechargeAnswerStopsASecondAttempt() throws Exception {
        loginAs("100001");
        PayTask.resultStatus = "8000"; // the first payment is still being confirmed: the screen stays
        RechargeTypeActivity type = pay(R.id.rl_pay_mode2);
        // Status 8000 only toasts and leaves the pay screen open, so tv_buy can be tapped again.
        waitForToast("支付结果确认中");
        // The recharge POST under /x answers with plain text that cannot be read as the usual
        // reply.
        server.route("POST", "/x/v1/recharge", r -> "系统繁忙");
        // With /x appended to the base URL, the next recharge request reaches /x/v1/recharge, the
        // route just set.
        LocalData.BASE_HTTP_URL_BALL += "/x";
        click(type, R.id.tv_buy);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The unreadable answer ends in the same network-failure dialog that refused requests
        // show.
        assertEquals("网络连接失败,请重试!", dialog());
    }

    @Test
    public void amountMustBeFrom1000To50000() throws Exception {
        loginAs("100001");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        EditText money = (EditText) recharge.findViewById(R.id.et_money);
        // Typed in turn: empty, one below the minimum, one above the maximum, a number too large
        // for an int, and then both limits.
        for (String s : new String[]{"", "999", "50001", "12345678901", "1000", "50000"}) {
            money.setText(s);
            click(recharge, R.id.btn_ok);
            Intent next = shadowOf(recharge).getNextStartedActivity();
            // Only 1000 and 50000 pass, and the coin count reaches the next screen as the int
            // extra "fen".
            if (s.equals("1000") || s.equals("50000")) {
                assertEquals(Integer.parseInt(s), next.getIntExtra("fen", -1));
            } else {
                // Empty input has its own toast, and all other rejected values share a single
                // toast.
                assertEquals(s.isEmpty() ? "金币数不能为空!" : "单次充值的金币数不能小于1000或者大于500000", ShadowToast.getTextOfLatestToast());
                // A rejected amount starts no activity.
                assertNull(next);
            }
        }
    }

    @Test
    public void recordsShowNoDataWhenNoneAndLoadTheNextPageAtTheEnd() throws Exception {
        // User 100003 has no recharge records on the server.
        loginAs("100003");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // tv_right in the recharge screen's title bar opens the records list.
        click(recharge, R.id.tv_right);
        BetRecordActivity1 empty = follow(recharge, BetRecordActivity1.class);
        waitFor(() -> empty.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
        assertEquals("充值记录", texts(empty, R.id.tv_center));

        // Eleven WeChat orders is one more than the ten a page holds, so a second page exists;
        // each wait makes sure the orders are created one after another.
        for (int i = 0; i < 11; i++) {
            WXAPIFactory.lastRequest = null;
            pay(R.id.rl_pay_mode1);
            waitFor(() -> WXAPIFactory.lastRequest != null);
        }
        RecyclerView list = records(Robolectric.buildActivity(BetRecordActivity1.class).setup().get());
        assertEquals(11, list.getAdapter().getItemCount()); // page 1 (ten) and the footer
        assertEquals("上拉加载更多...", texts(row(list, 10), R.id.foot_view_item_tv)); // page 2 is there
        // Scrolling to the footer and idling the main looper for two seconds triggers the load of
        // the next page.
        list.smoothScrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Ten rows, plus the eleventh order from page 2, plus the footer, gives 12.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("微信支付 待支付", texts(row(list, 10), R.id.tv_pay_mode, R.id.tv_pay_status));
        assertEquals("没有更多了...", texts(row(list, 11), R.id.foot_view_item_tv));
        pull((View) list.getParent());
        pull((View) list.getParent()); // twice quickly: page 1 is shown once
        settle();
        // Back to page 1's ten rows and the footer, so 11 and not 21 or 22.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void exchangeShowsGoodsAndCopiesQqAfterLogin() throws Exception {
        // Logged out (null code), grid position 5 opens the goods list.
        ExchangeCommodityActivity goods = follow(gridItem(openProfile(null).get(), 5), ExchangeCommodityActivity.class);
        ListView list = (ListView) goods.findViewById(R.id.commodity_listview);
        waitFor(() -> list.getAdapter() != null);
        // The server offers seven goods.
        assertEquals(7, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("国足主场球衣 30000", texts(row, R.id.item_tv_name, R.id.item_tv_gold));
        // Exchanging while logged out goes to login first.
        row.findViewById(R.id.item_time_introduce).performClick();
        follow(goods, LoginActivity.class);
        BaseAplication.getInstanse().setIslogin(true); // as login sets it
        row.findViewById(R.id.item_time_introduce).performClick();
        ExchangePrizesActivity prizes = follow(goods, ExchangePrizesActivity.class);
        // The QQ number on the prize screen is what the copy button puts on the clipboard, and a
        // confirmation dialog follows.
        assertEquals("800012345", texts(prizes, R.id.tv_qq_number));
        click(prizes, R.id.tv_copy_number);
        assertEquals("800012345", ((ClipboardManager) prizes.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制到剪切板", dialog());
    }

    @Test
    public void exchangeRecordsFromTheGoodsTitleBar() throws Exception {
        // The same goods list, this time for a logged-in user.
        ExchangeCommodityActivity goods = follow(gridItem(openProfile("100001").get(), 5), ExchangeCommodityActivity.class);
        // tv_right in the goods title bar opens the exchange records.
        click(goods, R.id.tv_right);
        ExchangeRecordActivity records = follow(goods, ExchangeRecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.exchange_record_listview);
        waitFor(() -> list.getAdapter() != null);
        // User 100001 has two exchange records.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("球迷围巾 兑换金币:8000 2017-08-15 09:05 待发货", texts(list.getAdapter().getView(0, null, list),
                R.id.item_textview_name, R.id.item_tv_gold, R.id.item_tv_time, R.id.item_tv_suss));
        // exchange_back finishes the records screen.
        click(records, R.id.exchange_back);
        assertTrue(records.isFinishing());
    }

    @Test
    public void exchangeRecordsNoneOrRefused() throws Exception {
        loginAs("100002");
        // Each build runs onCreate, which asks for the records; user 100002 has none, so a toast
        // appears.
        Robolectric.buildActivity(ExchangeRecordActivity.class).setup();
        waitForToast("暂无兑换记录");
        // Without a user code the request is refused, and a different toast says so.
        LocalData.Code = null;
        Robolectric.buildActivity(ExchangeRecordActivity.class).setup();
        waitForToast("获取列表失败");
    }

    @Test
    public void activitiesShowTitleAndGoBackButRechargeNeedsLogin() throws Exception {
        MainActivity main = openProfile(null).get();
        // Logged out, the recharge entry at position 4 goes to login instead.
        follow(gridItem(main, 4), LoginActivity.class);
        // The activities entry at position 3 opens without logging in.
        ActivitiesActivity activities = follow(gridItem(main, 3), ActivitiesActivity.class);
        assertEquals("活动", texts(activities, R.id.tv_center));
        click(activities, R.id.btn_cancle);
        assertTrue(activities.isFinishing());
    }

    /** Starts the app as a returning user (saved by login as code; logged out if null) and opens the profile tab. */
    static ActivityController<MainActivity> openProfile(String code) throws Exception {
        // Saving the code where login keeps it and setting the flag makes the next start restore
        // this user; a null code leaves the user logged out.
        if (code != null) {
            SharedPreUtils.getInstance().setUserCode("code", code);
            BaseAplication.getInstanse().setIslogin(true);
        }
        // MainActivity is built from the intent that the later-start StartActivity fired, just as
        // when a user comes back to the app.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(laterStart()).getNextStartedActivity()).setup();
        // tab_logo switches to the profile, and the test then waits until its LogoFragment is
        // visible.
        click(main.get(), R.id.tab_logo);
        waitFor(() -> profile(main.get()) != null);
        return main;
    }

    /**
     * Returns the visible LogoFragment's view, or null until it is visible, which is the condition
     * openProfile polls for.
     */
    static View profile(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LogoFragment && f.isVisible()) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps the profile grid's entry; returns the activity that starts what it opens. */
    private static MainActivity gridItem(MainActivity main, int position) {
        ((GridView) profile(main).findViewById(R.id.logo_gridview)).performItemClick(null, position, position);
        return main;
    }

    /** The pay-method screen for 1000 coins with the channel chosen and 立即支付 tapped. */
    private static RechargeTypeActivity pay(int channel) {
        // Built directly with fen 1000, the lowest amount allowed, so the amount screen is
        // skipped.
        RechargeTypeActivity type = Robolectric.buildActivity(RechargeTypeActivity.class, new Intent().putExtra("fen", 1000)).setup().get();
        // Picks the channel first, then buys.
        click(type, channel, R.id.tv_buy);
        return type;
    }

    private static RecyclerView records(BetRecordActivity1 records) throws Exception {
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recycle_bet_record);
        // The adapter is only set later, so the list is returned once it has one.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Runs UnionPay's stand-in that the activity started for result, and hands its answer back. */
    static void unionPayReturns(Activity payer) throws Exception {
        // Takes the PayActivity the payer started for result and passes its result code and intent
        // back to the payer's onActivityResult.
        PayActivity pay = follow(payer, PayActivity.class);
        shadowOf(payer).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    static void click(Activity a, int... ids) {
        for (int id : ids) {
            // Ids are clicked in the order given; an id the activity does not have throws a
            // NullPointerException.
            a.findViewById(id).performClick();
        }
    }

    static String texts(Activity a, int... ids) {
        // Searches the whole window, so ids in title bars are found too.
        return texts(a.getWindow().getDecorView(), ids);
    }

    static String texts(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            // Joins the texts with single spaces and no leading space; for example, views showing
            // 微信支付 and 待支付 give "微信支付 待支付".
            b.append(b.length() == 0 ? "" : " ").append(text(root, id));
        }
        return b.toString();
    }

    static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The row at position as the list's adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // Creates and binds a fresh holder instead of reading the RecyclerView's laid-out
        // children, so rows that are off screen and the footer can be read too.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        // Uses the row's own view type, so the footer gets its own layout.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }
}
