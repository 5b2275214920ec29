/*
 * Holds one signed-in user's account record: user id, token, personal and organisation state
 * codes, profile text, login date and organisation id, mapped to the local table named by the
 * Table annotation. It is filled either all at once through the ten-argument constructor or field
 * by field through the setters, and read back through matching getters.
 */
package com.velnetro.iur.app.repertory.db.bean;

import com.velnetro.frame.repertory.dbTool.BaseEntity;
import com.velnetro.frame.repertory.dbTool.Table;

/**
 * 用戶帳號表，存儲在本地,用於用戶登陸信息和存儲
 */
@Table(name = "UserAccountBean")
public class UserAccountBean extends BaseEntity {

    /**
     * Leaves every field null, so getPersonAuth and getOrgState must not be called until those two
     * values have been set.
     */
    public UserAccountBean() {
    }

    /**
     * personAuth and orgState arrive as int and are boxed into the Integer fields, so they are
     * never null after this constructor; the reference arguments are stored as given, null
     * included.
     */
    public UserAccountBean(Long userId, String token, int personAuth, int orgState, String nickName, String phone, String userLoginDate, String userHead, String userAbout,Long orgId) {
        this.userId = userId;
        this.token = token;
        this.personAuth = personAuth;
        this.orgState = orgState;
        this.nickName = nickName;
        this.phone = phone;
        this.userLoginDate = userLoginDate;
        this.userHead = userHead;
        this.userAbout = userAbout;
        this.orgId=orgId;
    }

    private Long userId;//用户id
    private String token;//用户token
    private Integer personAuth;//认证状态
    private Integer orgState;//机构状态
    private String nickName;//用戶昵稱
    private String phone;//用戶手机号
    private String userLoginDate;//用戶登陸日期
    private String userHead;//用戶头像
    private String  userAbout;//用户简介
    private Long orgId;//机构id

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Unboxes the Integer field, so on a record whose personAuth was never set this throws
     * NullPointerException.
     */
    public int getPersonAuth() {
        return personAuth;
    }

    public void setPersonAuth(int personAuth) {
        this.personAuth = personAuth;
    }

    /**
     * Unboxes like getPersonAuth, with the same rule: orgState must be set first.
     */
    public int getOrgState() {
        return orgState;
    }

    public void setOrgState(int orgState) {
        this.orgState = orgState;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserLoginDate() {
        return userLoginDate;
    }

    public void setUserLoginDate(String userLoginDate) {
        this.userLoginDate = userLoginDate;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getUserAbout() {
        return userAbout;
    }

    public void setUserAbout(String userAbout) {
        this.userAbout = userAbout;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order up to userAbout, showing orgState under the label
        // orgAuth; orgId is not part of the output.
        return "UserAccountBean{" +
                "userId=" + userId +
                ", token='" + token + '\'' +
                ", personAuth=" + personAuth +
                ", orgAuth=" + orgState +
                ", nickName='" + nickName + '\'' +
                ", phone='" + phone + '\'' +
                ", userLoginDate='" + userLoginDate + '\'' +
                ", userHead='" + userHead + '\'' +
                ", userAbout='" + userAbout + '\'' +
                '}';
    }
}
