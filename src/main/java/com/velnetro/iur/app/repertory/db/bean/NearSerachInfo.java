/*
 * Stores one row per search keyword for a user; ownerId can be set but not read back here, so it
 * serves to filter rows in where clauses.
 */
package com.velnetro.iur.app.repertory.db.bean;

import com.velnetro.frame.repertory.dbTool.BaseEntity;
import com.velnetro.frame.repertory.dbTool.Table;

/**
 * 最近搜索表, 每个用户(ownerId)的搜索关键字
 */
@Table(name = "NearSerachInfo")
public class NearSerachInfo extends BaseEntity {

    public NearSerachInfo() {
    }

    private Long ownerId;//所属用户id
    private String keyWord;//搜索关键字

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
