/*
 * Holds one user account record: identifiers, two login-name fields, mobile number, status code,
 * login and registration times, audit fields for who created or changed the record and when, and
 * several flag or code strings. Every field is a string passed through plain accessors with no
 * checks, conversion or defaults, so unset values read as null. toString prints every field, in an
 * order that differs from the declaration order.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * 用户实体信息
 */
public class User implements Serializable {
    private String webUserId;   //用户ID
    /**
     * Independent of username: neither getter falls back to the other, so code reading one does
     * not see a value set only on the other.
     */
    private String _username;
    private String username;
    private String password; // 密码
    private String patientId; // 患者ID
    private String telMobile;       //手机号
    private String userStatusCode;   // 用户状态码
    /**
     * Together with logonTime, this keeps two login times. Nothing here copies logonTime into
     * lastLogonTime, so callers recording a new login must set both.
     */
    private String lastLogonTime   ;    //最后一次登录时间
    private String logonTime;   //最新一次登录时间
    /**
     * Like the other time fields, this is kept as an unparsed string, so comparing two times
     * depends on the format callers store.
     */
    private String registerTime ;   //注册时间
    private String updateUserId ;//修改人ID
    private String updateDate;//修改时间
    private String createDate;//创建时间
    private String createUserId; //创建人ID
    /**
     * Held as a string rather than a boolean, so its meaning depends on the values callers store.
     */
    private String createEhr;// 是否创建EHR
    private String activateCode;// 激活码
    private String userOriginCode; // 用户来源代码

    public String getWebUserId() {
        return webUserId;
    }

    public void setWebUserId(String webUserId) {
        this.webUserId = webUserId;
    }

    public String get_username() {
        return _username;
    }

    public void set_username(String _username) {
        this._username = _username;
    }

    public String getUserOriginCode() {
        return userOriginCode;
    }

    public void setUserOriginCode(String userOriginCode) {
        this.userOriginCode = userOriginCode;
    }

    public String getLogonTime() {
        return logonTime;
    }

    public void setLogonTime(String logonTime) {
        this.logonTime = logonTime;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getActivateCode() {
        return activateCode;
    }

    public void setActivateCode(String activateCode) {
        this.activateCode = activateCode;
    }

    public String getCreateEhr() {
        return createEhr;
    }

    public void setCreateEhr(String createEhr) {
        this.createEhr = createEhr;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getLastLogonTime() {
        return lastLogonTime;
    }

    public void setLastLogonTime(String lastLogonTime) {
        this.lastLogonTime = lastLogonTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserStatusCode() {
        return userStatusCode;
    }

    public void setUserStatusCode(String userStatusCode) {
        this.userStatusCode = userStatusCode;
    }

    public String getTelMobile() {
        return telMobile;
    }

    public void setTelMobile(String telMobile) {
        this.telMobile = telMobile;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Concatenates raw fields, so null fields appear as the text "null".
     */
    @Override
    public String toString() {
        return "User{" +
                "webUserId='" + webUserId + '\'' +
                ", _username='" + _username + '\'' +
                ", userOriginCode='" + userOriginCode + '\'' +
                ", logonTime='" + logonTime + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", registerTime='" + registerTime + '\'' +
                ", activateCode='" + activateCode + '\'' +
                ", createEhr='" + createEhr + '\'' +
                ", updateUserId='" + updateUserId + '\'' +
                ", patientId='" + patientId + '\'' +
                ", lastLogonTime='" + lastLogonTime + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", userStatusCode='" + userStatusCode + '\'' +
                ", telMobile='" + telMobile + '\'' +
                ", createDate='" + createDate + '\'' +
                ", createUserId='" + createUserId + '\'' +
                '}';
    }
}
