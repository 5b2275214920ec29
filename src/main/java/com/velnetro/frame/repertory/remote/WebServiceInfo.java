package com.velnetro.frame.repertory.remote;

/**
 * 返回 webService服务器地址这些信息
 */
public abstract class WebServiceInfo {

    /**
     * 返回服务器的地址信息
     * @return
     */
    public abstract  String getServerUrl();

    /**
     * 返回默认的web结果的class转换器
     * @return
     */
    public abstract ResultConvertor getDefaultResultConvertor();

    /**
     * 默认的web结果的Json封装
     * @return
     */
    public abstract ResultHandle getDefaultResultHandle();

    /**
     * 业务service的接口class数组
     * @return
     */
    public abstract Class<?>[] getInterFaceClass();

}
