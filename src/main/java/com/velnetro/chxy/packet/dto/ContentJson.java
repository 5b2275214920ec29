/*
 * Wraps a post body as a list of content blocks, each a text, image, video or attachment piece. A
 * block carries its Type code, its content string, a rank for display order and an optional extra
 * string such as a video thumbnail. Block setters chain, so a list can be built inline; sorting by
 * rank is left to whoever reads the data.
 */
package com.velnetro.chxy.packet.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子内容封装类型定义
 */
@ApiModel
public class ContentJson implements Serializable {

    @ApiModelProperty("内容数据")
    private List<Content> data;

    /**
     * 帖子内容类型定义
     */
    public interface Type {
        /**
         * 文本
         */
        int TEXT = 1;
        /**
         * 图片
         */
        int IMG = 2;
        /**
         * 视频
         */
        int VIDEO = 3;
        /**
         * 附件
         */
        int ATTACHMENT = 4;
    }

    /**
     * 具体帖子内容定义
     */
    @ApiModel
    public static class Content implements Serializable {

        /**
         * Holds a ContentJson.Type code, TEXT 1 to ATTACHMENT 4. The fields are public and also
         * have accessors, so both paths reach the same values.
         */
        @ApiModelProperty("类型")
        public Integer type;
        @ApiModelProperty("内容")
        public String content;
        /**
         * Lower rank displays earlier; with ranks 2, 0, 1 in list order, the second block shows
         * first.
         */
        @ApiModelProperty("排序,越小越靠前")
        public Integer rank;
        @ApiModelProperty("额外数据,如视频缩略图")
        public String extra;

        public Content setType(Integer type) {
            this.type = type;
            return this;
        }

        public Content setContent(String content) {
            this.content = content;
            return this;
        }

        public Content setRank(Integer rank) {
            this.rank = rank;
            return this;
        }

        public Content setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Integer getType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }

        public String getContent() {
            return content;
        }

        public Integer getRank() {
            return rank;
        }
    }

    public ContentJson setData(List<Content> data) {
        this.data = data;
        return this;
    }

    public List<Content> getData() {
        return data;
    }
}
