package com.velnetro.frame.repertory.remote;

/**
 * json转换
 */
public interface JsonConverter {
    /**
     * 从json字符串转换为对象
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    <T> T fromJson(String json, Class<T> clazz);

    /**
     * 从对象转换为json字符串
     * @param obj
     * @return
     */
    String toJson(Object obj);

}
