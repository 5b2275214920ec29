package com.velnetro.frame.repertory.dbTool;

/**
 * 实体基类: id 为主键(未保存时为 null), createDate 在插入时填写(yyyy-MM-dd HH:mm:ss)
 */
public class BaseEntity {

    private Long id;

    private String createDate;

    public Long getId() {
        return id;
    }

    public String getCreateDate() {
        return createDate;
    }
}
