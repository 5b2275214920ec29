/*
 * Carries a piece of suggestion or feedback text in content. The class only stores it, setContent
 * returns this for chaining, and content reads as null if it is never set.
 */
package com.velnetro.chxy.packet.request.system;

import com.velnetro.chxy.packet.constant.DictKey;
import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class SystemSuggestRequest extends Request implements DictKey {
    @ApiModelProperty(value = "建议/反馈内容")
    private String content;

    public SystemSuggestRequest setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }



}
