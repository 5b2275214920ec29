/*
 * Supplies the Application that SFrame.init stores and passes to xUtils.
 */
package com.velnetro.frame.declare;

import android.app.Application;

/**
 * 应用声明: 提供Application
 */
public interface SAppDeclare {

    Application getApplication();
}
