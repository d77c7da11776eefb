/*
 * Robolectric tests of how the app launches. A first start goes through the guide page to
 * MainActivity, while a later start opens MainActivity directly, and each of its five tabs shows a
 * single fragment with its own title. A saved user code is restored when the application is
 * created again. An unreachable server leaves StartActivity open with a toast and starts nothing.
 */
package com.lantavex.tongdaobocai;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.ui.activity.GuidancePageActivity;
import com.lantavex.tongdaobocai.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    @Test
    public void firstStartOpensGuideThenMain() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        GuidancePageActivity guide = follow(start, GuidancePageActivity.class);
        // partnerkey must already be set by the time the guide has opened.
        assertNotNull(LocalData.partnerkey);
        assertTrue(start.isFinishing());
        guide.findViewById(R.id.btn_enter).performClick();
        follow(guide, MainActivity.class);
    }

    @Test
    public void laterStartOpensMainWithFiveTabs() throws Exception {
        MainActivity main = follow(laterStart(), MainActivity.class);
        String[] titles = {"24h小时:一句话新闻", "推荐", "竞猜", "数据", "我的"};
        int[] tabs = {R.id.tab_time, R.id.tab_recommend, R.id.tab_quiz, R.id.tab_data, R.id.tab_logo};
        for (int i = 0; i < tabs.length; i++) {
            // After each tab click the wait lets the fragment switch happen before the check.
            main.findViewById(tabs[i]).performClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return true;
                }
            });
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only one fragment in main_container may be visible; a second one fails the "one
                // tab at a time" assertion.
                if (f.getId() == R.id.main_container && f.isVisible()) {
                    assertTrue("one tab at a time", shown == null);
                    shown = f;
                }
            }
            // The visible fragment's title bar must show the title that belongs to this tab.
            assertEquals(titles[i], ((TextView) shown.getView().findViewById(R.id.tv_center)).getText().toString());
        }
    }

    @Test
    public void savedLoginIsRestoredWhenTheAppStartsAgain() throws Exception {
        SharedPreUtils.getInstance().setUserCode("code", "100001");
        // Running the application's onCreate again reads the saved code, as a fresh launch would.
        RuntimeEnvironment.getApplication().onCreate();
        final MainActivity main = AccountTest.profileTab().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The profile name turns into test once user 100001 has been loaded.
                return "test".equals(AccountTest.title(main, R.id.logo_username));
            }
        });
    }

    @Test
    public void serverDownToastsAndStays() throws Exception {
        // The server is stopped before StartActivity is built, so its first request fails.
        server.stop();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitForToast("服务器连接失败");
        assertFalse(start.isFinishing());
        // Nothing was started, so the app stays on the start screen.
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }
}
