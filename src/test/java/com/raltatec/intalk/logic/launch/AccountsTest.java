/*
 * Robolectric tests of account flows against a stub server: login at start and from the number
 * form, area picking, SMS and mail registration, password reset and change, and logout. Under
 * Robolectric a startActivity call is only recorded, so the helpers click a view, take the
 * recorded intent and build that activity themselves; screens are chained this way. Server state
 * (users, SMS codes, mailed passwords, online users, tokens) is read directly from server.store
 * and server.im to confirm each outcome. Asynchronous results are polled with Wait.until.
 */
package com.raltatec.intalk.logic.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.common.entity.AreaEntity;
import com.common.util.ToolUtils;
import com.quavinex.net.openmob.mobileimsdk.android.ClientCoreSDK;
import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.logic.alarm.AlarmsActivity;
import com.raltatec.intalk.logic.chat_friend.RosterActivity_2_5;
import com.raltatec.intalk.logic.more.MoreActivity;
import com.raltatec.intalk.logic.register.ForgetPassWordActivity;
import com.raltatec.intalk.logic.register.RegisterActivity;
import com.raltatec.intalk.logic.register.RegisterActivity2;
import com.raltatec.intalk.logic.register.RegistrationAgreementAct;
import com.raltatec.jchat.view.pylistview.SideBar;
import com.telbelix.discovery.base.DiscoveryAct;
import com.telbelix.myself.area.AreaAct;
import com.telbelix.myself.safe.changepwd.ChangePwdAct;
import com.telbelix.myself.safe.forgetpwd.ForgetPwdTwoAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountsTest extends AppTest {

    @Test
    public void autoLoginAtStartOpensTheTabs() throws Exception {
        Store.User u = server.store.addUser("13800000001", "86", "secret1");
        PortalActivity p = loginAtStart(u, "secret1");
        assertTrue(server.im.isOnline(u.uid));
        assertEquals(u.uid, ClientCoreSDK.getInstance().getCurrentLoginUserId());
        assertTrue(openTab(p, R.string.portal_activity_news) instanceof AlarmsActivity);
        assertTrue(openTab(p, R.string.portal_activity_txl) instanceof RosterActivity_2_5);
        assertTrue(openTab(p, R.string.portal_activity_fx) instanceof DiscoveryAct);
        assertTrue(openTab(p, R.string.portal_activity_myself) instanceof MoreActivity);
    }

    /** Builds the activity an intent names, as the system would. */
    static <T extends Activity> T open(Intent i) throws Exception {
        // Loads the activity class the intent names and builds it with setup(), which runs it
        // through create, start and resume with the intent attached; the cast to T is unchecked.
        return (T) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    /** Clicks a view and opens the screen the click starts. */
    static <T extends Activity> T click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // getNextStartedActivity consumes the recorded intent, so each call opens a different
        // screen.
        return open(shadowOf(a).getNextStartedActivity());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String popupText() {
        // Validation messages appear in a popup window; this reads its content_tv from the latest
        // popup.
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content_tv)).getText().toString();
    }

    static void waitToast(String text) {
        // Polls until a toast with exactly this text has been shown.
        Wait.until(() -> ShadowToast.showedToast(text));
    }

    static String fetch(String url) throws Exception {
        // Reads the whole resource at the URL as UTF-8, so a test can check what a page really
        // serves.
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The login form that LoginNumberAct leads to, with the number typed in. */
    static LoginActivity loginForm(String mobile) throws Exception {
        LoginNumberAct n = Robolectric.buildActivity(LoginNumberAct.class).setup().get();
        type(n, R.id.input_mobile_et, mobile);
        // Clicking next on the number form leads to the password form.
        return click(n, R.id.next_step_tv);
    }

    @Test
    public void logInWithNumberAndPassword() throws Exception {
        Store.User u = server.store.addUser("13930001", "86", "pw3001");
        LoginActivity l = loginForm(u.mobile);
        type(l, R.id.login_form_passwordEdit, "pw3001");
        l.findViewById(R.id.login_form_submigBtn).performClick();
        // Login runs asynchronously; peek waits for the next screen without consuming its intent.
        Wait.until(() -> shadowOf(l).peekNextStartedActivity() != null);
        MoreActivity me = openTab(open(shadowOf(l).getNextStartedActivity()), R.string.portal_activity_myself);
        // The Me tab of the opened screen shows the user's uid; the login form finishes and the
        // user is online on the server.
        assertTrue(text(me, R.id.main_more_settings_kchatIdView).contains(u.uid));
        assertTrue(l.isFinishing());
        assertTrue(server.im.isOnline(u.uid));
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnTheForm() throws Exception {
        Store.User u = server.store.addUser("13930002", "86", "pw3002");
        LoginActivity l = loginForm(u.mobile);
        // A blank password leaves submit disabled, but performClick still runs its handler, which
        // shows the length message in a popup.
        type(l, R.id.login_form_passwordEdit, "   ");
        assertFalse(l.findViewById(R.id.login_form_submigBtn).isEnabled());
        l.findViewById(R.id.login_form_submigBtn).performClick();
        assertEquals(l.getString(R.string.login_form_validate_login_psw_length_less_six), popupText());

        type(l, R.id.login_form_passwordEdit, "wrong1");
        l.findViewById(R.id.login_form_submigBtn).performClick();
        // A wrong password shows a toast; nothing is started and the user stays offline.
        waitToast("Wrong password");
        assertNull(shadowOf(l).peekNextStartedActivity());
        assertFalse(l.isFinishing() || server.im.isOnline(u.uid));
    }

    @Test
    public void pickAnAreaCode() throws Exception {
        LoginNumberAct n = Robolectric.buildActivity(LoginNumberAct.class).setup().get();
        n.findViewById(R.id.getarea_tv).performClick();
        // The intent is kept so that the picker's result can be handed back to it at 557.
        Intent i = shadowOf(n).getNextStartedActivity();
        AreaAct a = open(i);
        ListView list = a.findViewById(R.id.roster_list_listView);
        // The area list's adapter is set asynchronously.
        Wait.until(() -> list.getAdapter() != null);
        SideBar bar = a.findViewById(R.id.sidrbar);
        bar.layout(0, 0, 20, 270); // 27 letters, 10 px each: y 205 is "U"
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 205, 0));
        assertEquals(4, list.getSelectedItemPosition());
        // Clicks row 2's view from the adapter; the picker finishes with its result.
        list.getAdapter().getView(2, null, list).performClick();
        assertTrue(a.isFinishing());
        shadowOf(n).receiveResult(i, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        // Delivering the result puts the picked area's name and code on the form.
        assertEquals("日本 +81", text(n, R.id.getarea_tv));
    }

    /** The phone registration form with an area picked and a number typed; asks the server for an SMS code. */
    static RegisterActivity2 registerForm(String mobile) {
        // The area picker is skipped: its success result is delivered straight to
        // onActivityResult, carrying an entity with id "2" and code "852". The test at 590 then
        // finds code 852 stored as the user's area and id 2 as the country.
        RegisterActivity2 r = Robolectric.buildActivity(RegisterActivity2.class).setup().get();
        AreaEntity hk = new AreaEntity();
        hk.id = "2";
        hk.code = "852";
        r.onActivityResult(AreaAct.SelectAreaRequest, AreaAct.SelectAreaSccess, new Intent().putExtra("AreaEntity", hk));
        type(r, R.id.register_form_emailEdit, mobile);
        r.findViewById(R.id.btn_getcode).performClick();
        return r;
    }

    static void fillCodeAndPasswords(Activity a, String mobile, int code, int pwd, int repwd, String p1, String p2) {
        // The code exists only after the server has handled the request, so this waits for it
        // before typing it.
        Wait.until(() -> server.store.smsCodes.containsKey(mobile));
        type(a, code, server.store.smsCodes.get(mobile));
        type(a, pwd, p1);
        type(a, repwd, p2);
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        RegisterActivity2 r = registerForm("13930003");
        fillCodeAndPasswords(r, "13930003", R.id.getcode_et, R.id.register_form_passwordEdit, R.id.register_form_conformPswEdit, "abc123", "abc123");
        r.findViewById(R.id.register_form_submitBtn).performClick();
        // Success finishes the form and opens the number login screen with the new number filled
        // in.
        Wait.until(r::isFinishing);
        assertTrue(ShadowToast.showedToast(r.getString(R.string.register_form_tips)));
        LoginNumberAct n = open(shadowOf(r).getNextStartedActivity());
        assertEquals("13930003", text(n, R.id.input_mobile_et));
        Store.User u = server.store.byLoginName("13930003");
        assertEquals("852", u.area);
        assertEquals("2", u.country);
        // Logging in with the new password proves the account works.
        loginAtStart(u, "abc123");
    }

    @Test
    public void registerRefusesKnownNumberDifferentPasswordsAndWrongCode() throws Exception {
        server.store.addUser("13930004", "86", "abc123");
        registerForm("13930004");
        // A known number gets a toast and the server issues no SMS code for it.
        waitToast("This number is already registered");
        assertFalse(server.store.smsCodes.containsKey("13930004"));

        RegisterActivity2 r = registerForm("13930005");
        fillCodeAndPasswords(r, "13930005", R.id.getcode_et, R.id.register_form_passwordEdit, R.id.register_form_conformPswEdit, "abc123", "abc124");
        r.findViewById(R.id.register_form_submitBtn).performClick();
        // Different passwords are caught locally, in a popup, before anything is sent.
        assertEquals(r.getString(R.string.register_form_valid_psw_not_same), popupText());
        type(r, R.id.register_form_conformPswEdit, "abc123");
        // Putting "x" in front of the received code makes it wrong; no account is created.
        type(r, R.id.getcode_et, "x" + text(r, R.id.getcode_et));
        r.findViewById(R.id.register_form_submitBtn).performClick();
        waitToast("Wrong verification code");
        assertNull(server.store.byLoginName("13930005"));
    }

    @Test
    public void registrationAgreementPage() throws Exception {
        RegisterActivity2 r = Robolectric.buildActivity(RegisterActivity2.class).setup().get();
        // Clicks the first clickable span in the agreement text, which opens the agreement screen.
        TextView t = r.findViewById(R.id.registration_agreement);
        ((Spanned) t.getText()).getSpans(0, t.length(), ClickableSpan.class)[0].onClick(t);
        RegistrationAgreementAct a = open(shadowOf(r).getNextStartedActivity());
        // The agreement screen adds a WebView as the first child of this layout, and its loaded
        // URL must serve the protocol page.
        WebView w = (WebView) ((ViewGroup) a.findViewById(R.id.registration_agreement_ll)).getChildAt(0);
        assertTrue(fetch(shadowOf(w).getLastLoadedUrl()).contains("intalk_intalk_protocol"));
    }

    static RegisterActivity mailForm(String mail, String pwd, String repwd) {
        // Fills in nickname Mia, the mail and both passwords, ticks the license box and submits.
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(r, R.id.resigter_form_nicknameEdit, "Mia");
        type(r, R.id.register_form_emailEdit, mail);
        type(r, R.id.register_form_passwordEdit, pwd);
        type(r, R.id.register_form_conformPswEdit, repwd);
        ((CheckBox) r.findViewById(R.id.register_form_agreeLisenseCb)).setChecked(true);
        r.findViewById(R.id.register_form_submitBtn).performClick();
        return r;
    }

    @Test
    public void registerByMail() throws Exception {
        RegisterActivity r = mailForm("Mia3@Mail.test", "abc123", "abc123");
        Wait.until(() -> shadowOf(r).peekNextStartedActivity() != null);
        LoginActivity l = open(shadowOf(r).getNextStartedActivity());
        // The mixed-case address comes back lowercased on the login form and is stored lowercased
        // on the server.
        assertEquals("mia3@mail.test", text(l, R.id.login_form_uidEdit));
        assertEquals("Mia", server.store.byLoginName("mia3@mail.test").nickname);
        // The clause link starts an intent whose data URL serves the user agreement page.
        r.findViewById(R.id.register_form_to_clause).performClick();
        assertTrue(fetch(shadowOf(r).getNextStartedActivity().getDataString()).contains("<h1>User agreement</h1>"));
    }

    @Test
    public void registerByMailRefusesDifferentPasswordsAndKnownMail() throws Exception {
        RegisterActivity r = mailForm("mia4@mail.test", "abc123", "abc124");
        // Different passwords set an error on the confirm field instead of submitting.
        assertEquals(r.getString(R.string.register_form_valid_psw_not_same), ((TextView) r.findViewById(R.id.register_form_conformPswEdit)).getError());
        // The mail is attached to another user, so the second submit ends in the mail-exists
        // dialog.
        server.store.addUser("13930010", "86", "abc123").mail = "mia4@mail.test";
        mailForm("mia4@mail.test", "abc123", "abc123");
        String exists = r.getString(R.string.register_form_error_mail_exist);
        Wait.until(() -> exists.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void resetPasswordBySms() throws Exception {
        Store.User u = server.store.addUser("13930006", "86", "abc123");
        // The forgot-password link on the login form opens the SMS reset screen.
        ForgetPwdTwoAct f = click(loginForm(u.mobile), R.id.forget_psw_tv);
        type(f, R.id.phone_et, u.mobile);
        f.findViewById(R.id.btn_getcode).performClick();
        fillCodeAndPasswords(f, u.mobile, R.id.getcode_et, R.id.new_pwd_et, R.id.re_pwd_et, "new123", "new123");
        f.findViewById(R.id.next_btn).performClick();
        Wait.until(f::isFinishing);
        loginAtStart(u, "new123");
    }

    @Test
    public void resetBySmsRefusesUnknownNumberDifferentPasswordsAndWrongCode() throws Exception {
        ForgetPwdTwoAct f = Robolectric.buildActivity(ForgetPwdTwoAct.class).setup().get();
        type(f, R.id.phone_et, "13930011");
        f.findViewById(R.id.btn_getcode).performClick();
        // An unknown number gets a toast instead of a code.
        waitToast("No account with this number");

        Store.User u = server.store.addUser("13930007", "86", "abc123");
        type(f, R.id.phone_et, u.mobile);
        f.findViewById(R.id.btn_getcode).performClick();
        fillCodeAndPasswords(f, u.mobile, R.id.getcode_et, R.id.new_pwd_et, R.id.re_pwd_et, "new123", "new124");
        f.findViewById(R.id.next_btn).performClick();
        // Different new passwords bring up the mismatch toast; then a code of "x" is refused and
        // the screen stays open.
        assertTrue(ShadowToast.showedToast(f.getString(R.string.register_form_valid_psw_not_same)));
        type(f, R.id.re_pwd_et, "new123");
        type(f, R.id.getcode_et, "x");
        f.findViewById(R.id.next_btn).performClick();
        waitToast("Wrong verification code");
        assertFalse(f.isFinishing());
    }

    @Test
    public void resetPasswordByMail() throws Exception {
        Store.User u = server.store.addUser("13930008", "86", "abc123");
        u.mail = "ann3@mail.test";
        ForgetPassWordActivity f = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
        type(f, R.id.forget_password_edit_text, "ann3@mail");
        f.findViewById(R.id.forget_password_next_btn).performClick();
        // "ann3@mail" has no dot in its domain part and is refused with an error on the field.
        assertEquals(f.getString(R.string.forget_password_mail_address_invalid), ((TextView) f.findViewById(R.id.forget_password_edit_text)).getError());
        type(f, R.id.forget_password_edit_text, u.mail);
        f.findViewById(R.id.forget_password_next_btn).performClick();
        String sent = f.getString(R.string.forget_password_send_request_message);
        Wait.until(() -> sent.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The server records the password it mails, and logging in with it proves the reset.
        loginAtStart(u, server.store.mailedPasswords.get(u.mail));
    }

    /** Me tab > Settings > Security > change password. */
    static ChangePwdAct changePwdForm(Store.User u, String old, String pwd, String repwd) throws Exception {
        MoreActivity me = openTab(loginAtStart(u, old), R.string.portal_activity_myself);
        // Each click opens the next screen: settings, then security, then change password.
        ChangePwdAct c = click(click(click(me, R.id.gotosetting_rl), R.id.safe_ll), R.id.changepwd_ll);
        type(c, R.id.old_pwd_et, old);
        type(c, R.id.new_pwd_et, pwd);
        type(c, R.id.re_pwd_et, repwd);
        // right_tv submits the change form.
        c.findViewById(R.id.right_tv).performClick();
        return c;
    }

    @Test
    public void changePasswordThenLogOut() throws Exception {
        Store.User u = server.store.addUser("13930009", "86", "abc123");
        changePwdForm(u, "abc123", "new123", "new123");
        // A successful change logs the user out; the restart intent for AppStart is recorded on
        // the application, not on an activity.
        Wait.until(() -> !server.im.isOnline(u.uid));
        Application app = RuntimeEnvironment.getApplication();
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AppStart.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        loginAtStart(u, "new123");
    }

    @Test
    public void changePasswordRefusesDifferentPasswordsAndWrongOldPassword() throws Exception {
        Store.User u = server.store.addUser("13930012", "86", "abc123");
        ChangePwdAct c = changePwdForm(u, "abc123", "new123", "new124");
        // Different new passwords bring up this toast and nothing is sent.
        assertTrue(ShadowToast.showedToast(c.getString(R.string.ChangePwdAct_string2)));
        type(c, R.id.old_pwd_et, "abc124");
        type(c, R.id.re_pwd_et, "new123");
        c.findViewById(R.id.right_tv).performClick();
        // A wrong old password is refused by the server; the form stays open and the user stays
        // online.
        waitToast("Wrong old password");
        assertFalse(c.isFinishing());
        assertTrue(server.im.isOnline(u.uid));
    }

    @Test
    public void logOutFromTheMeTab() throws Exception {
        Store.User u = server.store.addUser("13930013", "86", "abc123");
        PortalActivity p = loginAtStart(u, "abc123");
        MoreActivity me = openTab(p, R.string.portal_activity_myself);
        // The token is read before logout so the server can be checked to have revoked it.
        String token = ToolUtils.getToken(me, false).getToken();
        me.findViewById(R.id.main_more_settings_exitSystemBtn).performClick();
        Wait.until(() -> !server.im.isOnline(u.uid) && !server.store.checkToken(u.uid, token));
        Application app = RuntimeEnvironment.getApplication();
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        LoginActivity l = open(shadowOf(app).getNextStartedActivity());
        // The login form that follows has an empty password and a disabled submit button, and the
        // tabs screen is finishing.
        assertEquals("", text(l, R.id.login_form_passwordEdit));
        assertFalse(l.findViewById(R.id.login_form_submigBtn).isEnabled());
        assertTrue(p.isFinishing());
    }

    @Test
    public void backOnTheTabsAsksThenLogsOut() throws Exception {
        Store.User u = server.store.addUser("13930014", "86", "abc123");
        PortalActivity p = loginAtStart(u, "abc123");
        Wait.until(() -> server.im.isOnline(u.uid));
        p.onBackPressed();
        // Back on the tabs asks for confirmation in a popup; confirming logs the user out and
        // finishes the screen.
        assertEquals(p.getString(R.string.login_form_exit_app_tip), popupText());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_tv).performClick();
        Wait.until(() -> !server.im.isOnline(u.uid) && p.isFinishing());
    }
}
