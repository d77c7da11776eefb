/*
 * Drives the account screens in Robolectric against the replacement server: helpers type into
 * fields by id and tap buttons, follow carries each started intent into the next screen, and
 * waitFor runs the main looper until server answers are handled. Each test starts logged out and
 * checks outcomes by screen texts, toasts, LocalData.Code and the server's own records, such as
 * issued SMS codes and stored users.
 */
package com.lantavex.tongdaobocai;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.ui.activity.LoginActivity;
import com.lantavex.tongdaobocai.ui.activity.MessageTestActivity;
import com.lantavex.tongdaobocai.ui.activity.NewPasswordSettingActivity;
import com.lantavex.tongdaobocai.ui.activity.PasswordSettingActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3, account jobs: log in, register by phone, reset the password, QQ and WeChat sign-in. */
public class AccountTest extends AppTestCase {

    /** Starts the app (guide already seen) and opens the profile tab; the controller drives its lifecycle. */
    static ActivityController<MainActivity> profileTab() throws Exception {
        // laterStart returns once StartActivity has queued its intent; taking that intent and
        // building MainActivity from it mirrors the system launching the main screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(laterStart()).getNextStartedActivity()).setup();
        tap(main.get(), R.id.tab_logo);
        // The tab switch counts as done once the profile page's grid is on screen.
        waitFor(() -> main.get().findViewById(R.id.logo_gridview).isShown());
        return main;
    }

