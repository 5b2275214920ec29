/*
 * Drives account flows through the app's screens against the test server: restoring a stored login
 * at start-up, registering with an SMS code and picking tags, logging in, resetting and changing a
 * password, and logging out. Activities are built with Robolectric, typed into and tapped, and
 * pumped until an asynchronous condition holds. Results are read from the server's call counters,
 * the stored UserAccountBean row, the shared-preference user id and the activity started next. A
 * restart is simulated by clearing AppContext's current user and running init again, so the
 * start-up tests need a login stored first.
 */
package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnetro.chxy.packet.response.tag.TagLikeResponse;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.util.SharedPreferenceUtil;
import com.velnetro.iur.app.JobTestBase;
import com.velnetro.iur.app.MainActivity;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.ClientConstant;
import com.velnetro.iur.app.common.base.ApplicationEx;
import com.velnetro.iur.app.presenter.activity.LaunchActivity;
import com.velnetro.iur.app.presenter.activity.LoginActivity2;
import com.velnetro.iur.app.presenter.activity.SelectTagsActivity;
import com.velnetro.iur.app.presenter.activity.UserSettingActivity;
import com.velnetro.iur.app.repertory.db.bean.UserAccountBean;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;
import com.velnetro.iur.app.repertory.webservice.service.TagService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, register, log in, forgotten and changed password, log out. */
public class AccountJobsTest extends JobTestBase {

    /**
     * The login path is kept as a string because server.calls is read with it directly.
     */
    private static final String LOGIN = "api/app/common/login";

    private static ApplicationEx app() {
        return (ApplicationEx) RuntimeEnvironment.getApplication();
    }

    /** A restart as ApplicationEx.onCreate does it, then the launcher's choice. */
    private static Activity restartAndLaunch() throws Exception {
        // Clearing the in-memory user first makes init rebuild it from storage, as in a fresh
        // process.
        AppContext.self().CURRENT_LOGIN_USER = null;
        AppContext.self().init(app());
        return launch();
    }

    private static Activity launch() throws Exception {
        // setup runs the launcher through its lifecycle, and next opens whatever it started:
        // MainActivity with a stored login, LoginActivity2 without one, as the tests below assert.
        return next(Robolectric.buildActivity(LaunchActivity.class).setup().get());
    }

