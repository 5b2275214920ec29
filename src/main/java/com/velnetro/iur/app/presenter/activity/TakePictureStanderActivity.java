/*
 * Shows a static screen of the photo guideline layout with its title, with no data loading.
 */
package com.velnetro.iur.app.presenter.activity;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseActivity;

public class TakePictureStanderActivity extends BaseActivity{
    @Override
    public BaseExecuter initExecutor() {
        return null;
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_take_picture_stander);
    }

    @Override
    protected void initView() {
        setTitle("\u62cd\u7167\u6807\u51c6");
    }
}
