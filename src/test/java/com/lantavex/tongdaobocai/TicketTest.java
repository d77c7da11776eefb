/*
 * Drives ticket booking through Robolectric, from the profile screen through the intro, seat
 * choice, order form, region picker, payment and ticket records. The helpers intro() and order()
 * rebuild the path that most tests start from, and order() builds on intro(). The payment SDKs are
 * stubs steered by static fields: PayTask.resultStatus, UPPayAssistEx.payResult and
 * WXAPIFactory.lastRequest. resetStandIns puts those fields back after each test. Orders sent to
 * the test server pile up in server.orders, and lastOrder reads the newest one.
 */
package com.lantavex.tongdaobocai;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.lantavex.tongdaobocai.cascade.activity.MainActivity1;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.ui.activity.BuyErrorActivity;
import com.lantavex.tongdaobocai.ui.activity.BuySucceedActivity;
import com.lantavex.tongdaobocai.ui.activity.BuyTicketRecord;
import com.lantavex.tongdaobocai.ui.activity.BuyTicketsActivity;
import com.lantavex.tongdaobocai.ui.activity.ChooseSeatActivity;
import com.lantavex.tongdaobocai.ui.activity.OrderDetailsActivity;
import com.lantavex.tongdaobocai.ui.activity.OrderDetailsActivity1;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.Map;

import static com.lantavex.tongdaobocai.RechargeTest.click;
import static com.lantavex.tongdaobocai.RechargeTest.dialog;
import static com.lantavex.tongdaobocai.RechargeTest.row;
import static com.lantavex.tongdaobocai.RechargeTest.texts;
import static com.lantavex.tongdaobocai.RechargeTest.unionPayReturns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ticket booking: intro, seats, order form with the region picker, payment, ticket records (issue 9). */
public class TicketTest extends AppTestCase {

    /**
     * The stub fields are static and outlive a test, so a paid "9000" or "success" left behind
     * would change the outcome of later tests. These are the same values the stubs start with.
     */
    @After
    public void resetStandIns() {
        PayTask.resultStatus = "6001";
        UPPayAssistEx.payResult = "cancel";
        WXAPIFactory.lastRequest = null;
    }

