/*
 * Wraps the shared account endpoints: SMS codes, registration, login by phone or token, password
 * reset, tags, file limits and update checks. Most methods fill one request object and return the
 * WebTask from the inherited request call directly. get and getFileLimitType instead return a task
 * of their own. That task is answered either from a JsonBeanInfo cache entry after a 10 ms delay,
 * or by relaying the network task's callback and saving a successful reply. Callers must attach a
 * callback to the returned task right after the call, because it is read only when the answer
 * arrives.
 */
package com.velnetro.iur.app.repertory.webservice.service;

import com.velnetro.chxy.packet.request.common.LoginRequest;
import com.velnetro.chxy.packet.request.common.RegisterRequest;
import com.velnetro.chxy.packet.request.common.ResetPwdBySmsRequest;
import com.velnetro.chxy.packet.request.common.SMSCodeCheckRequest;
import com.velnetro.chxy.packet.request.common.SMSCodeRequest;
import com.velnetro.chxy.packet.request.common.UpdateRequest;
import com.velnetro.chxy.packet.request.tag.TagGetHotRequest;
import com.velnetro.chxy.packet.response.common.FileLimitResponse;
import com.velnetro.chxy.packet.response.common.LoginResponse;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.common.UpdateResponse;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.frame.repertory.remote.BaseWebService;
import com.velnetro.frame.repertory.remote.WebTask;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.frame.util.CommonUtil;
import com.velnetro.iur.app.repertory.db.bean.JsonBeanInfo;

import java.util.Date;

import org.xutils.x;

public class CommonService extends BaseWebService {

    private static final String SMS_CODE = "api/app/common/smsCode";
    public static final String USER_REGISTER = "api/app/common/register";//注冊
    public static final String USER_LOGIN_BY_PHONE = "api/app/common/login";//登录
    public static final String USER_LOGIN_BY_TOKEN = "api/app/common/loginByToken";//使用token登录
    public static final String USER_SMS_CODE_FORGET_PW = "api/app/common/forgotSmsCode";//忘记密码时获取验证码的接口
    public static final String USER_RESET_PASSWORD = "api/app/common/resetPassword";//通过手机信息重置密码
    public static final String USER_SMS_CODE_CHECK = "api/app/common/smsCodeCheck";// 忘记密码时验证验证码

    public static final String USER_GET_HOT_TAGS = "api/app/common/hotTag";//获取热门标签
    /**
     * Shares its name with the checkUpdate method; Java keeps field and method names apart, so the
     * method below reads this path. The same holds for the field get and the method get.
     */
    private static final String checkUpdate = "api/app/common/checkUpdate";//检测更新



    /**
     * 发送验证码短信接口
     *
     * @param phone 电话
     * @return 返回val 为0时需要提示用户短信接入短信平台失败 为1 时是短信发送成功
     */
    public WebTask<Response> smsCode(String phone) {
        SMSCodeRequest request = new SMSCodeRequest();
        request.setPhone(phone);
        return request(SMS_CODE, request, null, Response.class);
    }

    /**
     * 用户注册，成功需要记录返回的数据
     *
     * @param phone    用户电话
     * @param password 用户密码
     * @param smsCode  获取的短信验证码
     * @return
     */
    public WebTask<LoginResponse> userRegister(String phone, String password, String smsCode) {
        RegisterRequest request = new RegisterRequest();
        request.setPassword(password);
        request.setPhone(phone);
        request.setSmsCode(smsCode);
        return request(USER_REGISTER, request, null, LoginResponse.class);
    }

    /**
     * 用户登陆，成功需要记录返回的数据
     *
     * @param phone    用戶输入phone
     * @param password 用戶输入庫秘密
     * @return
     */
    public WebTask<LoginResponse> userLoginByPhone(String phone, String password) {
        LoginRequest request = new LoginRequest();
        request.setPassword(password);
        request.setPhone(phone);
        return request(USER_LOGIN_BY_PHONE, request, null, LoginResponse.class);
    }

    /**
     * 通过token登录，成功需要记录返回的数据
     *
     * @return
     */
    public WebTask<LoginResponse> userLoginByToken() {

        // Passes null as the request object, so this method puts no fields in the call.
        return request(USER_LOGIN_BY_TOKEN, null, null, LoginResponse.class);
    }

    /**
     * 忘记密码时获取验证码的接口
     *
     * @param phone 电话
     * @return 返回val 为0时需要提示用户短信接入短信平台失败 为1 时是短信发送成功
     */
    public WebTask<Response> smsForgetCode(String phone) {
        // Builds the same SMSCodeRequest as smsCode; only the path differs, which picks the
        // forgotten-password code rather than the registration one.
        SMSCodeRequest request = new SMSCodeRequest();
        request.setPhone(phone);
        return request(USER_SMS_CODE_FORGET_PW, request, null, Response.class);
    }

