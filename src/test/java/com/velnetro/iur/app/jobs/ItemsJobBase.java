package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnetro.chxy.packet.dto.ContentJson;
import com.velnetro.chxy.packet.dto.DemandEdit;
import com.velnetro.chxy.packet.dto.HarvestEdit;
import com.velnetro.chxy.packet.response.common.LoginResponse;
import com.velnetro.frame.SFrame;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.WebTask;
import com.velnetro.iur.app.JobTestBase;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.contract.LoginContract;
import com.velnetro.iur.app.executer.LoginWorker;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.HarvestService;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Published items whose content holds a text, an image, a video and a file, made by a second user through the app's services. */
abstract class ItemsJobBase extends JobTestBase {

    static final byte[] ATTACHMENT = new byte[600_000];
    static String image, video, file;

    static {
        Arrays.fill(ATTACHMENT, (byte) 'x');
    }

    /** The stand-in starts afresh for each test class: upload again. */
    @org.junit.BeforeClass
    public static void forgetUploads() {
        image = null;
    }

    /** The task's result, after the main looper has delivered it; fails with the server's message. */
    @SuppressWarnings("unchecked")
    static <T> T ok(WebTask<T> task) {
        Object[] r = new Object[3];
        task.setCallback((ok, msg, res) -> {
            r[0] = ok;
            r[1] = msg;
            r[2] = res;
        });
        pump(() -> r[0] != null);
        assertEquals((String) r[1], true, r[0]);
        return (T) r[2];
    }

    static void relogin(String phone) {
        AppContext.self().CURRENT_LOGIN_USER = null;
        new LoginWorker(new LoginContract.LoginPresenter() {
            @Override
            public void phoneLoginResult(boolean success, String errMsg, LoginResponse r) {
            }
        }).loadLoginByPhone(phone, "pass123");
        pump(() -> AppContext.self().CURRENT_LOGIN_USER != null);
    }

    static long me() {
        return AppContext.self().CURRENT_LOGIN_USER.getUserId();
    }

    static String upload(int type, String name, byte[] data) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), data);
        return ok(WebServiceManage.getService(SystemService.class).uploadFile(type, f)).getFileUrl();
    }

    /** Publishes a demand (kind 1) or harvest (kind 2) as the logged-in user and has the stand-in's staff approve it. */
    static long publish(int kind, String title) throws Exception {
        return publish(kind, title, null, "spec-" + title + ".txt", true);
    }

    /** As above with the attachment's URL (null: the uploaded one) and name, approved or left awaiting review. */
    static long publish(int kind, String title, String fileUrl, String fileName, boolean approve) throws Exception {
        if (image == null) {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
            image = upload(4, "p.png", png.toByteArray());
            video = upload(5, "v.mp4", "stand-in video".getBytes());
            file = upload(6, "spec.txt", ATTACHMENT);
        }
        String content = SFrame.getGson().toJson(new ContentJson().setData(Arrays.asList(
                new ContentJson.Content().setType(1).setContent("正文" + title).setRank(1),
                new ContentJson.Content().setType(2).setContent(image).setRank(2),
                new ContentJson.Content().setType(3).setContent(video).setRank(3),
                new ContentJson.Content().setType(4).setContent(fileUrl == null ? file : fileUrl).setExtra(fileName).setRank(4))));
        long id;
        if (kind == 1) {
            ok(WebServiceManage.getService(DemandService.class).saveAndPublish(new DemandEdit().setTitle(title)
                    .setContent(content).setTags("人工智能").setPrice("5万")));
            id = ok(WebServiceManage.getService(DemandService.class).getMy(1, 50, 1)).getList().get(0).getId();
        } else {
            ok(WebServiceManage.getService(HarvestService.class).saveAndPublish(new HarvestEdit().setTitle(title)
                    .setContent(content).setTags("机器人").setPrice("8万")));
            id = ok(WebServiceManage.getService(HarvestService.class).getMy(1, 50, 1)).getList().get(0).getId();
        }
        if (approve) server.review(kind == 1 ? "demand" : "harvest", id, true);
        return id;
    }

    /** Opens the screen the way the app does (a long extra), and lets the 500 ms delayed loads run. */
    static <A extends Activity> A open(Class<A> cls, String extra, long id) {
        A a = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(extra, id)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return a;
    }

    /** The view of the given id in the list's row at the position, after the rows are laid out. */
    static View row(RecyclerView rv, int position, int id) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, h != null);
        return id == 0 ? h.itemView : h.itemView.findViewById(id);
    }

    /** The user drags the list up by a screen. */
    static void drag(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() - 10;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * y / 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, 0, 0));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Taps the report entry of the popup that is showing and returns the report screen's intent. */
    static Intent report(Activity a) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        assertTrue(p.getContentView().findViewById(R.id.tv_jubao).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    static ViewGroup menuBar(Activity a) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** The screen's title-bar menu button (an ImageView the screen adds to the toolbar). */
    static View menuButton(Activity a) {
        ViewGroup toolbar = menuBar(a);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof android.widget.ImageView && !(v instanceof android.widget.ImageButton)) return v;
        }
        throw new AssertionError("no menu button");
    }

    /** All texts in the view tree, for the message rows. */
    static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView) into.add(text(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        return into;
    }
}