    @Test
    public void introDialsTheHotlineAndOpensSeats() throws Exception {
        BuyTicketsActivity intro = intro();
        assertEquals("国足十二强赛购票", texts(intro, R.id.tv_center));
        click(intro, R.id.ll);
        Intent dial = shadowOf(intro).getNextStartedActivity();
        // Action and data are compared as one string, so a failure shows both.
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getData());
        click(intro, R.id.btn_buy);
        follow(intro, ChooseSeatActivity.class);
    }

    @Test
    public void chosenSeatsGoToTheOrderForm() throws Exception {
        // order() picks one ticket in each of two levels, and 2 tickets come to 400元. That is 200元
        // a ticket for both levels, matching 4 tickets for 800元 in the next test.
        assertEquals("2张 400元", texts(order(), R.id.tv_page, R.id.tv_price));
    }

    @Test
    public void seatsAtMostFourAndNoneCannotBeCommitted() throws Exception {
        ChooseSeatActivity seats = Robolectric.buildActivity(ChooseSeatActivity.class).setup().get();
        // With nothing chosen, committing only shows the dialog, and no screen is started.
        click(seats, R.id.btn_commit);
        assertEquals("您还没有选择商品", dialog());
        assertNull(shadowOf(seats).getNextStartedActivity());
        RecyclerView levels = (RecyclerView) seats.findViewById(R.id.ticket_level_recycle);
        // Position 0 is the header, so the levels sit at positions 1 to 8.
        assertEquals(9, levels.getAdapter().getItemCount()); // the header and eight levels
        View first = row(levels, 1), last = row(levels, 8);
        // Decrease on a count of 0 leaves it at 0, and the increase then makes the last level 1.
        // Three more on the first level give 3 + 1 = 4 tickets, 800元.
        tap(last, R.id.btnDecrease, R.id.btnIncrease);
        tap(first, R.id.btnIncrease, R.id.btnIncrease, R.id.btnIncrease);
        assertEquals("共4张 总价800元", texts(seats, R.id.tv_amount, R.id.tv_total_price));
        // A fifth ticket is refused with the dialog, and the last level stays at 1 with the totals
        // unchanged.
        tap(last, R.id.btnIncrease);
        assertEquals("每个人只能购买最多四站票", dialog());
        assertEquals("共4张 总价800元 1", texts(seats, R.id.tv_amount, R.id.tv_total_price) + " " + texts(last, R.id.etAmount));
        // The last level goes 1 → 0 and then stays 0. The first goes 3 → 2, leaving 2 tickets,
        // 400元.
        tap(last, R.id.btnDecrease, R.id.btnDecrease);
        tap(first, R.id.btnDecrease);
        assertEquals("共2张 总价400元 2 0", texts(seats, R.id.tv_amount, R.id.tv_total_price) + " "
                + texts(first, R.id.etAmount) + " " + texts(last, R.id.etAmount));
    }

    @Test
    @Config(qualifiers = "land") // fewer rows on screen: rows scrolled away are used again for others
    public void levelRowsScrolledAwayAndBackShowTheirOwnCounts() throws Exception {
        BuyTicketsActivity intro = intro();
        click(intro, R.id.btn_buy);
        ChooseSeatActivity seats = follow(intro, ChooseSeatActivity.class);
        RecyclerView levels = (RecyclerView) seats.findViewById(R.id.ticket_level_recycle);
        // Rows are laid out after setup, so this waits for position 1 to exist before tapping it.
        waitFor(() -> levels.getLayoutManager().findViewByPosition(1) != null);
        tap(levels.getLayoutManager().findViewByPosition(1), R.id.btnIncrease, R.id.btnIncrease);
        scroll(levels, 8);
        StringBuilder shown = new StringBuilder();
        for (int p = 2; p <= 8; p++) {
            View v = levels.getLayoutManager().findViewByPosition(p);
            // Positions not laid out add nothing, so only the rows actually on screen are checked.
            shown.append(v == null ? "" : text(v, R.id.etAmount));
        }
        // "0+" needs at least one shown row and all of them at 0. A reused view still showing
        // level 1's "2" would fail, and the message shows what was seen.
        assertTrue(shown.toString(), shown.toString().matches("0+"));
        scroll(levels, 0);
        // Back at the top, position 1 must show its own 2 again, and the totals must not have
        // changed during the scrolling.
        assertEquals("2 共2张 总价400元", text(levels.getLayoutManager().findViewByPosition(1), R.id.etAmount) + " "
                + texts(seats, R.id.tv_amount, R.id.tv_total_price));
    }

    @Test
    public void orderFormTakesRegionAndDeliveryThenGoesToPayment() throws Exception {
        OrderDetailsActivity order = order();
        // The countdown starts at ten minutes. Either "10分0秒" or any "9分…秒" is accepted, since
        // time passes before the check.
        waitFor(() -> texts(order, R.id.tv_buy_3).matches("(10分0|9分\\d+)秒"));
        click(order, R.id.icon_unselect);
        assertTrue(order.findViewById(R.id.layout01).isShown() && !order.findViewById(R.id.layout02).isShown());
        click(order, R.id.tv_city);
        MainActivity1 picker = follow(order, MainActivity1.class);
        // Items 2, 1 and 1 of the province, city and district lists give the region asserted
        // below. The position also serves as the item id.
        int[] lists = {R.id.lv_province, R.id.lv_city, R.id.lv_district}, choices = {2, 1, 1};
        for (int i = 0; i < 3; i++) {
            ((ListView) picker.findViewById(lists[i])).performItemClick(null, choices[i], choices[i]);
        }
        click(picker, R.id.btn_confirm);
        // The picker's result is not delivered to the order form automatically. receiveResult
        // passes it back, matched by the intent that started the picker.
        shadowOf(order).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("广东省 深圳市 南山区", texts(order, R.id.tv_province, R.id.tv_city, R.id.tv_county));
        click(order, R.id.icon_select);
        assertTrue(!order.findViewById(R.id.layout01).isShown() && order.findViewById(R.id.layout02).isShown());
        click(order, R.id.tv_buy);
        OrderDetailsActivity1 pay = follow(order, OrderDetailsActivity1.class);
        // The remaining seconds travel as an extra, with -1 if absent. The order began at 600
        // seconds, so a little over 590 is allowed for time spent getting here.
        int remaining = pay.getIntent().getIntExtra("remaining", -1);
        assertTrue(String.valueOf(remaining), remaining > 590 && remaining <= 600);
        assertEquals("2张 400元", texts(pay, R.id.tv_page, R.id.tv_price));
        // The pay screen counts on from that value, unpadded: for example, 595 shows as "9分55秒".
        waitFor(() -> texts(pay, R.id.tv_buy_3).equals(remaining / 60 + "分" + remaining % 60 + "秒"));
    }

    @Test
    public void paidTicketOpensTheSuccessScreen() throws Exception {
        // The user code logged in here appears as usercode in each order that lastOrder reads.
        loginAs("100001");
        OrderDetailsActivity order = order();
        click(order, R.id.tv_buy);
        OrderDetailsActivity1 pay = follow(order, OrderDetailsActivity1.class);
        settle();
        // Each channel's order at the server is this one: two tickets, 400元, this user.
        click(pay, R.id.tv_buy);
        // WeChat is the channel chosen at first, and its request reaches the stub only after the
        // server's order answer, hence the wait.
        waitFor(() -> WXAPIFactory.lastRequest != null);
        assertEquals("2 400 100001 wechat", lastOrder());
        // rl_pay_mode3 picks UnionPay, whose stub answers "cancel" by default, so the pay screen
        // stays open for the next channel.
        click(pay, R.id.rl_pay_mode3, R.id.tv_buy);
        unionPayReturns(pay);
        assertEquals("2 400 100001 unionpay", lastOrder());
        // "9000" makes the Alipay stub answer paid, which opens the success screen and finishes
        // the pay screen.
        PayTask.resultStatus = "9000";
        click(pay, R.id.rl_pay_mode2, R.id.tv_buy);
        follow(pay, BuySucceedActivity.class);
        assertTrue(pay.isFinishing());
        assertEquals("2 400 100001 alipay", lastOrder());
        settle(); // the success screen confirms no recharge: the gold the profile loaded stays
        assertEquals(10000, LocalData.totalgold);
    }

    /**
     * The newest order the test server recorded, with count, money, usercode and channel joined in
     * that order.
     */
    private String lastOrder() {
        Map<String, Object> o = server.orders.get(server.orders.size() - 1);
        return o.get("count") + " " + o.get("money") + " " + o.get("usercode") + " " + o.get("channel");
    }

    /**
     * Opens the pay screen directly, skipping the booking flow, for one ticket at 200元 with the
     * given seconds left.
     */
    private static OrderDetailsActivity1 payScreen(int remaining) {
        return Robolectric.buildActivity(OrderDetailsActivity1.class, new Intent()
                .putExtra("count", "1张").putExtra("price", "200元").putExtra("remaining", remaining)).setup().get();
    }

    @Test
    public void unpaidTicketFailsOrStaysAndTheOrderExpires() throws Exception {
        // 600 seconds keeps this order from expiring while the test runs.
        OrderDetailsActivity1 pay = payScreen(600);
        // WeChat (chosen at first): the server's order goes to WeChat, and nothing answers.
        click(pay, R.id.tv_buy);
        waitFor(() -> WXAPIFactory.lastRequest != null);
        PayReq req = (PayReq) WXAPIFactory.lastRequest;
        // The WeChat request carries a prepay id starting with "wx" and the fixed package value
        // "Sign=WXPay".
        assertTrue(req.prepayId.startsWith("wx") && "Sign=WXPay".equals(req.packageValue));
        // UnionPay cancelled stays; failed shows the failure screen; paid the success screen.
        click(pay, R.id.rl_pay_mode3, R.id.tv_buy);
        unionPayReturns(pay);
        // A cancelled UnionPay payment starts no screen, so the user can pay again.
        assertNull(shadowOf(pay).getNextStartedActivity());
        UPPayAssistEx.payResult = "fail";
        click(pay, R.id.tv_buy);
        unionPayReturns(pay);
        follow(pay, BuyErrorActivity.class);
        UPPayAssistEx.payResult = "success";
        click(pay, R.id.tv_buy);
        unionPayReturns(pay);
        follow(pay, BuySucceedActivity.class);
        // Alipay unpaid: the failure screen.
        click(pay, R.id.rl_pay_mode2, R.id.tv_buy);
        follow(pay, BuyErrorActivity.class);
        // The toast carries Alipay's status, 6001, the stub's default unpaid answer.
        assertTrue("支付失败6001".equals(ShadowToast.getTextOfLatestToast()) && pay.isFinishing());

        // An expired order is not paid.
        OrderDetailsActivity1 expired = payScreen(1);
        waitFor(() -> texts(expired, R.id.tv_buy_3).equals("订单失效，请重新下单"));
        WXAPIFactory.lastRequest = null;
        click(expired, R.id.tv_buy);
        settle();
        assertNull(WXAPIFactory.lastRequest);

        // A WeChat order answer that is not JSON: said, and nothing is paid.
        server.route("GET", "/x/v1/pay/wechatpay/do", r -> "系统繁忙");
        // The base URL gains "/x" so the app's requests reach routes registered under "/x", such
        // as the non-JSON answer above.
        LocalData.BASE_HTTP_URL_BALL += "/x";
        click(payScreen(600), R.id.tv_buy);
        waitForToast("返回错误");
    }

    @Test
    public void ticketRecordsShowThreeTabsAndGoBack() throws Exception {
        BuyTicketsActivity intro = intro();
        click(intro, R.id.tv_right);
        BuyTicketRecord records = follow(intro, BuyTicketRecord.class);
        TabLayout tabs = (TabLayout) records.findViewById(R.id.tab_record);
        assertEquals(3, tabs.getTabCount());
        assertEquals("购票成功 尚未支付 购票失败", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // btn_cancle finishes the records screen, which returns to the intro.
        click(records, R.id.btn_cancle);
        assertTrue(records.isFinishing());
    }

    /** From the app's start: the profile's booking image opens the ticket intro. */
    private static BuyTicketsActivity intro() throws Exception {
        MainActivity main = RechargeTest.openProfile(null).get();
        RechargeTest.profile(main).findViewById(R.id.image_booking).performClick();
        return follow(main, BuyTicketsActivity.class);
    }

    /** From the app's start: one ticket of each of two levels chosen and committed. */
    private static OrderDetailsActivity order() throws Exception {
        BuyTicketsActivity intro = intro();
        click(intro, R.id.btn_buy);
        ChooseSeatActivity seats = follow(intro, ChooseSeatActivity.class);
        RecyclerView levels = (RecyclerView) seats.findViewById(R.id.ticket_level_recycle);
        // Rows 1 and 2 are the first two levels, since position 0 is the header.
        tap(row(levels, 1), R.id.btnIncrease);
        tap(row(levels, 2), R.id.btnIncrease);
        assertEquals("共2张 总价400元", texts(seats, R.id.tv_amount, R.id.tv_total_price));
        click(seats, R.id.btn_commit);
        return follow(seats, OrderDetailsActivity.class);
    }

    /** Scrolls as a finger would, rows leaving and coming one by one, until position p is shown. */
    private static void scroll(RecyclerView list, int p) throws Exception {
        list.smoothScrollToPosition(p);
        // Each poll runs the main looper 100 ms forward so the smooth scroll advances. The wait
        // ends only once scrolling has stopped and position p is laid out.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && list.getLayoutManager().findViewByPosition(p) != null;
        });
    }

    /**
     * Ids are looked up inside the given row, so the same button ids in other rows are never hit.
     * Clicks happen in the order given.
     */
    private static void tap(View row, int... ids) {
        for (int id : ids) {
            row.findViewById(id).performClick();
        }
    }
}
