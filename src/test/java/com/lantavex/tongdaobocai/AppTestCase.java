package com.lantavex.tongdaobocai;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.ui.fragment.DataFragment;
import com.lantavex.tongdaobocai.utils.SharedPreUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import stubserver.Server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: a fresh replacement server on a free port, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Server server;
    /** What the app's event handlers threw: the event bus only logs it, and the page is left broken. */
    private final List<Throwable> handlerErrors = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = Server.start(0);
        LocalData.BASE_HTTP_URL_BALL = LocalData.BASE_HTTP_URL_UC = "http://127.0.0.1:" + server.port();
        LocalData.Code = null;
        LocalData.partnerkey = null;
        LocalData.totalgold = 0;
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onHandlerError(SubscriberExceptionEvent e) {
        handlerErrors.add(e.throwable);
    }

    @After
    public void stopServer() throws Exception {
        // Runs what is still posted, e.g. ButterKnife's re-enabling of clicks, which is static.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // A new process gets a new event bus: pages of this test's screens must not hear the next one's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        DataFragment.nanmeiList = null;
        if (!handlerErrors.isEmpty()) {
            throw new AssertionError("an event handler threw", handlerErrors.get(0));
        }
    }

    /** Runs the main looper until the condition holds (server answers arrive on it), at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until every request the app has made is answered and its answer handled. */
    protected static void settle() throws Exception {
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        do { // an answer's handler may make the next request
            waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    /** What a login sets (the code, saved, and the login flag), for reaching a screen logged in quickly. */
    protected static void loginAs(String code) {
        LocalData.Code = code;
        SharedPreUtils.getInstance().setUserCode("code", code);
        BaseAplication.getInstanse().setIslogin(true);
    }

    /** A later start (the guide already seen), once StartActivity has started the main screen. */
    protected static StartActivity laterStart() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("acount_login", 0).edit().putInt("acountLogin", 1).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return start;
    }

    /** Taps a bottom tab of the main screen and returns the view of the page it shows. */
    protected static View openTab(MainActivity main, int tabId) throws Exception {
        main.findViewById(tabId).performClick();
        waitFor(() -> true);
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** Waits until the activity starts another, then starts that one as the system would. */
    protected static <T extends Activity> T follow(final Activity from, Class<T> expected) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertTrue(next[0].getComponent().getClassName(), next[0].getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Pulls the list down: the layout turns its spinner on and calls the refresh listener the screen gave it. */
    protected static void pull(View swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) swipe).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
