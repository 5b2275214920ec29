/*
 * Keeps a list of every activity that has been created and not yet destroyed, fed by lifecycle
 * callbacks registered when the application starts, and then initialises AppContext.
 * closeAllActivity finishes everything in that list at once. The list is locked on itself because
 * both the callbacks and closeAllActivity change it.
 */
package com.velnetro.iur.app.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velnetro.iur.app.common.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: 初始化 AppContext, 记录打开的 Activity 以便退出登录时全部关闭
 */
public class ApplicationEx extends Application {

    /**
     * Activities are held in creation order; an entry is added in onActivityCreated and removed in
     * onActivityDestroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (activities) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        AppContext.self().init(this);
    }

    /**
     * 关闭所有打开的 Activity (在副本上遍历, onDestroy 会从列表中移除)
     */
    public void closeAllActivity() {
        List<Activity> copy;
        synchronized (activities) {
            // The snapshot and clear happen under the lock, so the later onActivityDestroyed
            // removals find nothing and never touch the copy being looped over.
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            // Activities that are already finishing are skipped, so finish is not called on them a
            // second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
