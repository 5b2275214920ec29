/*
 * Checks the launcher's routing. With no stored user, LaunchActivity starts LoginActivity2; after
 * JobTestBase's login(), it starts MainActivity with a four-page ViewPager and sets AppContext's
 * loaded mark.
 */
package com.velnetro.iur.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.presenter.activity.LaunchActivity;
import com.velnetro.iur.app.presenter.activity.LoginActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends JobTestBase {

    private Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Confirms the manifest still names LaunchActivity as the launcher, so building that class
        // directly matches a real launch.
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        return next(Robolectric.buildActivity(LaunchActivity.class, intent).setup().get());
    }

    @Test
    public void theLauncherSendsAFreshInstallToLoginAndAStoredLoginToTheFourPages() throws Exception {
        assertTrue(launch() instanceof LoginActivity2);

        // Registers and logs in a new phone number through the stub server, which leaves
        // AppContext's current user set for the second launch.
        login();
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        assertEquals(4, ((ViewPager) main.findViewById(R.id.main_viewPager)).getAdapter().getCount());
        // forgetLogin clears this mark after every test, so true here was set during this test.
        assertTrue(AppContext.self().isLoadedMark());
    }
}
