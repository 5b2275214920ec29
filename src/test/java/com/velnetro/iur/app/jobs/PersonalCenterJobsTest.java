/*
 * Tests the personal center fragment on the main screen and the screens it opens. openCenter logs
 * in, builds MainActivity and keeps the PersonageFragment's view in fields that centerText and
 * openFromCenter read, so it runs first in each test. Picture picking is simulated by answering
 * the activity's startActivityForResult request with a written file, and loadingText reads the
 * upload dialog's label by reflection. call runs a web task and asserts that it succeeded, letting
 * the tests check what reached the server. checkOrgNotice broadcasts an org review result as a
 * push so the center updates its org label.
 */
package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetro.chxy.packet.dto.Org;
import com.velnetro.chxy.packet.response.user.UserSimpleResponse;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.WebTask;
import com.velnetro.iur.app.JobTestBase;
import com.velnetro.iur.app.MainActivity;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.animation.loading.ShapeLoadingDialog;
import com.velnetro.iur.app.presenter.activity.NoticeActivity;
import com.velnetro.iur.app.presenter.activity.OrgAuthActivity;
import com.velnetro.iur.app.presenter.activity.OrgAuthIdCardSelectActivity;
import com.velnetro.iur.app.presenter.activity.OrgInfoActivity;
import com.velnetro.iur.app.presenter.activity.TakePictureStanderActivity;
import com.velnetro.iur.app.presenter.activity.UserAuthActivity;
import com.velnetro.iur.app.presenter.activity.UserAuthOkActivity;
import com.velnetro.iur.app.presenter.activity.UserCollectActivity;
import com.velnetro.iur.app.presenter.activity.UserDemandActivity;
import com.velnetro.iur.app.presenter.activity.UserHarvestActivity;
import com.velnetro.iur.app.presenter.activity.UserInfoActivity;
import com.velnetro.iur.app.presenter.activity.UserSettingActivity;
import com.velnetro.iur.app.presenter.activity.UserTagsActivity;
import com.velnetro.iur.app.presenter.fragment.PersonageFragment;
import com.velnetro.iur.app.repertory.db.bean.UserAccountBean;
import com.velnetro.iur.app.repertory.webservice.service.OrgService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/** Personal center, edit profile, real-name verification, org verification and org info. */
public class PersonalCenterJobsTest extends JobTestBase {

    /**
     * Set by openCenter and read by the other helpers in the same test.
     */
    private MainActivity main;
    private View center;

