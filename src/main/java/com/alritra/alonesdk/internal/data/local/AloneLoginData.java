/*
 * Persists one login record per account in a Realm table. A record is built from a LoginInfo after
 * a login or from a ServerUserInfo in the server's account list. Both factories stamp time with
 * the current epoch milliseconds as a decimal string. The getters and setters let callers fill the
 * fields that neither factory sets.
 */
package com.alritra.alonesdk.internal.data.local;

import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.ServerUserInfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

// A local login record: one per account, the latest login ("time", in ms) first.
public class AloneLoginData extends RealmObject {
	
	/**
	 * Primary key: the user id, so the table holds at most one row per account.
	 */
	@PrimaryKey
	private String id;
	private String name;
	private String token;
	private String pwd;
	private String phone;
	/**
	 * Milliseconds kept as text, e.g. "1700000000000". Compared as strings, these follow numeric
	 * order only while they have the same number of digits.
	 */
	private String time;
	private String snsInfo;
	private String picUrl;
	private boolean auto;
	private String type;
	private String pkName;
	
	/**
	 * Copies the password as well. auto, type and pkName keep their defaults (false, null) until a
	 * setter fills them.
	 */
	public static AloneLoginData fromLoginInfo(LoginInfo info) {
		AloneLoginData data = new AloneLoginData();
		data.id = info.userId;
		data.name = info.userName;
		data.token = info.token;
		data.pwd = info.userPwd;
		data.phone = info.mobile;
		data.snsInfo = info.snsId;
		data.picUrl = info.avatar;
		data.time = String.valueOf(System.currentTimeMillis());
		return data;
	}
	
	/**
	 * The server account list carries no password, so pwd stays null, as do type and pkName. The
	 * avatar comes from purl.
	 */
	public static AloneLoginData fromServerUserInfo(ServerUserInfo info) {
		AloneLoginData data = new AloneLoginData();
		data.id = info.id;
		data.name = info.name;
		data.token = info.token;
		data.phone = info.mobile;
		data.snsInfo = info.snsId;
		data.picUrl = info.purl;
		data.time = String.valueOf(System.currentTimeMillis());
		return data;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getToken() {
		return token;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public String getPwd() {
		return pwd;
	}
	
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getTime() {
		return time;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getSnsInfo() {
		return snsInfo;
	}
	
	public void setSnsInfo(String snsInfo) {
		this.snsInfo = snsInfo;
	}
	
	public String getPicUrl() {
		return picUrl;
	}
	
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	public boolean isAuto() {
		return auto;
	}
	
	public void setAuto(boolean auto) {
		this.auto = auto;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getPkName() {
		return pkName;
	}
	
	public void setPkName(String pkName) {
		this.pkName = pkName;
	}
}
