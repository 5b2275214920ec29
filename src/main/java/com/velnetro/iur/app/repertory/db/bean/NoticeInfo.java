/*
 * Stores one received push notification per row for a user. The private fields map to columns by
 * name, as the test's Thing entity shows for ownerId and haveRead. ownerId has only a setter, so
 * it is written on insert and used in where clauses.
 */
package com.velnetro.iur.app.repertory.db.bean;

import com.velnetro.frame.repertory.dbTool.BaseEntity;
import com.velnetro.frame.repertory.dbTool.Table;

/**
 * 推送通知表, 按用户(ownerId)保存收到的通知; createDate 在插入时填写
 */
@Table(name = "NoticeInfo")
public class NoticeInfo extends BaseEntity {

    public NoticeInfo() {
    }

    private Long ownerId;//所属用户id
    private String title;//标题
    private String content;//内容
    private String noticeType;//通知类型
    /**
     * Kept as raw text; any parsing is left to whoever reads it.
     */
    private String extraData;//附加数据(json)
    /**
     * Queries on read state compare with 0 or 1, as in "haveRead = 0".
     */
    private boolean haveRead;//是否已读, 存为 0/1
    /**
     * Separate from the row id that BaseEntity's getId returns.
     */
    private Long noticeId;//推送消息id

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public boolean isHaveRead() {
        return haveRead;
    }

    public void setHaveRead(boolean haveRead) {
        this.haveRead = haveRead;
    }

    public Long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(Long noticeId) {
        this.noticeId = noticeId;
    }
}
