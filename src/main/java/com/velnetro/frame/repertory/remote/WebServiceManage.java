/*
 * Process-wide holder for three things: the server info set by init, the header map every request
 * copies, and one lazily created instance per service class.
 */
package com.velnetro.frame.repertory.remote;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理webService: 服务器信息, 默认请求头, 每个service类一个实例
 */
public final class WebServiceManage {

    /**
     * volatile so request threads see the info set by init.
     */
    private static volatile WebServiceInfo webServiceInfo;

    // 可放 null 值, 发送时跳过
    private static final Map<String, String> defaultHeadFeild = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * Guarded by the lock of the synchronized getService.
     */
    private static final Map<Class<?>, BaseWebService> services = new HashMap<>();

    private WebServiceManage() {
    }

    public static void init(WebServiceInfo info) {
        webServiceInfo = info;
    }

    public static WebServiceInfo getWebServiceInfo() {
        return webServiceInfo;
    }

    /**
     * 每个请求都会带上的请求头(如 token), 可直接修改
     */
    public static Map<String, String> getDefaultHeadFeild() {
        return defaultHeadFeild;
    }

    /**
     * The first call for a class creates it through its no-argument constructor; later calls with
     * the same class return that same object.
     */
    public static synchronized <T extends BaseWebService> T getService(Class<T> clazz) {
        BaseWebService service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }
}
