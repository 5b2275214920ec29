/*
 * Names the app's database and overrides only its storage path; the name goes to DatabaseInfo
 * unchanged and the rest comes from DatabaseInfo.
 */
package com.velnetro.iur.app.repertory.db;

import com.velnetro.frame.repertory.dbTool.DatabaseInfo;
import com.velnetro.iur.app.common.ClientConstant;

/**
 * 应用数据库: 保存在 ClientConstant.PATH_DB_NAME 目录下
 */
public class AppDbInfo extends DatabaseInfo {

    public AppDbInfo(String dbName) {
        super(dbName);
    }

    @Override
    public String getDbPath() {
        return ClientConstant.PATH_DB_NAME;
    }
}
