/*
 * Serializable holder for login data with only public fields and a toString; Gson maps JSON keys
 * to fields by name, except avatar, which is filled from the key purl.
 */
package com.alritra.alonesdk.internal.data.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LoginInfo implements Serializable{
    public String userEmail;
    public String userName;
    public String log_report;
    public String exception_report;
    public String heartBeat;
    public String userType;
    public String userPwd;
    public String snsId;
    public String snsName;
    public String snsPic;
    /**
     * The only primitive field, so it reads 0 rather than null when absent.
     */
    public int snsSex;
    public String token;
    public String userId;
    public String appId;
    public String authorCode;
    public String mobile;
    /**
     * Kept as strings like heartBeat and changePwdCount, so numeric use needs parsing by the
     * caller.
     */
    public String connectTimeOut;
    public String changePwdCount;
    /**
     * For Java serialization of this object to succeed, ServerUserInfo elements must themselves be
     * Serializable.
     */
    public List<ServerUserInfo> userList;
    public String isCreate;
    @SerializedName("purl")
    public String avatar;


    /**
     * Prints all 21 fields; null fields appear as null, and userList uses List's own toString.
     */
    @Override
    public String toString() {
        return "LoginInfo{" +
                "avatar='" + avatar + '\'' +
                "userName='" + userName + '\'' +
                ", changePwdCount='" + changePwdCount + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", connectTimeOut='" + connectTimeOut + '\'' +
                ", mobile='" + mobile + '\'' +
                ", log_report='" + log_report + '\'' +
                ", userId='" + userId + '\'' +
                ", exception_report='" + exception_report + '\'' +
                ", userType='" + userType + '\'' +
                ", token='" + token + '\'' +
                ", authorCode='" + authorCode + '\'' +
                ", heartBeat='" + heartBeat + '\'' +
                ", appId='" + appId + '\'' +
                ", userPwd='" + userPwd + '\'' +
                ", isCreate='" + isCreate + '\'' +
                ", snsId='" + snsId + '\'' +
                ", snsName='" + snsName + '\'' +
                ", snsPic='" + snsPic + '\'' +
                ", snsSex=" + snsSex +
                ", userList='" + userList + '\'' +
                '}';
    }
}
