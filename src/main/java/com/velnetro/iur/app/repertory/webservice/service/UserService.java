/*
 * Client for the user endpoints: profile update, real-name auth, search, follow, messages,
 * complaints, followed-user paging, lookup by id, token registration, auth info and password
 * change. Every method copies its arguments into one request object, or none for getAuthInfo. It
 * then returns the WebTask from the inherited request helper, passing null as the third argument
 * along with the response class to parse into. The class keeps no state beyond its path constants,
 * so calls are independent and can be made in any order.
 */
package com.velnetro.iur.app.repertory.webservice.service;

import com.velnetro.chxy.packet.request.common.PageRequest;
import com.velnetro.chxy.packet.request.user.UserAuthRequest;
import com.velnetro.chxy.packet.request.user.UserChangePwdRequest;
import com.velnetro.chxy.packet.request.user.UserComplaintRequest;
import com.velnetro.chxy.packet.request.user.UserFollowRequest;
import com.velnetro.chxy.packet.request.user.UserGetRequest;
import com.velnetro.chxy.packet.request.user.UserSearchPageRequest;
import com.velnetro.chxy.packet.request.user.UserSendMessageRequest;
import com.velnetro.chxy.packet.request.user.UserSetXinGeTokenRequest;
import com.velnetro.chxy.packet.request.user.UserUpdateRequest;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.user.UserAuthInfoResponse;
import com.velnetro.chxy.packet.response.user.UserSearchResponse;
import com.velnetro.chxy.packet.response.user.UserSimpleResponse;
import com.velnetro.frame.repertory.remote.BaseWebService;
import com.velnetro.frame.repertory.remote.WebTask;

public class UserService extends BaseWebService {

    /**
     * Paths are passed to request as written; the first five have no leading slash, the rest do.
     */
    public static final String update = "api/app/user/update";

    public static final String AUTH = "api/app/user/auth";

    public static final String USER_SEARCH = "api/app/user/search";

    public static final String follow = "api/app/user/follow";

    public static final String message = "api/app/user/message";

    public static final String complaint = "/api/app/user/complaint";

    public static final String getMyFollow = "/api/app/user/getMyFollow";

    public static final String get = "/api/app/user/get";

    public static final String setXinGeToken = "/api/app/user/setXinGeToken";

    public static final String getAuthInfo = "/api/app/user/getAuthInfo";

    public static final String changePwd = "/api/app/user/changePwd";

    /**
     * 修改个人信息
     *
     * @param nickName
     * @param bio
     * @param headerImageUrl
     */
    public WebTask<Response> update(String nickName, String bio, String headerImageUrl) {
        UserUpdateRequest request = new UserUpdateRequest();
        request.setNickName(nickName);
        // headerImageUrl is stored in the request's avatar field, while nickName and bio map to
        // fields of the same name.
        request.setAvatar(headerImageUrl);
        request.setBio(bio);
        return request(update, request, null, Response.class);
    }

    /**
     * 实名验证
     *
     * @param realName
     * @param idNumber
     * @param cardNumber
     * @param reservePhone
     */
    public WebTask<Response> auth(String realName, String idNumber, String cardNumber, String reservePhone) {
        // The four identity fields go into one UserAuthRequest through chained setters; the setter
        // order has no effect.
        return request(AUTH,
                new UserAuthRequest().setCardNumber(cardNumber).setIdNumber(idNumber).setRealName(realName).setReservePhone(reservePhone),
                null, Response.class);
    }

    /**
     * Builds the same UserSearchPageRequest as OrgService.searchOrg, but posts it to the user
     * search path and parses a UserSearchResponse.
     */
    public WebTask<UserSearchResponse> userSearch(int page, int size, String keyWord) {
        UserSearchPageRequest request = new UserSearchPageRequest();
        request.setPage(page);
        request.setSize(size);
        request.setWord(keyWord);
        return request(USER_SEARCH, request, null, UserSearchResponse.class);
    }

    /**
     * 关注/取消关注
     *
     * @param id
     * @param type
     */
    public WebTask<Response> follow(long id, int type) {
        // One endpoint serves both following and unfollowing, chosen by the int type sent with the
        // target id; which value means which is not fixed in this class.
        UserFollowRequest request = new UserFollowRequest();
        request.setId(id);
        request.setType(type);
        return request(follow, request, null, Response.class);
    }

    /**
     * 发送留言
     *
     * @param tid
     * @param type
     * @param toId
     * @param toType
     * @param content
     */
    public WebTask<Response> message(long tid, int type, long toId, int toType, String content) {
        // All five arguments are copied unchanged, each into the request field of the same name.
        UserSendMessageRequest request = new UserSendMessageRequest();
        request.setTid(tid);
        request.setType(type);
        request.setToId(toId);
        request.setToType(toType);
        request.setContent(content);
        return request(message, request, null, Response.class);
    }

    /***
     * 发送投诉信息
     * @param tid
     * @param type
     * @param content
     */
    public WebTask<Response> complaint(long tid, int type, String content) {
        // The text argument content is stored in the request's reason field.
        UserComplaintRequest request = new UserComplaintRequest();
        request.setTid(tid);
        request.setType(type);
        request.setReason(content);
        return request(complaint, request, null, Response.class);
    }

    /**
     * Sends the same page and size pair as OrgService.getMyFollow, but to the user path, parsed as
     * UserSearchResponse.
     */
    public WebTask<UserSearchResponse> getMyFollow(int page, int size) {
        PageRequest request = new PageRequest();
        request.setPage(page);
        request.setSize(size);
        return request(getMyFollow, request, null, UserSearchResponse.class);
    }

    /**
     * The userId parameter becomes the request's id field.
     */
    public WebTask<UserSimpleResponse> get(long userId) {
        UserGetRequest request = new UserGetRequest();
        request.setId(userId);
        return request(get, request, null, UserSimpleResponse.class);
    }

    /**
     * The token string is sent unchanged in a UserSetXinGeTokenRequest.
     */
    public WebTask<Response> setXinGeToken(String token) {
        UserSetXinGeTokenRequest request = new UserSetXinGeTokenRequest();
        request.setToken(token);
        return request(setXinGeToken, request, null, Response.class);
    }

    public WebTask<UserAuthInfoResponse> getAuthInfo() {
        return request(getAuthInfo, null, null, UserAuthInfoResponse.class);
    }

    /**
     * 修改密码
     *
     * @param rawPassword
     * @param newPassword
     */
    public WebTask<Response> changePwd(String rawPassword, String newPassword) {
        // Both passwords are set on the same request through one chained call, new password first,
        // then the raw one.
        UserChangePwdRequest request = new UserChangePwdRequest();
        request.setNewPassword(newPassword).setRawPassword(rawPassword);
        return request(changePwd, request, null, Response.class);
    }
}
