package com.velnetro.iur.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.rongyun.RongCloudUtil;
import com.velnetro.iur.app.contract.LoginContract;
import com.velnetro.iur.app.executer.LoginWorker;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;
import com.velnetro.iur.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the backend stand-in runs in-process at the app's configured address
 * (one server per test class, fresh seed data), the main looper is pumped while requests travel, and a user can be
 * registered and logged in through the app's own services and workers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class JobTestBase {

    protected static StubServer server;
    private static int phones;
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { opened.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        // Another test run on this machine may hold the port for a while: wait for it.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        for (int i = 0; server == null; i++) {
            try {
                server = new StubServer();
                server.start(port);
            } catch (java.net.BindException e) {
                server = null;
                assertTrue("port " + port + " stays in use", i < 3000);
                Thread.sleep(100);
            }
        }
    }

    /**
     * AppContext and EventBus are process-wide: the next test's application starts with no user, and
     * this test's screens neither lay out nor take events in the next test.
     */
    @After
    @SuppressWarnings("unchecked")
    public void forgetLogin() throws Exception {
        for (Activity a : opened) {
            View decor = a.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                a.getWindowManager().removeViewImmediate(decor);
            }
        }
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
        AppContext.self().CURRENT_LOGIN_USER = null;
        AppContext.self().setLoadedMark(false);
        WebServiceManage.getDefaultHeadFeild().remove("token");
        RongCloudUtil.isConnect = false;
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void pump(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, for what must not happen. */
    protected static void pumpFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        pump(() -> System.currentTimeMillis() >= end);
    }

    /** A phone number not used before in this server's life. */
    protected static String newPhone() {
        return String.valueOf(13800000000L + (++phones));
    }

    /** Registers a new user on the stand-in and logs them in through the app's LoginWorker. */
    protected static String login() {
        final String phone = newPhone();
        CommonService common = WebServiceManage.getService(CommonService.class);
        final boolean[] done = new boolean[1];
        common.smsCode(phone).setCallback((ok, msg, res) -> done[0] = true);
        pump(() -> done[0]);
        done[0] = false;
        common.userRegister(phone, "pass123", server.lastSmsCode(phone)).setCallback((ok, msg, res) -> done[0] = true);
        pump(() -> done[0]);
        AppContext.self().CURRENT_LOGIN_USER = null; // so that the wait below is for this login
        new LoginWorker(new LoginContract.LoginPresenter() {
            @Override
            public void phoneLoginResult(boolean success, String errMsg, com.velnetro.chxy.packet.response.common.LoginResponse r) {
            }
        }).loadLoginByPhone(phone, "pass123");
        pump(() -> AppContext.self().CURRENT_LOGIN_USER != null);
        return phone;
    }

    /** The activity that the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
        A a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        while (shadowOf(a).getNextStartedActivity() != null) {
            // what earlier steps started is dropped: the next look sees what this tap starts
        }
        assertTrue("not clickable: " + a.getResources().getResourceEntryName(id), v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
