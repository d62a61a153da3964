/*
 * Realm model of a stored login with a getter and setter per column; once managed by a Realm, its
 * accessors read and write the database and must run on that Realm's thread.
 */
package com.alritra.alonesdk.internal.data.local.legacy;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

// Login record of the older SDK in the shared "alritra.realm"; autoLogin falls back to its latest entry.
public class LocalLoginData extends RealmObject {
	
	/**
	 * ids are unique in the table, so a second record with the same id cannot sit beside the
	 * first.
	 */
	@PrimaryKey
	private String id;
	private String name;
	/**
	 * coins and juan are kept as strings, like the other values.
	 */
	private String coins;
	private String juan;
	private String token;
	private String pwd;
	private String phone;
	private String time;
	private String picUrl;
	private boolean isOldData;
	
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
	
	public String getCoins() {
		return coins;
	}
	
	public void setCoins(String coins) {
		this.coins = coins;
	}
	
	public String getJuan() {
		return juan;
	}
	
	public void setJuan(String juan) {
		this.juan = juan;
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
	
	public String getPicUrl() {
		return picUrl;
	}
	
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	public boolean isOldData() {
		return isOldData;
	}
	
	/**
	 * The column is isOldData; the setter drops the is prefix.
	 */
	public void setOldData(boolean oldData) {
		isOldData = oldData;
	}
}
