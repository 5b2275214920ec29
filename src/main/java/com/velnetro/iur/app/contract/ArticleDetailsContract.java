/*
 * Declares a single executer request, tongJi, taking a boxed Long id.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;

public class ArticleDetailsContract {
    public interface ArticleDetailsExecute extends BaseExecuter{
        void tongJi(Long id);
    }
}
