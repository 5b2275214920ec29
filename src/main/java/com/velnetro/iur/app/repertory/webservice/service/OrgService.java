/*
 * Organisation calls, each wrapped in one call to the inherited request helper. A method copies
 * its arguments into a request object from the packet library. It pairs that object with one of
 * the path constants and with the response class the result is parsed into, then returns the
 * WebTask that request produces. getMy sends no request body; the other methods carry an auth,
 * edit, id, search or page request. The class holds only constant paths, so calls share no state
 * and can be made in any order.
 */
package com.velnetro.iur.app.repertory.webservice.service;

import com.velnetro.chxy.packet.request.common.PageRequest;
import com.velnetro.chxy.packet.request.org.OrgAuthRequest;
import com.velnetro.chxy.packet.request.org.OrgEditRequest;
import com.velnetro.chxy.packet.request.org.OrgIdRequest;
import com.velnetro.chxy.packet.request.user.UserSearchPageRequest;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.org.OrgGetResponse;
import com.velnetro.chxy.packet.response.org.OrgSearchResponse;
import com.velnetro.chxy.packet.response.org.OrgSimpleResponse;
import com.velnetro.frame.repertory.remote.BaseWebService;
import com.velnetro.frame.repertory.remote.WebTask;

/**
 * Client for the org endpoints. Each method builds its request object and posts it with the
 * expected response class.
 */
public class OrgService extends BaseWebService {

    /**
     * These paths are passed to request unchanged. getMy and getMyFollow begin with a slash while
     * the other four do not.
     */
    public static final String getMy = "/api/app/org/getMy";
    public static final String AUTH = "api/app/org/auth";
    public static final String EDIT = "api/app/org/edit";
    public static final String GET = "api/app/org/get";
    public static final String ORG_SEARCH = "api/app/org/search";
    public static final String getMyFollow= "/api/app/org/getMyFollow";

    /**
     * 获取我的机构
     */
    public WebTask<OrgGetResponse> getMy() {
        // Both the request body and the third argument are null, so only the path and the expected
        // OrgGetResponse type reach request.
        return request(getMy, null,
                null, OrgGetResponse.class);
    }

    /**
     * 机构实名认证
     */
    public WebTask<Response> auth(String orgName,
                                  String legalPerson,
                                  String legalPersonCard,
                                  String legalPersonCardBack,
                                  String legalPersonCardFront,
                                  String orgCode,
                                  String businessLicense,
                                  String bank,
                                  String cardNumber,
                                  String about,
                                  String tel,
                                  String regAddress,
                                  String logo) {

        // Thirteen string arguments are copied into one OrgAuthRequest through chained setters.
        // Each setter fills a different field, so their order has no effect on what is sent.
        OrgAuthRequest request = new OrgAuthRequest().setLegalPersonCard(legalPersonCard).setLegalPersonCardBack(legalPersonCardBack).setLegalPersonCardFront(
                legalPersonCardFront).setAbout(about).setBank(bank).setBusinessLicense(businessLicense).setCardNumber(cardNumber).setTel(tel).setRegAddress(
                regAddress).setOrgName(orgName).setOrgCode(orgCode).setLegalPerson(legalPerson).setLogo(logo);
        // Response.class is passed so the result is read as a plain Response.
        return request(AUTH, request,
                null, Response.class);
    }

    /**
     * 修改机构信息
     *
     * @param orgName
     * @param about
     * @param addrProv
     * @param addrCity
     * @param addrArea
     * @param addrDetail
     * @param tel
     * @param tags
     */
    public WebTask<Response> edit(String orgName,
                                  String about,
                                  String addrProv,
                                  String addrCity,
                                  String addrArea,
                                  String addrDetail,
                                  String tel,
                                  String tags) {
        // The about, address, tag and phone arguments are copied into an OrgEditRequest with
        // chained setters and posted to EDIT. tags is a single String, so several tags must
        // already be joined into one value by the caller.
        OrgEditRequest request = new OrgEditRequest().setAbout(about).setAddrArea(addrArea).setAddrCity(addrCity).setAddrDetail(addrDetail).setAddrProv(
                addrProv).setTags(tags).setTel(tel);
        return request(EDIT, request,
                null, Response.class);
    }

    /**
     * The numeric id is wrapped in an OrgIdRequest, and the answer is parsed as OrgSimpleResponse
     * rather than the fuller OrgGetResponse used by getMy.
     */
    public WebTask<OrgSimpleResponse> get(long id) {
        OrgIdRequest request = new OrgIdRequest().setId(id);
        return request(GET, request,
                null, OrgSimpleResponse.class);
    }

    /**
     * Organisation search reuses the user search request type: keyWord goes into its word field
     * beside page and size. For example, searchOrg(1, 20, "x") sends word "x", page 1 and size 20.
     */
    public WebTask<OrgSearchResponse> searchOrg(int page, int size, String keyWord) {
        UserSearchPageRequest request = new UserSearchPageRequest();
        request.setWord(keyWord);
        request.setPage(page);
        request.setSize(size);
        return request(ORG_SEARCH, request, null, OrgSearchResponse.class);
    }

    /**
     * Unlike searchOrg this sends a plain PageRequest with no keyword, but it parses the same
     * OrgSearchResponse.
     */
    public WebTask<OrgSearchResponse> getMyFollow(int page, int size) {
        PageRequest request = new PageRequest();
        request.setPage(page);
        request.setSize(size);
        return request(getMyFollow, request, null, OrgSearchResponse.class);
    }
}
