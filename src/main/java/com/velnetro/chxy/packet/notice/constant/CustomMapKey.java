/*
 * Two string keys, TYPE and DATA, each spelled as its own name.
 */
package com.velnetro.chxy.packet.notice.constant;

public interface CustomMapKey {
    /*自定义参数通用Map中的KEY名称*/
    String TYPE = "TYPE";     /*类型*/
    String DATA = "DATA";     /*数据*/
}