    /**
     * 通过手机信息重置密码接口
     *
     * @param phone    手机号
     * @param password 密码
     * @param smsCode  验证码
     * @return 返回val 为1时需要提示用户密码修改成功 为0时提示修改失败
     */
    public WebTask<Response> resetPassword(String phone, String password, String smsCode) {
        // Carries the same three values as userRegister, but in a ResetPwdBySmsRequest sent to the
        // reset path.
        ResetPwdBySmsRequest request = new ResetPwdBySmsRequest();
        request.setPassword(password);
        request.setPhone(phone);
        request.setSmsCode(smsCode);
        return request(USER_RESET_PASSWORD, request, null, Response.class);

    }


    /**
     * 忘记密码验证smsCode的接口
     *
     * @param phone 电话号码
     * @param code  验证码
     * @return 返回结果 1为验证通过 2为验证失败 （3为机构未激活）
     */
    public WebTask<Response> smsCodeCheck(String phone, String code) {
        SMSCodeCheckRequest request = new SMSCodeCheckRequest();
        request.setPhone(phone);
        request.setSmsCode(code);
        return request(USER_SMS_CODE_CHECK, request, null, Response.class);
    }

    /**
     * 获取热搜词的接口
     *
     * @param size 要获取热门词条的数目
     * @return 热门标签array
     * name tag名字
     * hotNumber 热门数量
     */
    public WebTask<TagListResponse> getHotTags(int size) {
        TagGetHotRequest request = new TagGetHotRequest();
        request.setSize(size);
        return request(USER_GET_HOT_TAGS, request, null, TagListResponse.class);
    }

    public static final String get = "api/app/common/sysTag";

    public WebTask<TagListResponse> get() {
        // Returned at once, so the caller sets its callback after get returns; both branches below
        // read that callback only later, when they answer.
        final WebTask<TagListResponse> mytask = new WebTask<TagListResponse>();
        // Key (-1, -1, 1) names the system-tag cache entry; a null result goes to the network
        // branch.
        final JsonBeanInfo.BeanInfo<TagListResponse> tags = JsonBeanInfo.getBeanWithCreateDate(-1L, -1L, 1, TagListResponse.class);
        // 缓存未超过12小时则直接使用缓存
        if (tags!=null&&new Date().getTime()- CommonUtil.stringToDate(tags.getCreateDate()).getTime()<12*60*60*1000){
            // Answering after 10 ms, not inline, lets the caller attach a callback to mytask after
            // get returns. If no callback is set when the runnable runs, the cached tags go
            // nowhere.
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mytask.getCallback()!=null){
                        mytask.getCallback().callback(true,"OK",tags.getBean());
                    }
                }
            },10);
        }else{
            // The network task is kept inside this method; its callback relays to mytask, so the
            // caller only ever holds mytask.
            WebTask<TagListResponse> httpTask = request(get, null, null, TagListResponse.class);
            httpTask.setCallback(new SCallBack<TagListResponse>() {
                @Override
                public void callback(boolean isok, String msg, TagListResponse res) {
                    if (isok){
                        // Saved under the same key (-1, -1, 1) as the lookup above, so calls
                        // within the next 12 hours find it. Only a successful response is saved;
                        // a failure is passed on as it came.
                        JsonBeanInfo.saveBean(-1L,-1L,1,res);
                    }
                    // Failures are relayed too, with res as delivered, so the caller's callback
                    // must check isok before using res.
                    if (mytask.getCallback()!=null){
                        mytask.getCallback().callback(isok, msg, res);
                    }

                }
            });
        }
        return mytask;
    }

    public static final String getFileLimit = "api/app/common/fileLimit";

    public WebTask<FileLimitResponse> getFileLimitType(){
        final WebTask<FileLimitResponse> mytask = new WebTask<FileLimitResponse>();
        // Key 2 keeps the file-limit entry apart from the tag entry stored under key 1, both under
        // the same (-1, -1) pair.
        final JsonBeanInfo.BeanInfo<FileLimitResponse> limits = JsonBeanInfo.getBeanWithCreateDate(-1L, -1L, 2, FileLimitResponse.class);
        if (limits != null && new Date().getTime() - CommonUtil.stringToDate(limits.getCreateDate()).getTime() > 0) {
            // Uses the same delayed hand-off as get, so the callback must be attached right after
            // the call returns.
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mytask.getCallback() != null) {
                        mytask.getCallback().callback(true, "OK", limits.getBean());
                    }
                }
            }, 10);
        } else {
            WebTask<FileLimitResponse> httpTask = request(getFileLimit, null, null, FileLimitResponse.class);
            httpTask.setCallback(new SCallBack<FileLimitResponse>() {
                @Override
                public void callback(boolean isok, String msg, FileLimitResponse res) {
                    // Only a successful reply is written; on failure any entry already stored
                    // under key 2 is left as it was.
                    if (isok) {
                        JsonBeanInfo.saveBean(-1L, -1L, 2, res);
                    }
                    if (mytask.getCallback() != null) {
                        mytask.getCallback().callback(isok, msg, res);
                    }

                }
            });
        }
        return mytask;
    }


    public WebTask<UpdateResponse> checkUpdate() {
        // Sends a fresh UpdateRequest with no fields set by this method.
        UpdateRequest request = new UpdateRequest();
        return request(checkUpdate, request, null, UpdateResponse.class);
    }


}
