package com.velnetro.frame.executer;

/**
 * 业务执行者的标记接口
 */
public interface BaseExecuter {
}
