/*
 * Picks the first real screen from whether a login user is stored, starts it, and closes itself.
 */
package com.velnetro.iur.app.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velnetro.iur.app.MainActivity;
import com.velnetro.iur.app.common.AppContext;

/**
 * The launcher: a stored login goes to MainActivity, everyone else to LoginActivity2.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = AppContext.self().CURRENT_LOGIN_USER != null ? MainActivity.class : LoginActivity2.class;
        startActivity(new Intent(this, next));
        // Finishing removes this screen, so Back from the next one does not come back to it.
        finish();
    }
}
