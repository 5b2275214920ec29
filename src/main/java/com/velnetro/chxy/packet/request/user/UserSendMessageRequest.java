/*
 * Request body for leaving a message that names the object being messaged by type and id, can also
 * name a recipient by id and type, and carries the message text. The target type, target id and
 * content are flagged required in the Swagger model, while toId and toType are optional and stay
 * null unless set. The class implements UserType, so any constants UserType declares are in scope
 * here.
 */
package com.velnetro.chxy.packet.request.user;

import com.velnetro.chxy.packet.constant.UserType;
import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UserSendMessageRequest extends Request implements UserType {
    /**
     * 留言对象类型
     */
    @ApiModelProperty(required = true, value = "留言对象类型")
    private Integer type;

    /**
     * 留言对象ID
     */
    @ApiModelProperty(required = true, value = "留言对象ID")
    private Long tid;

    /**
     * 发送给谁ID
     */
    @ApiModelProperty("发送给谁ID")
    private Long toId;

    /**
     * 发送给谁类型
     */
    @ApiModelProperty("发送给谁类型")
    private Integer toType;

    /**
     * 留言内容
     */
    @ApiModelProperty(required = true, value = "留言内容")
    private String content;

    public UserSendMessageRequest setContent(String content) {
        this.content = content;
        return this;
    }

    public UserSendMessageRequest setTid(Long tid) {
        this.tid = tid;
        return this;
    }

    /**
     * toId and toType are set independently, and nothing here requires them to be given together.
     */
    public UserSendMessageRequest setToId(Long toId) {
        this.toId = toId;
        return this;
    }

    public UserSendMessageRequest setToType(Integer toType) {
        this.toType = toType;
        return this;
    }

    public UserSendMessageRequest setType(Integer type) {
        this.type = type;
        return this;
    }

    public Integer getType() {
        return type;
    }

    public Long getTid() {
        return tid;
    }

    public String getContent() {
        return content;
    }

    public Integer getToType() {
        return toType;
    }

    public Long getToId() {
        return toId;
    }
}
