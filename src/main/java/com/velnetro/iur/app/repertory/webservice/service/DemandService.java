/*
 * Maps each operation on demand entries (search, detail, edit view, own list, delete, close,
 * publish, save, per-user and followed lists) to a request object and a path. Each method returns
 * the WebTask from the inherited request helpers. The id-only operations share
 * DemandOperationRequest and both save calls wrap a DemandEdit in DemandSaveRequest, so for those
 * the path constant alone decides the server action. getMy is the one method that uses
 * requestUnSingle instead of request.
 */
package com.velnetro.iur.app.repertory.webservice.service;

import com.velnetro.chxy.packet.dto.DemandEdit;
import com.velnetro.chxy.packet.request.common.PageRequest;
import com.velnetro.chxy.packet.request.demand.DemandGetByUserRequest;
import com.velnetro.chxy.packet.request.demand.DemandMyPageRequest;
import com.velnetro.chxy.packet.request.demand.DemandOperationRequest;
import com.velnetro.chxy.packet.request.demand.DemandSaveRequest;
import com.velnetro.chxy.packet.request.demand.DemandSearchPageRequest;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.demand.DemandDetailResponse;
import com.velnetro.chxy.packet.response.demand.DemandListResponse;
import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.frame.repertory.remote.BaseWebService;
import com.velnetro.frame.repertory.remote.WebTask;

import java.util.List;

public class DemandService extends BaseWebService {
    /**
     * 获取我的求购列表
     */
    public static final String demand="api/app/demand/getByUser";
    private static final String getMy = "api/app/demand/getMy";
    private static final String get = "/api/app/demand/get";
    private static final String getEdit="/api/app/demand/getEdit";
    private static final String saveAndPublish="api/app/demand/saveAndPublish";
    private static final String save="api/app/demand/save";
    private static final String del="api/app/demand/del";
    private static final String close="api/app/demand/close";
    private static final String publish="api/app/demand/publish";
    private static final String DEMAND_SEARCH="api/app/demand/search";
    /**
     * 查询求购信息的接口
     * @param page 分页参数
     * @param size 分页参数
     * @param tags 标签
     * @param orderType 排序方式
     * @param keyWord 检索关键字
     * @return
     */
    public WebTask<DemandSearchResponse> searchDemand(int page, int size, String keyWord
                                                     ,int orderType,List<String> tags) {
        // Copies page, size, keyword, order and tags one to one; keyWord and tags are set as
        // given, null included.
        DemandSearchPageRequest request=new DemandSearchPageRequest();
        request.setPage(page);
        request.setSize(size);
        request.setWord(keyWord);
        request.setOrderType(orderType);
        request.setTags(tags);
        return request(DEMAND_SEARCH,request,null,DemandSearchResponse.class);
    }

    public WebTask<DemandDetailResponse> get(Long id) {
        // setId is chained, and its return value is what gets sent, so the request is built
        // inline.
        return request(get, new DemandOperationRequest().setId(id), null, DemandDetailResponse.class);
    }

    public WebTask<DemandDetailResponse> getEdit(Long id) {
        // Same request body as get; only the getEdit path differs.
        return request(getEdit, new DemandOperationRequest().setId(id), null, DemandDetailResponse.class);
    }
    public WebTask<DemandListResponse> getMy(int page, int size, int type) {
        DemandMyPageRequest request = new DemandMyPageRequest();
        request.setSize(size);
        request.setPage(page);
        request.setType(type);
        // Uses requestUnSingle, unlike every other method in this class; what that changes is
        // decided by the base service.
        return requestUnSingle(getMy, request, null, DemandListResponse.class);
    }
    public WebTask<Response> del(Long id){
        // del, close and publish build the identical id-only request; the path constant alone
        // picks which action the server runs.
        DemandOperationRequest request=new DemandOperationRequest();
        request.setId(id);
        return request(del, request, null, Response.class);
    }
    public WebTask<Response> close(Long id){
        DemandOperationRequest request=new DemandOperationRequest();
        request.setId(id);
        return request(close, request, null, Response.class);
    }
    public WebTask<Response> publish(Long id){
        DemandOperationRequest request=new DemandOperationRequest();
        request.setId(id);
        return request(publish, request, null, Response.class);
    }
    public WebTask<Response> saveAndPublish(DemandEdit edit){
        // Same body as save; only the path differs, publishing right after saving.
        DemandSaveRequest request=new DemandSaveRequest();
        request.setDemand(edit);
        return request(saveAndPublish, request, null, Response.class);
    }
    public WebTask<Response> save(DemandEdit edit){
        DemandSaveRequest request=new DemandSaveRequest();
        request.setDemand(edit);
        return request(save, request, null, Response.class);
    }


    //获取需求信息
    public WebTask<DemandSearchResponse>  demand(long id,int page,int size,int type){
       // Takes id as a primitive long, so a null id cannot reach this call, and it returns
       // DemandSearchResponse rather than the DemandListResponse that getMy returns.
       return request(demand,new DemandGetByUserRequest().setId(id).setType(type).setPage(page).setSize(size),null,DemandSearchResponse.class);
    }

    public  static  final  String  getMyFollow="/api/app/demand/getMyFollow";

    public WebTask<DemandSearchResponse> getMyFollow(int page,int size){
        // Pages the followed demands with a plain PageRequest, with no keyword, type or tags.
        PageRequest request=new PageRequest();
        request.setPage(page);
        request.setSize(size);
        return request(getMyFollow,request,null,DemandSearchResponse.class);
    }

}
