/*
 * Request body for reporting content, naming the reported object by id and giving a reason text
 * and a content-type code. It implements ContentType, so any constants ContentType declares are in
 * scope here without qualification.
 */
package com.velnetro.chxy.packet.request.user;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UserComplaintRequest extends Request implements ContentType {
    /**
     * 举报对象ID
     */
    private Long tid;

    /**
     * 举报原因
     */
    private String reason;

    /**
     * 举报内容类型
     */
    @ApiModelProperty("举报内容类型")
    private Integer type;

    public UserComplaintRequest setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public UserComplaintRequest setTid(Long tid) {
        this.tid = tid;
        return this;
    }

    /**
     * Any Integer, null included, is stored without being checked against ContentType.
     */
    public UserComplaintRequest setType(Integer type) {
        this.type = type;
        return this;
    }

    public Integer getType() {
        return type;
    }

    public Long getTid() {
        return tid;
    }

    public String getReason() {
        return reason;
    }
}
