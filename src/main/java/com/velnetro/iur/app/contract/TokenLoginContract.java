/*
 * Declares the single executer call that logs a user in from a token string.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;

public class TokenLoginContract {

    public interface TokenLoginExecute extends BaseExecuter {
        void loadLoginByToken(String token);
    }

}
