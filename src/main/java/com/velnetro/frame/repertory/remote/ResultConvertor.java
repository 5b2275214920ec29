package com.velnetro.frame.repertory.remote;

import java.lang.reflect.Type;

/**
 * 返回的数据转换器
 */
public interface ResultConvertor {

    /**
     * 将远程结果转换为
     * @param result   json数据
     * @param type    TypeToken
     * @return
     */
    <T> T convertor(String result, Type type);

}