    /** Waits for the activity to start another, then opens that one. */
    private static <A extends Activity> A after(Activity from) throws Exception {
        // The next screen may start only after asynchronous work, so this pumps until the shadow
        // has a started intent before opening it.
        pump(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    private static String startedByApp() {
        // Screens started from the application context, as on logout, are recorded on the
        // application's shadow, and getNextStartedActivity consumes that intent.
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    private static UserAccountBean row(long userId) {
        // Gives the stored account row for the id, or null once logout has deleted it, as the
        // logout test asserts.
        return DatabaseManage.getBean(UserAccountBean.class, "userId=" + userId);
    }

    /** A registered user with nothing stored in the app. */
    private static String user() {
        // The account stays registered on the server with password "pass123", but after logout and
        // dropping the token header nothing of it remains in the app.
        String phone = login();
        AppContext.self().logout("");
        WebServiceManage.getDefaultHeadFeild().remove("token");
        return phone;
    }

    private static boolean logsIn(String phone, String password) {
        // A Boolean slot stays null until the callback runs, which is what the pump condition
        // waits on; a primitive could not tell "no reply yet" from false.
        Boolean[] ok = new Boolean[1];
        WebServiceManage.getService(CommonService.class).userLoginByPhone(phone, password).setCallback((isok, m, r) -> ok[0] = isok);
        pump(() -> ok[0] != null);
        return ok[0];
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        // A field with no error set returns null, so null here means no validation message.
        return e == null ? null : e.toString();
    }

    private static void pumpForToast() {
        pump(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void startRestoresTheStoredLoginChecksTheTokenAndRefreshesTheRow() throws Exception {
        login();
        UserAccountBean stored = AppContext.self().CURRENT_LOGIN_USER;
        String nick = stored.getNickName();
        // Only the database row is made stale, so the next assertion shows that init reads the row
        // and the later one shows the token check rewrites it.
        stored.setNickName("stale");
        DatabaseManage.update(stored, "userId=" + stored.getUserId());
        // This baseline makes the assertion below count exactly the one token check that init
        // triggers.
        int checks = server.calls(CommonService.USER_LOGIN_BY_TOKEN);

        AppContext.self().CURRENT_LOGIN_USER = null;
        AppContext.self().init(app());
        // init restores the row synchronously, stale nickname included, before any server reply
        // arrives.
        assertEquals("stale", AppContext.self().CURRENT_LOGIN_USER.getNickName());
        pump(() -> nick.equals(row(stored.getUserId()).getNickName()));
        assertEquals(checks + 1, server.calls(CommonService.USER_LOGIN_BY_TOKEN));
        assertEquals(nick, AppContext.self().CURRENT_LOGIN_USER.getNickName());
        assertTrue(launch() instanceof MainActivity);
    }

    @Test
    public void aTokenTheServerRejectsOnceMainHasLoadedLogsOutToLogin() throws Exception {
        login();
        UserAccountBean stored = AppContext.self().CURRENT_LOGIN_USER;
        // Main is opened while the token is still valid, so the rejection arrives with Main on
        // screen.
        Activity main = launch();
        // Only the stored row gets the bad token; init loads it and the server rejects the token
        // check.
        stored.setToken("revoked");
        DatabaseManage.update(stored, "userId=" + stored.getUserId());

        AppContext.self().CURRENT_LOGIN_USER = null;
        AppContext.self().init(app());
        // On rejection the app must finish Main, clear the current user and start LoginActivity2
        // from the application.
        pump(main::isFinishing);
        assertNull(AppContext.self().CURRENT_LOGIN_USER);
        assertEquals(LoginActivity2.class.getName(), startedByApp());
    }

    @Test
    public void registerWithTheSmsCodeThenThePickedTagsAreSentBeforeMainOpens() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        String phone = newPhone();
        // Without its first digit the number is one digit short, which must keep the get-code
        // button disabled.
        type(login, R.id.register_phone, phone.substring(1));
        assertFalse(login.findViewById(R.id.register_get_code).isEnabled());
        type(login, R.id.register_phone, phone);
        assertTrue(login.findViewById(R.id.register_get_code).isEnabled());
        tap(login, R.id.register_get_code);
        // The server records the SMS code it sends, so the test reads the code back from it.
        pump(() -> server.lastSmsCode(phone) != null);
        type(login, R.id.register_code, server.lastSmsCode(phone));
        type(login, R.id.register_password, "pass123");
        tap(login, R.id.register_next);

        SelectTagsActivity tags = after(login);
        ViewGroup cloud = tags.findViewById(R.id.tags_flow);
        pump(() -> cloud.getChildCount() > 1);
        cloud.getChildAt(0).performClick();
        cloud.getChildAt(1).performClick();
        // The tags are expected to be stored as the two clicked texts joined by a comma, in click
        // order.
        String picked = ((TextView) cloud.getChildAt(0)).getText() + "," + ((TextView) cloud.getChildAt(1)).getText();
        tap(tags, R.id.select_ensure);
        assertTrue(after(tags) instanceof MainActivity);

        // Reading the likes back with the new account's token shows the picked tags were saved
        // before Main opened.
        TagLikeResponse[] likes = new TagLikeResponse[1];
        WebServiceManage.getService(TagService.class).getLike().setCallback((ok, m, r) -> likes[0] = r);
        pump(() -> likes[0] != null);
        assertEquals(picked, likes[0].getTags());
    }

    @Test
    public void theTagPickerTipsAFailedTagLoadAndStillGoesOnToMain() throws Exception {
        login();
        // Only hot-tag loading fails, and it is restored once the toast appears so that later
        // requests succeed.
        server.fail(CommonService.USER_GET_HOT_TAGS, true);
        SelectTagsActivity tags = Robolectric.buildActivity(SelectTagsActivity.class).setup().get();
        pump(() -> ShadowToast.shownToastCount() > 0);
        server.fail(CommonService.USER_GET_HOT_TAGS, false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        // Going on with no tags loaded must still reach MainActivity.
        tap(tags, R.id.select_next);
        assertTrue(after(tags) instanceof MainActivity);
    }

    @Test
    public void registerSendsNothingWithoutACodeAndShowsTheServersMessageForAUsedPhone() throws Exception {
        String used = user();
        Activity login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        // A new number and a password but no code: the code field must get its error and no
        // register request may be sent.
        type(login, R.id.register_phone, newPhone());
        type(login, R.id.register_password, "pass123");
        int sent = server.calls(CommonService.USER_REGISTER);
        tap(login, R.id.register_next);
        // A fixed pause, since no request means no change to wait for.
        pumpFor(300);
        assertEquals(login.getString(R.string.register_code_error), error(login, R.id.register_code));
        assertEquals(sent, server.calls(CommonService.USER_REGISTER));

        // The number from user() is already registered, so asking for a code shows the server's
        // message as a toast.
        type(login, R.id.register_phone, used);
        tap(login, R.id.register_get_code);
        pumpForToast();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInOpensMainStoresTheLoginAndLaterRequestsCarryTheToken() throws Exception {
        String phone = user();
        Activity login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, "pass123");
        tap(login, R.id.login_ensure);
        assertTrue(after(login) instanceof MainActivity);

        // The login stores the user id in shared preferences, with -1 meaning none, and the row
        // with that id must hold the typed phone.
        long id = SharedPreferenceUtil.getSharedPreLong(ClientConstant.SPREFERENCES_LOGIN_USER_ID, -1L);
        assertEquals(phone, row(id).getPhone());
        Boolean[] carried = new Boolean[1];
        // getLike is called with no token set by the test itself, so ok being true shows the login
        // put its token into the headers of later requests.
        WebServiceManage.getService(TagService.class).getLike().setCallback((ok, m, r) -> carried[0] = ok);
        pump(() -> carried[0] != null);
        assertTrue(carried[0]);
    }

    @Test
    public void logInShowsTheServersMessageForAWrongPasswordAndSendsNothingWithEmptyFields() throws Exception {
        String phone = user();
        Activity login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        int sent = server.calls(LOGIN);
        // With both fields empty, the phone field gets the required-field error, the password
        // field gets the invalid-password error, and no login request is sent.
        tap(login, R.id.login_ensure);
        pumpFor(300);
        assertEquals(login.getString(R.string.error_field_required), error(login, R.id.login_phone));
        assertEquals(login.getString(R.string.error_invalid_password), error(login, R.id.login_password));
        assertEquals(sent, server.calls(LOGIN));

        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, "wrong");
        tap(login, R.id.login_ensure);
        pumpForToast();
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login leaves no current user.
        assertNull(AppContext.self().CURRENT_LOGIN_USER);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndOnlyTheNewOneLogsIn() throws Exception {
        String phone = user();
        Activity login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        tap(login, R.id.login_forget);
        Activity forget = next(login);
        type(forget, R.id.forget_phone, phone);
        tap(forget, R.id.forget_get_code);
        // The test waits for the get-code button to turn disabled before reading the server's SMS
        // code.
        pump(() -> !forget.findViewById(R.id.forget_get_code).isEnabled());
        type(forget, R.id.forget_code, server.lastSmsCode(phone));
        tap(forget, R.id.forget_next);

        Activity reset = after(forget);
        type(reset, R.id.reset_password, "new456");
        type(reset, R.id.reset_password2, "new789");
        tap(reset, R.id.reset_next);
        // Different passwords give the reset error toast at once with no pump, so that check is
        // made without the server.
        assertEquals(reset.getString(R.string.reset_password_error), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.reset_password2, "new456");
        tap(reset, R.id.reset_next);
        pump(reset::isFinishing);
        // After the reset only the new password logs in.
        assertFalse(logsIn(phone, "pass123"));
        assertTrue(logsIn(phone, "new456"));
    }

    @Test
    public void changingThePasswordInSettingsLogsOutAndOnlyTheNewOneLogsIn() throws Exception {
        String phone = login();
        Activity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        tap(settings, R.id.app_password);
        Activity change = next(settings);
        // A wrong old password shows the server's message as a toast and keeps the change screen
        // open.
        type(change, R.id.raw_password, "wrong");
        type(change, R.id.new_password1, "new456");
        type(change, R.id.new_password2, "new456");
        tap(change, R.id.forget_next);
        pumpForToast();
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        type(change, R.id.raw_password, "pass123");
        tap(change, R.id.forget_next);
        pump(change::isFinishing);
        // A successful change closes both the change and the settings screens and starts
        // LoginActivity2 from the application.
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity2.class.getName(), startedByApp());
        assertFalse(logsIn(phone, "pass123"));
        assertTrue(logsIn(phone, "new456"));
    }

    @Test
    public void logOutFromThePersonalCenterClosesEverythingAndARestartOpensLogin() throws Exception {
        login();
        long id = AppContext.self().CURRENT_LOGIN_USER.getUserId();
        Activity main = launch();
        tap(main, R.id.btn_logout);
        // Logout finishes Main at once, with no pumping.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity2.class.getName(), startedByApp());
        // Logout clears the stored id and deletes the row, so a restart finds no login and the
        // launcher opens LoginActivity2.
        assertEquals(-1L, SharedPreferenceUtil.getSharedPreLong(ClientConstant.SPREFERENCES_LOGIN_USER_ID, -1L));
        assertNull(row(id));
        assertTrue(restartAndLaunch() instanceof LoginActivity2);
    }
}
