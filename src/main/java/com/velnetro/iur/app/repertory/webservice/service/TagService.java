/*
 * Sends the tag calls: setting liked tags, adding, deleting and listing the user's own tags,
 * reading liked tags, and adding or deleting system tags by name. Each method fills at most one
 * request object and hands it, with a path constant and a response type, to the inherited request
 * helper, returning its WebTask. getMyTag and getLike send no body, and all write calls are parsed
 * as a plain Response.
 */
package com.velnetro.iur.app.repertory.webservice.service;

import com.velnetro.chxy.packet.request.tag.TagAddRequest;
import com.velnetro.chxy.packet.request.tag.TagOperationRequest;
import com.velnetro.chxy.packet.request.tag.TagSetLikeRequest;
import com.velnetro.chxy.packet.request.tag.TagSysRequest;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.tag.TagLikeResponse;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.frame.repertory.remote.BaseWebService;
import com.velnetro.frame.repertory.remote.WebTask;

import java.util.List;

public class TagService extends BaseWebService {

    public static final String USER_SET_LIKE_TAGS = "api/app/tag/setLike";
    public static final String USER_ADD_TAGS = "api/app/tag/addMyTag";
    public static final String USER_DELETE_TAGS = "api/app/tag/delMyTag";
    public static final String USER_GET_MY_TAGS = "api/app/tag/getMyTag";
    public static final String getLike = "api/app/tag/getLike";
    public static final String sysAdd = "api/app/tag/sysAdd";
    public static final String sysDel = "api/app/tag/sysDel";

    /***
     * 用户设置喜欢标签
     * @param tags
     */
    public WebTask<Response> setLikeTags(List<String> tags) {
        // The whole list goes in one TagSetLikeRequest rather than one call per tag.
        TagSetLikeRequest request = new TagSetLikeRequest();
        request.setTags(tags);
        return request(USER_SET_LIKE_TAGS, request, null, Response.class);
    }

    /**
     * 新增标签
     *
     * @param name
     */
    public WebTask<Response> addMyTag(String name) {
        TagAddRequest request = new TagAddRequest();
        request.setName(name);
        // Tags are added by name, but deleteMyTag removes them by Long id, so a caller must know
        // the tag's id to undo an add.
        return request(USER_ADD_TAGS, request, null, Response.class);
    }

    /**
     * 删除标签
     *
     * @param id
     */
    public WebTask<Response> deleteMyTag(Long id) {
        TagOperationRequest request = new TagOperationRequest();
        request.setId(id);
        return request(USER_DELETE_TAGS, request, null, Response.class);
    }

    /**
     * 获取我的标签
     */
    public WebTask<TagListResponse> getMyTag() {
        // Both list reads pass null as the body. Only the response class differs: TagListResponse
        // here and TagLikeResponse in getLike.
        return request(USER_GET_MY_TAGS, null, null, TagListResponse.class);
    }

    /**
     * 获取喜欢标签
     */
    public WebTask<TagLikeResponse> getLike() {
        return request(getLike, null, null, TagLikeResponse.class);
    }

    /**
     * 系统追加标签
     *
     * @param name
     */
    public WebTask<Response> sysAdd(String name) {
        // sysAdd and sysDel build the same TagSysRequest from a name and differ only in path, so
        // in both the name, not an id, identifies the tag.
        TagSysRequest request = new TagSysRequest();
        request.setName(name);
        return request(sysAdd, request, null, Response.class);
    }

    /**
     * 系统删除标签
     *
     * @param name
     */
    public WebTask<Response> sysDel(String name) {
        TagSysRequest request = new TagSysRequest();
        request.setName(name);
        return request(sysDel, request, null, Response.class);
    }
}
