/*
 * Configures the framework's web-service layer for this app: the base address, how a response body
 * becomes a typed object, how that typed object is judged a failure, and which service interfaces
 * are registered. The handle reports success by returning null and failure by returning the
 * message to show.
 */
package com.velnetro.iur.app.repertory.webservice;

import com.velnetro.chxy.packet.constant.ResponseCode;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.frame.SFrame;
import com.velnetro.frame.repertory.remote.ResultConvertor;
import com.velnetro.frame.repertory.remote.ResultHandle;
import com.velnetro.frame.repertory.remote.WebServiceInfo;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.repertory.webservice.service.ArticleService;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.HarvestService;
import com.velnetro.iur.app.repertory.webservice.service.HomeService;
import com.velnetro.iur.app.repertory.webservice.service.OrgService;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;
import com.velnetro.iur.app.repertory.webservice.service.TagService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

import java.lang.reflect.Type;

/**
 * 服务器信息: 地址取自字符串资源 server_url, 返回数据用 Gson 转换, 错误信息取自 Response 的 code 和 msg
 */
public class AppWsInfo extends WebServiceInfo {

    /**
     * 不带结尾的 "/" (调用处会自己拼 "/api/...")
     */
    @Override
    public String getServerUrl() {
        // trim first, so stray whitespace around the resource text cannot hide a trailing slash.
        String url = SFrame.getApplication().getString(R.string.server_url).trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    @Override
    public ResultConvertor getDefaultResultConvertor() {
        return new ResultConvertor() {
            @Override
            public <T> T convertor(String result, Type type) {
                // Gson throws on malformed JSON instead of returning null; an empty body gives
                // null.
                return SFrame.getGson().fromJson(result, type);
            }
        };
    }

    /**
     * 成功时返回 null, 否则返回错误信息
     */
    @Override
    public ResultHandle getDefaultResultHandle() {
        return new ResultHandle() {
            @Override
            public <T> String handle(T result) {
                // A null result, for example from an empty body, is reported with the generic
                // error text.
                if (result == null) {
                    return ResponseCode.ERROR.msg;
                }
                // Results that are not Response objects count as successes without any code check.
                if (result instanceof Response) {
                    Response response = (Response) result;
                    if (!ResponseCode.OK.code.equals(response.getCode())) {
                        // A failing code with a null or empty msg still yields
                        // ResponseCode.ERROR.msg, so a failure never comes back as null.
                        return response.getMsg() == null || response.getMsg().isEmpty() ? ResponseCode.ERROR.msg : response.getMsg();
                    }
                }
                return null;
            }
        };
    }

    @Override
    public Class<?>[] getInterFaceClass() {
        // Hands the framework the nine service interfaces the app uses.
        return new Class<?>[]{ArticleService.class, CommonService.class, DemandService.class, HarvestService.class,
                HomeService.class, OrgService.class, SystemService.class, TagService.class, UserService.class};
    }
}
