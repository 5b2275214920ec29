/*
 * Builds a small BaseActivity subclass that records each hook as it runs, noting whether mContext
 * is already this, what executor holds, and whether the content view can be found. The test
 * expects exactly initExecutor, init, initView and loadData, in that order and each once, after a
 * full setup.
 */
package com.velnetro.iur.app.common.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.velnetro.frame.executer.BaseExecuter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    public static class OrderActivity extends BaseActivity<BaseExecuter> {
        final List<String> calls = new ArrayList<>();

        @Override
        public BaseExecuter initExecutor() {
            // Returning null checks that the base accepts having no executor and stores null in
            // executor, which init then records.
            calls.add("initExecutor " + (mContext == this));
            return null;
        }

        @Override
        protected void init() {
            calls.add("init " + (mContext == this) + " " + executor);
            // The layout has to be set here, because initView expects to find text1 in it.
            setContent(android.R.layout.simple_list_item_1);
        }

        @Override
        protected void initView() {
            calls.add("initView " + (findViewById(android.R.id.text1) != null));
        }

        @Override
        protected void loadData() {
            calls.add("loadData");
        }
    }

    @Test
    public void startsInOrderWithANullExecutorAndLoadsOnce() {
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class);
        // a theme with a window action bar: the base must still put up its own title bar
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        OrderActivity activity = controller.setup().get();
        // loadData appears only once, even though setup also runs start and resume.
        assertEquals(Arrays.asList("initExecutor true", "init true null", "initView true", "loadData"), activity.calls);
    }
}
