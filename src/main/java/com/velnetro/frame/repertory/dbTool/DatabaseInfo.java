/*
 * Names the database file that DatabaseManage opens inside getDbPath, or inside the default
 * database folder when that is null.
 */
package com.velnetro.frame.repertory.dbTool;

/**
 * 数据库信息: 数据库名和保存目录
 */
public abstract class DatabaseInfo {

    private final String dbName;

    public DatabaseInfo(String dbName) {
        this.dbName = dbName;
    }

    public String getDbName() {
        return dbName;
    }

    /**
     * 数据库文件所在的目录, null 时用应用默认的数据库目录
     */
    public abstract String getDbPath();
}