    /**
     * performClick runs the listener at once; anything it posts or requests still needs waitFor.
     */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Built with no intent, so the screen gets no extras, and run through to resumed.
     */
    static <T extends Activity> T screen(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Searches the whole window, so views in a title bar outside the content view are found too.
     */
    static String title(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static LoginActivity login(LoginActivity login, String user, String password) {
        type(login, R.id.login_input_username, user);
        type(login, R.id.login_input_password, password);
        tap(login, R.id.login_btn_logining);
        return login;
    }

    /** Sends the SMS code to the phone, then types in the code the server issued and goes on. */
    private void verifyPhone(MessageTestActivity m, String phone) throws Exception {
        type(m, R.id.test_phone_number, phone);
        tap(m, R.id.test_send_number);
        // The code is known only after the server has recorded the send request, which arrives
        // asynchronously.
        waitFor(() -> server.sms.containsKey(phone));
        type(m, R.id.test_verification_number, server.sms.get(phone));
        tap(m, R.id.text_succed_finish);
    }

    private static PasswordSettingActivity setPassword(PasswordSettingActivity p, String name, String password) {
        type(p, R.id.setting_username, name);
        type(p, R.id.setting_password, password);
        type(p, R.id.setting_sure_password, password);
        tap(p, R.id.sure);
        return p;
    }

    private static void waitForName(Activity main, String name) throws Exception {
        waitFor(() -> name.equals(title(main, R.id.logo_username)));
    }

    @Test
    public void logInFromProfileTabShowsTheUser() throws Exception {
        MainActivity main = profileTab().get();
        tap(main, R.id.logo_login_qq);
        LoginActivity login = login(follow(main, LoginActivity.class), "test", "123456");
        // The login screen finishes itself after a successful answer; the server gives user test
        // the code 100001.
        waitFor(login::isFinishing);
        assertEquals("100001", LocalData.Code);
        // Robolectric does not hand results back by itself, so the login's result is delivered to
        // the main screen here, as on returning to it.
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Waiting for the gold text lets the main screen finish handling the result before the
        // name and button are checked.
        waitFor(() -> "10000金币".equals(title(main, R.id.tv_user_gold)));
        assertEquals("test", title(main, R.id.logo_username));
        assertFalse(main.findViewById(R.id.logo_login_qq).isShown());
    }

    @Test
    public void logInRefusesEmptyFieldsAndWrongPassword() throws Exception {
        // A blank-only password counts as empty; the second try differs only by a wrong password.
        LoginActivity login = login(screen(LoginActivity.class), "test", "   ");
        waitForToast("账号和密码不能为空!");
        login = login(screen(LoginActivity.class), "test", "654321");
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        // Neither try logged in: the code reset before each test is still null.
        assertNull(LocalData.Code);
    }

    @Test
    public void registerByPhoneLogsTheNewUserIn() throws Exception {
        LoginActivity login = screen(LoginActivity.class);
        tap(login, R.id.login_register);
        MessageTestActivity m = follow(login, MessageTestActivity.class);
        // One verification screen serves several flows; its title shows which button opened it.
        assertEquals("注册", title(m, R.id.textview_title));
        verifyPhone(m, "13512345678");
        MainActivity main = follow(setPassword(follow(m, PasswordSettingActivity.class), "wangwu", "pw1234"), MainActivity.class);
        waitForName(main, "wangwu");
        // The server's record for the new code holds the verified phone, so the number travelled
        // from the SMS screen through password setting.
        assertEquals("13512345678", server.user(LocalData.Code).mobile);
    }

    @Test
    public void registerRefusesShortPhoneWrongCodeAndTakenName() throws Exception {
        // Opened directly with extra type=1, skipping the login screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageTestActivity.class).putExtra("type", 1);
        MessageTestActivity m = Robolectric.buildActivity(MessageTestActivity.class, intent).setup().get();
        // Ten digits only, which the screen rejects with a toast.
        type(m, R.id.test_phone_number, "1351234567");
        tap(m, R.id.test_send_number);
        waitForToast("请输入11位手机号");
        type(m, R.id.test_phone_number, "13512345678");
        tap(m, R.id.test_send_number);
        waitFor(() -> server.sms.containsKey("13512345678"));
        // Appending a digit makes the typed code differ from the issued one.
        type(m, R.id.test_verification_number, server.sms.get("13512345678") + "0");
        tap(m, R.id.text_succed_finish);
        waitForToast("验证码错误");
        assertNull(shadowOf(m).getNextStartedActivity());

        intent = new Intent(RuntimeEnvironment.getApplication(), PasswordSettingActivity.class)
                .putExtra("type", 1).putExtra("mobile", "13512345678");
        // The name test already exists on the server, so registration is refused; the screen
        // closes and nobody is logged in.
        PasswordSettingActivity p = setPassword(Robolectric.buildActivity(PasswordSettingActivity.class, intent).setup().get(),
                "test", "pw1234");
        waitForToast("用户名已存在");
        assertTrue(p.isFinishing());
        assertNull(LocalData.Code);
    }

    @Test
    public void resetForgottenPasswordOnlyForRegisteredPhone() throws Exception {
        LoginActivity login = screen(LoginActivity.class);
        tap(login, R.id.login_forget_password);
        MessageTestActivity m = follow(login, MessageTestActivity.class);
        assertEquals("找回密码", title(m, R.id.textview_title));
        // A number with no account: refused, and the server sends no SMS.
        type(m, R.id.test_phone_number, "13512345678");
        tap(m, R.id.test_send_number);
        waitForToast("该手机号未注册");
        assertTrue(server.sms.isEmpty());
        // This number belongs to a registered user, so its SMS flow leads on to setting a new
        // password.
        verifyPhone(m, "13900000001");
        NewPasswordSettingActivity np = follow(m, NewPasswordSettingActivity.class);
        type(np, R.id.setting_new_password, "newpw1");
        type(np, R.id.setting_sure_new_password, "newpw1");
        tap(np, R.id.setting_sure);
        follow(np, MainActivity.class);

        // After the reset, the name with 654321 is refused, while the phone number with the new
        // password logs in as code 100002.
        login(screen(LoginActivity.class), "zhangsan", "654321");
        waitForToast("账号或密码错误");
        LoginActivity ok = login(screen(LoginActivity.class), "13900000001", "newpw1");
        waitFor(ok::isFinishing);
        assertEquals("100002", LocalData.Code);

        server.stop(); // the reset request fails
        // A fresh reset screen with the server down shows the failure toast.
        np = screen(NewPasswordSettingActivity.class);
        type(np, R.id.setting_new_password, "newpw2");
        type(np, R.id.setting_sure_new_password, "newpw2");
        tap(np, R.id.setting_sure);
        waitForToast("密码重置失败");
    }

    @Test
    public void qqSignInRegistersOnceThenLogsIn() throws Exception {
        LoginActivity login = screen(LoginActivity.class);
        tap(login, R.id.login_qq_logining);
        MessageTestActivity m = follow(login, MessageTestActivity.class);
        // Opening phone verification closes the login screen.
        assertTrue(login.isFinishing());
        assertEquals("验证您的手机", title(m, R.id.textview_title));
        verifyPhone(m, "13512345678");
        PasswordSettingActivity p = follow(m, PasswordSettingActivity.class);
        // The name field comes prefilled with the nickname from the QQ user info.
        assertEquals("QQ用户", title(p, R.id.setting_username));
        MainActivity main = follow(setPassword(p, "QQ用户", "pw1234"), MainActivity.class);
        waitForName(main, "QQ用户");
        Server.User u = server.user(LocalData.Code);
        // The new server user carries the open id and head image that the QQ SDK classes supply.
        assertEquals(Tencent.STAND_IN_OPENID, u.thirdauthorid);
        assertEquals(UserInfo.STAND_IN_HEAD, u.imageurl);

        // Logged out again; the second QQ sign-in skips verification, goes straight to the main
        // screen and gets the same user's code.
        LocalData.Code = null;
        login = screen(LoginActivity.class);
        tap(login, R.id.login_qq_logining);
        follow(login, MainActivity.class);
        assertEquals(u.code, LocalData.Code);
    }

    @Test
    public void weChatSignInOnlySendsTheAuthRequest() throws Exception {
        LoginActivity login = screen(LoginActivity.class);
        // Cleared first so the assertion sees only this tap's request.
        WXAPIFactory.lastRequest = null;
        tap(login, R.id.login_weixin_logining);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.lastRequest).scope);
        // Runs the looper once so anything posted after the send happens before checking that no
        // screen started and the login stays open.
        waitFor(() -> true);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
