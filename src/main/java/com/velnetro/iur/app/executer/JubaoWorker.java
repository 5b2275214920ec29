/*
 * Loads the complaint categories from the system dictionary and submits a complaint about an item.
 * Each asynchronous result goes to the presenter given to the constructor.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.system.SystemDictResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.JubaoContract;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

public class JubaoWorker implements JubaoContract.JubaoExecuter {
    private JubaoContract.JubaoPresenter jubaoPresenter;

    public JubaoWorker(JubaoContract.JubaoPresenter jubaoPresenter) {
        this.jubaoPresenter = jubaoPresenter;
    }

    @Override
    public void loadJubaoitem() {
        WebServiceManage.getService(SystemService.class).dict("COMPLAINT_TYPE").setCallback(new SCallBack<SystemDictResponse>() {
            @Override
            public void callback(boolean isok, String msg, SystemDictResponse res) {
                // The presenter gets either an error message or the dictionary data, with null in
                // the other slot.
                if(isok){
                    jubaoPresenter.loadJubaoitemResult(null,res.getData());
                }else{
                    jubaoPresenter.loadJubaoitemResult(msg,null);
                }
            }
        });
    }

    @Override
    public void submit(long id, int type, String msg) {
        // Inside the callback, msg shadows the submitted complaint text, so the presenter receives
        // the server's message, not the user's.
        WebServiceManage.getService(UserService.class).complaint(id,type,msg).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                jubaoPresenter.jubaoResult(isok,msg);
            }
        });
    }
}
