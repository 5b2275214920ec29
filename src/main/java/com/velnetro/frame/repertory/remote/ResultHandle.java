package com.velnetro.frame.repertory.remote;

/**
 * 用于处理返回webservice返回的数据
 */
public interface ResultHandle {
     //handle结果
     <T> String handle(T result);
}
