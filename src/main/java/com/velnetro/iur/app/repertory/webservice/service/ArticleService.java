/*
 * Builds request objects for two article endpoints and hands each to the inherited request method,
 * which returns a WebTask typed to ArticleSearchResponse. Keyword search and the followed-article
 * list share that response type, so one result handler can serve both.
 */
package com.velnetro.iur.app.repertory.webservice.service;

import com.velnetro.chxy.packet.request.article.ArticleSearchPageRequest;
import com.velnetro.chxy.packet.request.common.PageRequest;
import com.velnetro.chxy.packet.response.article.ArticleSearchResponse;
import com.velnetro.frame.repertory.remote.BaseWebService;
import com.velnetro.frame.repertory.remote.WebTask;

import java.util.List;

public class ArticleService extends BaseWebService {

    /**
     * 查询文章
     */
    private static final String ARTICLE_SEARCH = "api/app/article/search";


    public  static  final  String  getMyFollow="/api/app/article/getMyFollow";


    /**
     *请求huoqu文章的接口
     * @param page 分页参数
     * @param size 分页参数
     * @param tags 标签
     * @param orderType 排序方式
     * @param keyWord 要检索的文字
     * @return
     */
    public WebTask<ArticleSearchResponse> searchArticle(int page,int size,String keyWord,int orderType,List<String> tags){
        // Copies every argument one to one; page and size are not checked here, so any range rules
        // belong to the server.
        ArticleSearchPageRequest request = new ArticleSearchPageRequest();
        request.setPage(page);
        request.setSize(size);
        request.setWord(keyWord);
        request.setOrderType(orderType);
        request.setTags(tags);
        return request(ARTICLE_SEARCH, request, null,ArticleSearchResponse.class);
    }


    public static final String ARTICLE_HTMl="/api/app/article/html/{id}";


    public WebTask<ArticleSearchResponse> getMyFollow(int page, int size) {
        // Carries only paging values, with no keyword, order or tags, yet the reply is parsed as
        // ArticleSearchResponse just as in searchArticle.
        PageRequest request = new PageRequest();
        request.setPage(page);
        request.setSize(size);
        return request(getMyFollow,request,null,ArticleSearchResponse.class);
    }



}
