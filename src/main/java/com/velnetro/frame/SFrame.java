/*
 * Holds the process-wide Application and one shared Gson, and wires the framework up in init. It
 * stores the Application and starts xUtils with it. It then hands database info to DatabaseManage
 * and server info to WebServiceManage, each only when the declare object implements the matching
 * interface.
 */
package com.velnetro.frame;

import android.app.Application;

import com.google.gson.Gson;
import com.velnetro.frame.declare.SAppDeclare;
import com.velnetro.frame.declare.SDatabaseDeclare;
import com.velnetro.frame.declare.SWebServiceDeclare;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.frame.repertory.remote.WebServiceManage;

import org.xutils.x;

/**
 * 框架入口: 保存Application, 把数据库和webService的信息交给各自的管理类
 */
public final class SFrame {

    private static Application application;

    private static final Gson gson = new Gson();

    private SFrame() {
    }

    /**
     * 初始化框架, declare 同时实现 SDatabaseDeclare / SWebServiceDeclare 时, 各自的信息只读取一次
     */
    public static void init(SAppDeclare declare) {
        application = declare.getApplication();
        // Runs before the managers are set up, so later x.http() calls find xUtils ready.
        x.Ext.init(application);
        if (declare instanceof SDatabaseDeclare) {
            DatabaseManage.init(application, ((SDatabaseDeclare) declare).getDatabaseInfo());
        }
        if (declare instanceof SWebServiceDeclare) {
            WebServiceManage.init(((SWebServiceDeclare) declare).getWebServiceInfo());
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static Gson getGson() {
        return gson;
    }
}
