/*
 * Optional extra for SFrame.init: supplies the info DatabaseManage opens with.
 */
package com.velnetro.frame.declare;

import com.velnetro.frame.repertory.dbTool.DatabaseInfo;

/**
 * 数据库声明: 提供数据库信息
 */
public interface SDatabaseDeclare {

    DatabaseInfo getDatabaseInfo();
}
