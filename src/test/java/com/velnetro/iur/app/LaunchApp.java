/*
 * Runs the app by hand. It probes the configured server address with a plain socket and starts a
 * StubServer on that port only when the connect fails. It then builds LaunchActivity from the
 * package's launch intent, follows the activity that it starts, and drives the main looper in real
 * time so that network replies can land. It writes two PNG screenshots of the decor view: one
 * after a second, and one after launch.seconds more.
 */
package com.velnetro.iur.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.velnetro.iur.app.presenter.activity.LaunchActivity;
import com.velnetro.iur.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.time.Duration;

/**
 * Starts the app as a fresh install would: `mvn -q test -Dtest=LaunchApp [-Dlaunch.seconds=N]`.
 * Starts the backend stand-in in-process when nothing answers at the app's server address, opens
 * the manifest's launcher, writes screenshots to target/launch/ and keeps the app running for
 * launch.seconds (default 5). Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Uri address = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        StubServer server = null;
        // A successful connect means something already listens, so the stub is skipped and the
        // probe socket closes right away.
        try (Socket probe = new Socket(address.getHost(), address.getPort())) {
            System.out.println("Using the server at " + address);
        } catch (java.io.IOException nothingAnswers) {
            server = new StubServer();
            // The port comes from server_url, so the app's requests reach this stub without any
            // other setting.
            System.out.println("Backend stand-in listening on " + server.start(address.getPort()) + "/");
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs create, start and resume; the intent LaunchActivity starts names the first
        // real screen, which is built next with that same intent.
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        Intent start = shadowOf(launcher).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(start.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, start).setup().get();
        // One second of looper time lets the first layout and early requests settle before the
        // first screenshot.
        run(1000);
        shot(screen, "1-start.png");
        // Long.getLong reads the system property and falls back to 5 when it is unset or not a
        // number.
        run(Long.getLong("launch.seconds", 5L) * 1000);
        shot(screen, "2-after.png");
        // A server that was already running is left alone.
        if (server != null) {
            server.stop();
        }
    }

    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the paused looper's clock forward 100 ms and runs what is due; the
            // real sleep gives background threads time to do their work too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode this draw produces real pixels.
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/launch");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath() + " (" + activity.getClass().getSimpleName() + ")");
    }
}
