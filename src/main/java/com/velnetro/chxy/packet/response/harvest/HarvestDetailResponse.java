/*
 * Bundles the data for a harvest detail view: the author, the HarvestDetail body, the message
 * list, the staff contact and the user records for those messages. It has the same shape as the
 * demand detail response with a different detail type. Setters store values unchecked and return
 * this for chaining.
 */
package com.velnetro.chxy.packet.response.harvest;

import com.velnetro.chxy.packet.dto.Author;
import com.velnetro.chxy.packet.dto.HarvestDetail;
import com.velnetro.chxy.packet.dto.Message;
import com.velnetro.chxy.packet.dto.StaffBase;
import com.velnetro.chxy.packet.dto.UserBase;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class HarvestDetailResponse extends Response {

    @ApiModelProperty("作者")
    private Author author;

    @ApiModelProperty("成果详情")
    private HarvestDetail detail;

    @ApiModelProperty("留言列表")
    private List<Message> message;

    @ApiModelProperty("客服")
    private StaffBase staff;

    /**
     * Nothing here ties entries in this list to entries in message. Any pairing by position or ID
     * is up to whoever fills and reads the response.
     */
    @ApiModelProperty("留言用户信息")
    private List<UserBase> userInfo;

    public HarvestDetailResponse setAuthor(Author author) {
        this.author = author;
        return this;
    }

    public HarvestDetailResponse setDetail(HarvestDetail detail) {
        this.detail = detail;
        return this;
    }

    public HarvestDetailResponse setMessage(List<Message> message) {
        this.message = message;
        return this;
    }

    public HarvestDetailResponse setStaff(StaffBase staff) {
        this.staff = staff;
        return this;
    }

    /**
     * Keeps the passed list reference rather than a copy, and accepts null.
     */
    public HarvestDetailResponse setUserInfo(List<UserBase> userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public HarvestDetail getDetail() {
        return detail;
    }

    public List<Message> getMessage() {
        return message;
    }

    public List<UserBase> getUserInfo() {
        return userInfo;
    }

    public Author getAuthor() {
        return author;
    }

    public StaffBase getStaff() {
        return staff;
    }
}
