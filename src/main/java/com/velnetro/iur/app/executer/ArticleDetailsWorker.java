/*
 * Records a view of an article by sending its id with the device maker, Android release and model
 * to the statistics service. No result is reported back.
 */
package com.velnetro.iur.app.executer;

import android.os.Build;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.iur.app.contract.ArticleDetailsContract;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;

public class ArticleDetailsWorker implements ArticleDetailsContract.ArticleDetailsExecute {
    
    @Override
    public void tongJi(Long id) {
        WebServiceManage.getService(SystemService.class).statistics(id,ContentType.ARTICLE, Build.MANUFACTURER,android.os.Build.VERSION.RELEASE, android.os.Build.MODEL);
    }

}
