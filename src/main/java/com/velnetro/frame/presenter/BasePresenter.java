package com.velnetro.frame.presenter;

import com.velnetro.frame.executer.BaseExecuter;

/**
 * 界面展示者的标记接口, E 为对应的执行者
 */
public interface BasePresenter<E extends BaseExecuter> {
}
