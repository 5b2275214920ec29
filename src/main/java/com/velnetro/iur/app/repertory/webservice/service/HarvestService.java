/*
 * Maps each operation on harvest entries to a request object and a path, and returns the WebTask
 * from the inherited request helpers. The id-only calls get, getEdit, del, close and publish all
 * send HarvestOperationRequest, and both save calls wrap a HarvestEdit in HarvestSaveRequest, so
 * for those the path constant alone chooses the server action. Search, the per-user list and the
 * followed list all parse into HarvestSearchResponse, while getMy parses into HarvestListResponse
 * and alone uses requestUnSingle.
 */
package com.velnetro.iur.app.repertory.webservice.service;

import com.velnetro.chxy.packet.dto.HarvestEdit;
import com.velnetro.chxy.packet.request.common.PageRequest;
import com.velnetro.chxy.packet.request.harvest.HarvestGetByUserRequest;
import com.velnetro.chxy.packet.request.harvest.HarvestMyPageRequest;
import com.velnetro.chxy.packet.request.harvest.HarvestOperationRequest;
import com.velnetro.chxy.packet.request.harvest.HarvestSaveRequest;
import com.velnetro.chxy.packet.request.harvest.HarvestSearchPageRequest;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.harvest.HarvestDetailResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestListResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.frame.repertory.remote.BaseWebService;
import com.velnetro.frame.repertory.remote.WebTask;

import java.util.List;

public class HarvestService extends BaseWebService {
    /**
     * 获取我的供货列表
     */
    public static final String harvest = "api/app/harvest/getByUser";
    private static final String getMy = "api/app/harvest/getMy";
    private static final String get = "api/app/harvest/get";
    private static final String getEdit = "api/app/harvest/getEdit";
    private static final String saveAndPublish = "api/app/harvest/saveAndPublish";
    private static final String save = "api/app/harvest/save";
    private static final String del = "api/app/harvest/del";
    private static final String close = "api/app/harvest/close";
    private static final String publish = "api/app/harvest/publish";


    /**
     * 请求供货
     * @param page 分页参数
     * @param size 分页参数
     * @param tags 标签
     * @param orderType 排序方式
     * @param keyWord 検索關鍵字
     * @return
     */
    private static final String HARVEST_SEARCH = "api/app/harvest/search";
    /**
     * Fills the five search fields one to one; page and size are not checked here, and keyWord and
     * tags are set as given, null included.
     */
    public WebTask<HarvestSearchResponse> searchHarvest(int page, int size, String keyWord, int orderType, List<String> tags) {
        HarvestSearchPageRequest request = new HarvestSearchPageRequest();
        request.setPage(page);
        request.setSize(size);
        request.setWord(keyWord);
        request.setOrderType(orderType);
        request.setTags(tags);
        return request(HARVEST_SEARCH, request, null, HarvestSearchResponse.class);
    }

    public WebTask<HarvestDetailResponse> get(Long id) {
        // setId is chained and its return value is the request sent, so the body is built inline.
        return request(get, new HarvestOperationRequest().setId(id), null, HarvestDetailResponse.class);
    }

    public WebTask<HarvestDetailResponse> getEdit(Long id) {
        // Same body as get; only the getEdit path differs, returning the entry for editing.
        return request(getEdit, new HarvestOperationRequest().setId(id), null, HarvestDetailResponse.class);
    }

    public WebTask<HarvestListResponse> getMy(int page, int size, int type) {
        HarvestMyPageRequest request = new HarvestMyPageRequest();
        request.setSize(size);
        request.setPage(page);
        request.setType(type);
        // Uses requestUnSingle, unlike every other method here; its effect is decided by the base
        // service.
        return requestUnSingle(getMy, request, null, HarvestListResponse.class);
    }

    public WebTask<Response> del(Long id) {
        HarvestOperationRequest request = new HarvestOperationRequest();
        request.setId(id);
        // del, close and publish send the identical id-only request; only the path differs.
        return request(del, request, null, Response.class);
    }

    public WebTask<Response> close(Long id) {
        HarvestOperationRequest request = new HarvestOperationRequest();
        request.setId(id);
        return request(close, request, null, Response.class);
    }


    /**
     * 上架某个我的供货
     *
     * @param id
     * @return
     */
    public WebTask<Response> publish(Long id) {
        HarvestOperationRequest request = new HarvestOperationRequest();
        request.setId(id);
        return request(publish, request, null, Response.class);
    }

    public WebTask<Response> saveAndPublish(HarvestEdit edit) {
        HarvestSaveRequest request = new HarvestSaveRequest();
        request.setHarvest(edit);
        // Same body as save; only the path differs, so the entry is saved and published in one
        // call.
        return request(saveAndPublish, request, null, Response.class);
    }

    public WebTask<Response> save(HarvestEdit edit) {
        HarvestSaveRequest request = new HarvestSaveRequest();
        request.setHarvest(edit);
        return request(save, request, null, Response.class);
    }

    //获取 供货
    public WebTask<HarvestSearchResponse> harvest(long id, int page, int size, int type) {
        // Takes id as a primitive long, so it cannot be null; the four chained setters fill id,
        // type, page and size before the request is sent.
        return request(harvest, new HarvestGetByUserRequest()
                .setId(id)
                .setType(type)
                .setPage(page)
                .setSize(size), null, HarvestSearchResponse.class);
    }






    public   static  final  String  getMyFollow="/api/app/harvest/getMyFollow";


    public WebTask<HarvestSearchResponse> getMyFollow(int page,int size){
        // Pages the followed harvest entries with a plain PageRequest, with no keyword, type or
        // tags.
        PageRequest request=new PageRequest();
        request.setPage(page);
        request.setSize(size);
        return request(getMyFollow,request,null,HarvestSearchResponse.class);
    }



}
