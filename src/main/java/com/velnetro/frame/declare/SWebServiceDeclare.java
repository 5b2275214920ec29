/*
 * Optional extra for SFrame.init: supplies the server info for WebServiceManage.
 */
package com.velnetro.frame.declare;

import com.velnetro.frame.repertory.remote.WebServiceInfo;

/**
 * webService声明: 提供服务器信息
 */
public interface SWebServiceDeclare {

    WebServiceInfo getWebServiceInfo();
}