    private long openCenter() {
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The center is found among the main screen's fragments by type; if none is a
        // PersonageFragment, center stays null and the later helpers fail.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonageFragment) center = f.getView();
        }
        // The user id is returned so tests can query the server and the local database for this
        // user.
        return AppContext.self().CURRENT_LOGIN_USER.getUserId();
    }

    private String centerText(int id) {
        return ((TextView) center.findViewById(id)).getText().toString();
    }

    private <A extends Activity> A openFromCenter(int id) throws Exception {
        // performClick returns true only when a click listener ran, so a row without one fails
        // here before next looks for a started activity.
        assertTrue(center.findViewById(id).performClick());
        return next(main);
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(WebTask<T> task) {
        // r[1] holds the ok flag and stays null until the callback runs, which is what the pump
        // waits on; r[0] holds the result.
        final Object[] r = new Object[2];
        task.setCallback((ok, msg, res) -> {
            r[0] = res;
            r[1] = ok;
        });
        pump(() -> r[1] != null);
        // A failed request fails the test, so callers never read a result from an unsuccessful
        // call.
        assertTrue((Boolean) r[1]);
        return (T) r[0];
    }

    /** A picture the user picks: the gallery returns its uri; the camera writes it where it was asked to. */
    private static void pick(Activity a, boolean camera, String content) throws Exception {
        // The request the activity started for a result; for the camera, its EXTRA_OUTPUT uri is
        // where the picture has to be written.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri out = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // Camera: the file at the output path, answered with null data. Gallery: a temp file whose
        // uri is returned as the result data, and out is not used.
        File file = camera ? new File(out.getPath()) : File.createTempFile("pick", ".jpg");
        // Creates the output directory, so a camera path under a missing folder can still be
        // written.
        file.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(file)) {
            // The file holds the given text as UTF-8, which tests later compare against the
            // downloaded upload.
            o.write(content.getBytes(StandardCharsets.UTF_8));
        }
        // The result is delivered for the original request, so the activity's onActivityResult
        // matches it to what it asked for.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Under Robolectric a camera intent's file uri goes to the media scanner, which isn't there: this one hands the
     * same file uri back, as the device (target SDK 23) keeps it.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // arg is read as a file path and turned back into a file uri under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * onCreate returns true so the provider can be set up; the remaining operations do nothing
         * and return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps the picker dialog's camera (ok) or gallery (cancel) button. */
    private static void choose(boolean camera) {
        // The latest dialog is taken to be the picker that the preceding tap opened.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.findViewById(camera ? R.id.tv_certain : R.id.tv_cancel).performClick());
    }

    /** The text the activity's loading dialog showed last. */
    private static String loadingText(Activity a) throws Exception {
        // Returns the label of the first loading dialog whose context wraps this activity, so
        // another screen's dialog is skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ShapeLoadingDialog && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == a) {
                // The label is read from the dialog's private textView field, so renaming that
                // field breaks this helper.
                Field f = ShapeLoadingDialog.class.getDeclaredField("textView");
                f.setAccessible(true);
                return ((TextView) f.get(d)).getText().toString();
            }
        }
        return null;
    }

    private static void checkOrgNotice(int ok) {
        // nanoTime gives each call a different msgId; DATA holds {"ok":n} escaped once inside the
        // custom JSON, for example ok 1 gives "{\"ok\":1}".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .putExtra("msgId", System.nanoTime()).putExtra("title", "机构认证").putExtra("content", "审核结果")
                .putExtra("custom_content", "{\"TYPE\":\"CHECK_ORG\",\"DATA\":\"{\\\"ok\\\":" + ok + "}\"}"));
        // A fixed 100 ms is given for the receiver and the center to react.
        pumpFor(100);
    }

    @Test
    public void theCenterShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        openCenter();
        UserAccountBean me = AppContext.self().CURRENT_LOGIN_USER;
        assertEquals(me.getNickName(), centerText(R.id.tv_nick));
        // Right after login, the center shows the unverified org label.
        assertEquals("未认证", centerText(R.id.tv_userorg_msg));
        Object[][] rows = {{R.id.iv_head, UserInfoActivity.class}, {R.id.tv_nick, UserInfoActivity.class},
                {R.id.iv_persion_auth, UserAuthActivity.class}, {R.id.ll_userorg, OrgAuthActivity.class},
                {R.id.ll_demand, UserDemandActivity.class}, {R.id.ll_harvest, UserHarvestActivity.class},
                {R.id.ll_tag, UserTagsActivity.class}, {R.id.ll_collect, UserCollectActivity.class},
                {R.id.message2, NoticeActivity.class}, {R.id.add_setting, UserSettingActivity.class}};
        // getNextStartedActivity consumes each intent, so every click is checked against only the
        // start it caused; the ids are looked up in main's whole view tree.
        for (Object[] row : rows) {
            assertTrue(main.findViewById((Integer) row[0]).performClick());
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void editingTheProfileUploadsTheAvatarSavesAndUpdatesTheStoredUserAndTheCenter() throws Exception {
        long id = openCenter();
        UserInfoActivity info = openFromCenter(R.id.tv_nick);
        assertEquals(AppContext.self().CURRENT_LOGIN_USER.getPhone(), ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());

        // The head tap opens the picker dialog, and choosing cancel takes the gallery path.
        tap(info, R.id.iv_head);
        choose(false);
        pick(info, false, "avatar-bytes");
        // The upload dialog closing marks the avatar upload as done, and its last label shows 100
        // percent.
        pump(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("正在上传 100%", loadingText(info));
        type(info, R.id.et_nick, "新昵称");
        type(info, R.id.et_about, "新简介");
        tap(info, R.id.btn_save);
        // Saving finishes the screen once the save has gone through.
        pump(info::isFinishing);

        // The edit is checked in three places: the server's profile and the uploaded avatar bytes,
        // the stored UserAccountBean, and the center's text.
        UserSimpleResponse onServer = call(WebServiceManage.getService(UserService.class).get(id));
        assertEquals("新昵称", onServer.getName());
        assertEquals("新简介", onServer.getAbout());
        assertEquals("avatar-bytes", new String(download(onServer.getAvatar()), StandardCharsets.UTF_8));
        UserAccountBean stored = DatabaseManage.getBean(UserAccountBean.class, "userId=?", String.valueOf(id));
        assertEquals("新简介", stored.getUserAbout());
        assertEquals(onServer.getAvatar(), stored.getUserHead());
        assertEquals("新昵称", centerText(R.id.tv_nick));
        assertEquals("新简介", centerText(R.id.tv_about));
    }

    private static byte[] download(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void realNameVerificationSendsTheFourFieldsAndShowsThemBack() throws Exception {
        long id = openCenter();
        UserAuthActivity auth = openFromCenter(R.id.iv_persion_auth);
        type(auth, R.id.et_name, "张三");
        type(auth, R.id.et_phone, "13900000000");
        type(auth, R.id.et_bank, "6222000011112222");
        type(auth, R.id.et_idcard, "110101199001011234");
        tap(auth, R.id.login_ensure);
        pump(auth::isFinishing);
        // After submitting, the server reports auth 1 and the center hides the org row.
        assertEquals(1, (int) call(WebServiceManage.getService(UserService.class).get(id)).getAuth());
        assertEquals(View.GONE, center.findViewById(R.id.ll_userorg).getVisibility());

        // The same control now opens the verified screen, whose fields load asynchronously, so the
        // name is polled before the four values are compared.
        UserAuthOkActivity ok = openFromCenter(R.id.iv_persion_auth);
        pump(() -> ((TextView) ok.findViewById(R.id.user_name)).length() > 0);
        assertEquals("张三", ((TextView) ok.findViewById(R.id.user_name)).getText().toString());
        assertEquals("13900000000", ((TextView) ok.findViewById(R.id.user_phone)).getText().toString());
        assertEquals("6222000011112222", ((TextView) ok.findViewById(R.id.user_card)).getText().toString());
        assertEquals("110101199001011234", ((TextView) ok.findViewById(R.id.user_card_num)).getText().toString());
    }

    @Test
    public void anEmptyRealNameFieldShowsItsErrorAndSendsNothing() throws Exception {
        long id = openCenter();
        UserAuthActivity auth = openFromCenter(R.id.iv_persion_auth);
        int[] fields = {R.id.et_name, R.id.et_phone, R.id.et_bank, R.id.et_idcard};
        for (int i = 0; i < fields.length; i++) {
            // Round i fills the fields before i with "x" and empties the rest; for example, i = 2
            // fills name and phone and leaves bank and ID card empty, and the error is expected on
            // bank, the first empty field.
            for (int j = 0; j < fields.length; j++) type(auth, fields[j], j < i ? "x" : "");
            tap(auth, R.id.login_ensure);
            assertTrue(((TextView) auth.findViewById(fields[i])).getError() != null);
        }
        // Time is allowed for any stray request to arrive before the server's auth is checked as
        // still 0.
        pumpFor(200);
        assertEquals(0, (int) call(WebServiceManage.getService(UserService.class).get(id)).getAuth());
        assertEquals(0, AppContext.self().CURRENT_LOGIN_USER.getPersonAuth());
    }

    /**
     * Each of the nine fields is typed as "v" plus its resource id, so the values are distinct and
     * the org name can be matched on the server.
     */
    private static final int[] ORG_FIELDS = {R.id.et_org_name, R.id.et_org_code, R.id.et_legal_person, R.id.et_legal_card,
            R.id.et_bank, R.id.et_card_number, R.id.et_tel, R.id.et_address, R.id.et_about};

    @Test
    public void orgVerificationUploadsEverythingAndTheApprovalNoticeShowsTheOrgVerified() throws Exception {
        long id = openCenter();
        OrgAuthActivity form = openFromCenter(R.id.ll_userorg);
        pumpFor(200);
        for (int f : ORG_FIELDS) type(form, f, "v" + f);
        tap(form, R.id.iv_logo);
        pick(form, false, "logo");
        tap(form, R.id.iv_zhizhao);
        pick(form, false, "licence");

        // ID card pictures come from a separate screen started for a result; it is built from that
        // request and its result is later fed back to the form.
        tap(form, R.id.iv_card1);
        Intent askedCards = shadowOf(form).getNextStartedActivityForResult().intent;
        OrgAuthIdCardSelectActivity cards = Robolectric.buildActivity(OrgAuthIdCardSelectActivity.class, askedCards).setup().get();
        tap(cards, R.id.tv_stander);
        assertTrue(next(cards) instanceof TakePictureStanderActivity);
        tap(cards, R.id.iv_card1);
        // Registered under the "media" authority just before the camera pick, so the camera's file
        // uri is handed back unchanged.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        choose(true);
        pick(cards, true, "front");
        tap(cards, R.id.iv_card2);
        choose(false);
        pick(cards, false, "back");
        tap(cards, R.id.tv_commit);
        pump(cards::isFinishing);
        assertEquals("正在上传100%", loadingText(cards));
        // The card screen's result code and data are passed to the form as the answer to its
        // request.
        shadowOf(form).receiveResult(askedCards, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());

        tap(form, R.id.tv_commit);
        pump(form::isFinishing);
        assertEquals("正在上传100%", loadingText(form));
        // After the form is submitted, the center shows the pending label, and the server's org
        // holds the name and the four uploaded files.
        assertEquals("审核中", centerText(R.id.tv_userorg_msg));
        Org org = call(WebServiceManage.getService(OrgService.class).getMy()).getOrg();
        assertEquals("v" + R.id.et_org_name, org.getOrgName());
        assertEquals("logo", new String(download(org.getLogo()), StandardCharsets.UTF_8));
        assertEquals("licence", new String(download(org.getBusinessLicense()), StandardCharsets.UTF_8));
        assertEquals("front", new String(download(org.getLegalPersonCardFront()), StandardCharsets.UTF_8));
        assertEquals("back", new String(download(org.getLegalPersonCardBack()), StandardCharsets.UTF_8));

        // Server approval followed by a notice with ok 1 turns the label to verified, and the org
        // row then opens OrgInfoActivity instead of the form.
        server.review("org", id, true);
        checkOrgNotice(1);
        assertEquals("已认证", centerText(R.id.tv_userorg_msg));
        assertTrue(openFromCenter(R.id.ll_userorg) instanceof OrgInfoActivity);
    }

    private void applyDirectly() {
        // Applies straight through the service, skipping the form, then sets the local org state
        // to 1 so the logged-in user matches.
        call(WebServiceManage.getService(OrgService.class).auth("某研究所", "李四", "110101198001010000", "http://x/b.png",
                "http://x/f.png", "ORG-1", "http://x/l.png", "某银行", "6222", "简介", "010-1", "北京", "http://x/logo.png"));
        AppContext.self().CURRENT_LOGIN_USER.setOrgState(1);
    }

    @Test
    public void aRejectedOrgOpensTheFormPrefilledAndTheUserCanApplyAgain() throws Exception {
        long id = openCenter();
        applyDirectly();
        server.review("org", id, false);
        // The rejection notice, with ok 0, makes the center show the rejection label.
        checkOrgNotice(0);
        assertEquals("审核不通过!", centerText(R.id.tv_userorg_msg));

        OrgAuthActivity form = openFromCenter(R.id.ll_userorg);
        // The form is prefilled from the earlier application, so its org name is polled until it
        // appears before resubmitting.
        pump(() -> "某研究所".equals(((TextView) form.findViewById(R.id.et_org_name)).getText().toString()));
        tap(form, R.id.tv_commit);
        pump(form::isFinishing);
        server.review("org", id, true); // throws unless the stand-in holds a new application
    }

    @Test
    public void orgInfoShowsTheOrgWithItsStateAndTagsAndItsEditActionOpensTheForm() throws Exception {
        long id = openCenter();
        applyDirectly();
        server.review("org", id, true);
        checkOrgNotice(1);
        // Only the tags are sent, as two comma-separated values, so the info screen is expected to
        // show two tag views.
        call(WebServiceManage.getService(OrgService.class).edit(null, null, null, null, null, null, null, "人工智能,新材料"));

        OrgInfoActivity info = openFromCenter(R.id.ll_userorg);
        pump(() -> ((LinearLayout) info.findViewById(R.id.tag_contain)).getChildCount() == 2);
        assertEquals("审核通过", ((TextView) info.findViewById(R.id.state_tv)).getText().toString());
        // The org label joins the org name and its code with a colon.
        assertEquals("某研究所:ORG-1", ((TextView) info.findViewById(R.id.zuzhi_tv)).getText().toString());
        assertEquals("新材料", ((TextView) ((LinearLayout) info.findViewById(R.id.tag_contain)).getChildAt(1)).getText().toString());
        // The menu item on the info screen opens the org form for editing.
        shadowOf(info).clickMenuItem(R.id.m_image);
        assertTrue(next(info) instanceof OrgAuthActivity);
    }
}
