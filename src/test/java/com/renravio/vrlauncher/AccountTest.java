/*
 * Drives the app's account screens under Robolectric against a local AccountServer. Each test
 * reaches 我的 from the hub, opens the register, login, reset, profile or settings screen by
 * clicking, types into its fields, and reads back toasts, shown texts and the server's own
 * records. The server is started for each test and NcyAccountApi.host is pointed at it. The saved
 * account is cleared first, so tests don't see each other's sign-in. After another screen
 * finishes, the kept MainActivity controller is paused and resumed so 我的 shows the new account
 * state before it is checked.
 */
package com.renravio.vrlauncher;

import static com.renravio.vrlauncher.StartTest.texts;
import static com.renravio.vrlauncher.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordano.accountsdk.NcyAccountApi;
import com.renravio.vrlauncher.model.bean.Info;
import com.renravio.vrlauncher.ui.EntryActivity;
import com.renravio.vrlauncher.ui.MainActivity;
import com.renravio.vrlauncher.util.PrefsStore;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import accountserver.AccountServer;

/** The account jobs from the app's own screens (我的, behind the hub's download icon) against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static final String PHONE = "13800001234";
    /**
     * Nine characters, inside the 8-20 range the login screen demands; "short", with five, is
     * refused.
     */
    static final String PASSWORD = "password1";
    /**
     * The nick the tests expect 我的 and the server to hold for PHONE's account until it is changed.
     */
    static final String NICK = "用户1234";
    @Rule
    public final StartTest.Store hosted = new StartTest.Store();
    private AccountServer accounts;
    /**
     * Kept so tests can pause and resume 我的 after a screen they opened from it has finished.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void startAccountServer() throws Exception {
        accounts = new AccountServer(0);
        accounts.start();
        // Routes the app's account requests to this test's server, at whatever host it reports.
        NcyAccountApi.host = accounts.host();
        PrefsStore.getInstance().remove("infomation"); // the store and the account outlive each test's app
        Info.mInstance = null;
    }

    @After
    public void stopAccountServer() {
        accounts.stop();
    }

    /** 我的: the hub's download icon opens the store on it */
    private MainActivity me(Activity hub) {
        hub.findViewById(R.id.download).performClick();
        // Builds MainActivity from the intent the click started and runs it through setup, keeping
        // its controller in main.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
        return main.get();
    }

    private MainActivity me() {
        return me(Robolectric.buildActivity(EntryActivity.class).setup().get());
    }

    /** clicks the view and gives the screen it opens */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // stores the result.
        return (T) StartTest.start(shadowOf(from).getNextStartedActivity());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity logIn(Activity login, String phone, String password) {
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        // The screen is returned so callers can chain opening it, logging in and waiting on it.
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** 我的, after logging in there */
    private MainActivity signedIn() throws Exception {
        accounts.register(PHONE, PASSWORD);
        MainActivity me = me();
        final Activity login = logIn(open(me, R.id.login), PHONE, PASSWORD);
        // The login screen finishing is taken as the sign-in having gone through.
        waitFor(login::isFinishing);
        // Pausing and resuming lets 我的 re-read the account before the caller checks it.
        main.pause().resume();
        return me;
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void registerSendsACodeCountsDownWantsTheAgreementAndSignsInWithTheRightCode() throws Exception {
        MainActivity me = me();
        final Activity register = open(me, R.id.register);
        type(register, R.id.phone, PHONE);
        register.findViewById(R.id.verify_code).performClick();
        // The code request goes to the server, so the test waits for its toast instead of
        // asserting at once.
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // One second of main-looper time moves the resend label to 59s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59s后重新发送", text(register, R.id.verify_code));

        type(register, R.id.code, "wrong!");
        type(register, R.id.password, PASSWORD);
        register.findViewById(R.id.register).performClick();
        // Checked without waiting: the missing agreement is refused on the screen before any
        // request, even with a wrong code typed.
        assertEquals("您未同意协议", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.agree).performClick();
        register.findViewById(R.id.register).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());

        // The first code the server recorded for PHONE.
        type(register, R.id.code, accounts.codes.get(PHONE)[0]);
        register.findViewById(R.id.register).performClick();
        waitFor(register::isFinishing);
        main.pause().resume();
        assertTrue(shown(me).toString(), shown(me).contains(NICK));
    }

    @Test
    public void aCodeSmsFillsTheRegisterScreensCodeEvenWhenShorterThanSix() throws Exception {
        Activity register = open(me(), R.id.register);
        // The body is 15 characters, 30 bytes in UTF-16BE, with a four-digit code at its end.
        byte[] text = "【脑穿越VR】验证码:1234".getBytes("UTF-16BE");
        ByteArrayOutputStream pdu = new ByteArrayOutputStream(); // an SMS-DELIVER as the radio hands it over, in UCS-2
        pdu.write(new byte[] {0, 4, 4, (byte) 0x81, 0x01, 0x56, 0, 8, 0x52, 0x10, 0x10, 0, 0, 0, 0, (byte) text.length});
        pdu.write(text);
        register.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu.toByteArray()}));
        // The broadcast reaches the register screen's receiver only once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals("1234", text(register, R.id.code));
    }

    @Test
    public void logInFromMeAndSeeTheNickThere() throws Exception {
        MainActivity me = signedIn();
        assertTrue(shown(me).toString(), shown(me).contains(NICK));
    }

    @Test
    public void anInvalidPhoneIsRefusedBeforeAnyRequestAndAWrongPasswordShowsTheServersMessage() throws Exception {
        accounts.register(PHONE, PASSWORD);
        MainActivity me = me();
        // An 11-digit number the screen refuses on its own; its message is read from the shown
        // texts, not from a toast.
        Activity login = logIn(open(me, R.id.login), "12345678901", PASSWORD);
        assertTrue(shown(login).toString(), shown(login).contains("手机号不正确"));
        assertTrue(login.findViewById(R.id.login).isClickable()); // it is made unclickable while a request runs

        type(login, R.id.phone, PHONE);
        type(login, R.id.password, "short");
        login.findViewById(R.id.login).performClick();
        assertTrue(shown(login).toString(), shown(login).contains("密码长度为8-20个字符"));

        // Long enough to pass the screen's check, so this attempt does reach the server, which
        // rejects it.
        type(login, R.id.password, "password2");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the app signed out.
        assertFalse(Info.getInstance().hasLogin());
    }

    @Test
    public void aLoginWhileTheAccountServerIsDownIsToldAndCanBeTriedAgain() throws Exception {
        MainActivity me = me();
        final Activity login = open(me, R.id.login);
        // Stopped after the screen is up, so only the login request finds no server.
        accounts.stop();
        logIn(login, PHONE, PASSWORD);
        // The button turning clickable again marks the end of the failed request.
        waitFor(() -> login.findViewById(R.id.login).isClickable());
        assertEquals("服务器异常，请稍后再试...", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.login).isClickable());
    }

    @Test
    public void resetThePasswordWithACodeAndLogInWithTheNewOne() throws Exception {
        accounts.register(PHONE, PASSWORD);
        MainActivity me = me();
        final Activity reset = open(open(me, R.id.login), R.id.reset);
        type(reset, R.id.phone, PHONE);
        reset.findViewById(R.id.verify_code).performClick();
        // The code is in the server's records once the server got the request, so the test waits
        // for that rather than for a toast.
        waitFor(() -> accounts.codes.containsKey(PHONE));
        type(reset, R.id.code, accounts.codes.get(PHONE)[0]);
        type(reset, R.id.password, "password2");
        reset.findViewById(R.id.submit).performClick();
        waitFor(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful reset closes the reset screen.
        assertTrue(reset.isFinishing());

        // A fresh login screen opened from 我的, this time with the new password.
        final Activity again = logIn(open(me, R.id.login), PHONE, "password2");
        waitFor(again::isFinishing);
        main.pause().resume();
        assertTrue(shown(me).toString(), shown(me).contains(NICK));
    }

    @Test
    public void atTheNextStartTheHubSignsTheSavedAccountInSilently() throws Exception {
        signedIn();
        Info.mInstance = null; // the next start is a new process; the app's own copy is gone, the SDK keeps the account
        PrefsStore.getInstance().remove("infomation");
        // The activity StartTest.launch gives is used as the hub, as EntryActivity is in me().
        MainActivity me = me(StartTest.launch());
        assertTrue(shown(me).toString(), shown(me).contains(NICK));
    }

    @Test
    public void theScreensReadBackASavedAccountWithNoSexNorAvatarAtTheNextStart() throws Exception {
        signedIn();
        // Unlike the test above, the saved "infomation" entry is kept, so the start has to read it
        // back; the only check is that the start still reaches EntryActivity.
        Info.mInstance = null;
        assertEquals(EntryActivity.class, StartTest.launch().getClass());
    }

    @Test
    public void changeGenderAndNickOnTheProfileScreensWhereAnEmptyOrTooLongNickIsRefused() throws Exception {
        MainActivity me = signedIn();
        final Activity profile = open(me, R.id.infomation);
        profile.findViewById(R.id.gender).performClick();
        confirm(); // 女
        waitFor(() -> "女".equals(text(profile, R.id.gender)));
        assertEquals("女", text(profile, R.id.gender));

        final Activity name = open(profile, R.id.nick);
        // An empty nick is refused with a toast.
        type(name, R.id.nick, "");
        name.findViewById(R.id.save).performClick();
        assertEquals("未填写姓名", ShadowToast.getTextOfLatestToast());
        // Four times four characters plus one makes 17, one over the limit the toast names.
        type(name, R.id.nick, "星际旅人".repeat(4) + "星");
        name.findViewById(R.id.save).performClick();
        assertEquals("姓名不超过16个字符", ShadowToast.getTextOfLatestToast());
        assertEquals(NICK, accounts.accounts.get(PHONE).get("nick").getAsString()); // neither was sent
        type(name, R.id.nick, "星际旅人");
        name.findViewById(R.id.save).performClick();
        // The screen finishing marks the nick as saved; both 我的 and the server's record are then
        // checked.
        waitFor(name::isFinishing);
        main.pause().resume();
        assertTrue(shown(me).toString(), shown(me).contains("星际旅人"));
        assertEquals("星际旅人", accounts.accounts.get(PHONE).get("nick").getAsString());
    }

    @Test
    public void logOutFromSettingsAndMeOffersLoginAgain() throws Exception {
        MainActivity me = signedIn();
        final Activity setting = open(me, R.id.setting_rl);
        setting.findViewById(R.id.logout).performClick();
        // Confirms the dialog the logout button opens.
        confirm();
        waitFor(setting::isFinishing);
        main.pause().resume();
        // Once signed out, 我的 shows the account view again and hides the profile one.
        assertEquals(View.VISIBLE, me.findViewById(R.id.account).getVisibility());
        assertEquals(View.INVISIBLE, me.findViewById(R.id.infomation).getVisibility());
    }
}
