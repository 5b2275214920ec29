/*
 * Executer loads a list of item strings and submits content against a target id and int target
 * type; presenter callbacks return the items or a success flag.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

import java.util.List;

public class JubaoContract {
    public interface JubaoExecuter extends BaseExecuter{
        void loadJubaoitem();
        void submit(long targetId, int targetType, String content);
    }

    public interface JubaoPresenter extends BasePresenter<JubaoExecuter>{
        void loadJubaoitemResult(String errMsg, List<String> items);
        void jubaoResult(boolean success, String errMsg);
    }
}
