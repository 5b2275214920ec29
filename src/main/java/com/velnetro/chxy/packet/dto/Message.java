/*
 * Carries one message left on a demand or achievement: its id and type code, the target item's id,
 * the sender and receiver as an id plus a type code each, the text and the send time. Setters
 * return this for chaining and getters return fields as stored, with no checks on any value.
 */
package com.velnetro.chxy.packet.dto;

import com.velnetro.chxy.packet.constant.IF;
import com.velnetro.chxy.packet.constant.MessageType;
import com.velnetro.chxy.packet.constant.UserType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel
public class Message implements Serializable, MessageType, UserType, IF{

    /**
     * The message id is an Integer, while tid, fromId and toId are Long, so converting between
     * them must respect the smaller range.
     */
    @ApiModelProperty(value = "留言ID")
    private Integer id;

    @ApiModelProperty(value = "类型")
    private Integer type;

    @ApiModelProperty(value = "需求或成果ID")
    private Long tid;

    /**
     * The sender may be an organisation or a person, and the id alone does not say which, so each
     * party is identified by its id and type code together.
     */
    @ApiModelProperty(value = "发送者ID,组织或者个人")
    private Long fromId;

    @ApiModelProperty(value = "发送者类型")
    private Integer fromType;

    @ApiModelProperty(value = "接收者ID")
    private Long toId;

    @ApiModelProperty(value = "接收者类型")
    private Integer toType;

    @ApiModelProperty(value = "留言内容")
    private String content;

    /**
     * Time is kept as preformatted text, so ordering messages by it depends on the string format,
     * not on a date type.
     */
    @ApiModelProperty(value = "发送时间")
    private String time;

    public Message setContent(String content) {
        this.content = content;
        return this;
    }

    public Message setFromId(Long fromId) {
        this.fromId = fromId;
        return this;
    }

    public Message setFromType(Integer fromType) {
        this.fromType = fromType;
        return this;
    }

    public Message setId(Integer id) {
        this.id = id;
        return this;
    }

    public Message setTid(Long tid) {
        this.tid = tid;
        return this;
    }

    public Message setTime(String time) {
        this.time = time;
        return this;
    }

    public Message setToId(Long toId) {
        this.toId = toId;
        return this;
    }

    public Message setToType(Integer toType) {
        this.toType = toType;
        return this;
    }

    public Message setType(Integer type) {
        this.type = type;
        return this;
    }


    public Integer getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public Long getTid() {
        return tid;
    }

    public Long getFromId() {
        return fromId;
    }

    public Integer getFromType() {
        return fromType;
    }

    public Long getToId() {
        return toId;
    }

    public Integer getToType() {
        return toType;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
