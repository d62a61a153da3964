/*
 * Plain in-memory copy of a LocalLoginData Realm record, holding every login field as an ordinary
 * Java field. read copies the fields out of a loaded, valid record, and write builds a new
 * LocalLoginData from the current fields for the caller to store. Between the two, the getters and
 * setters work only on this copy, never on the record.
 */
package com.alritra.alonesdk.internal.data.local.legacy;

import com.alritra.alonesdk.internal.data.local.RealmObjectWrapper;

public class SharedLoginDataWrapper implements RealmObjectWrapper<LocalLoginData> {
	
	/**
	 * Shared instance with no login fields set; because the setters change it in place, any change
	 * is seen by every user of EMPTY.
	 */
	public static final SharedLoginDataWrapper EMPTY = new SharedLoginDataWrapper();
	
	private String id;
	private String name;
	private String coins;
	private String juan;
	private String token;
	private String pwd;
	private String phone;
	private String time;
	/**
	 * Stays as the picture url when read is never called or is given an unusable record; a usable
	 * record overwrites it, even with null.
	 */
	private String picUrl = "http://image.example/avatar/head_female_2.png";
	
	private boolean isOldData = false;
	
	public SharedLoginDataWrapper() {
	}
	
	@Override
	public void read(LocalLoginData realmObject) {
		// A record that is null, not yet loaded, or invalid (deleted, or from a closed Realm) is
		// ignored, and every field keeps its value.
		if(realmObject != null && realmObject.isLoaded() && realmObject.isValid()) {
			this.id = realmObject.getId();
			this.name = realmObject.getName();
			this.coins = realmObject.getCoins();
			this.juan = realmObject.getJuan();
			this.token = realmObject.getToken();
			this.pwd = realmObject.getPwd();
			this.phone = realmObject.getPhone();
			this.time = realmObject.getTime();
			this.picUrl = realmObject.getPicUrl();
			this.isOldData = realmObject.isOldData();
		}
	}
	
	@Override
	public LocalLoginData write() {
		// Each call creates a fresh object that is not attached to any Realm until the caller
		// copies it in; null fields are passed through as null.
		LocalLoginData data = new LocalLoginData();
		data.setId(this.id);
		data.setName(this.name);
		data.setCoins(this.coins);
		data.setJuan(this.juan);
		data.setToken(this.token);
		data.setPwd(this.pwd);
		data.setPhone(this.phone);
		data.setTime(this.time);
		data.setPicUrl(this.picUrl);
		data.setOldData(this.isOldData);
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
	
	public void setOldData(boolean oldData) {
		isOldData = oldData;
	}
	
	@Override
	public String toString() {
		return "SharedLoginDataWrapper{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", coins='" + coins + '\'' +
				", juan='" + juan + '\'' +
				", token='" + token + '\'' +
				", pwd='" + pwd + '\'' +
				", phone='" + phone + '\'' +
				", time='" + time + '\'' +
				", picUrl='" + picUrl + '\'' +
				", isOldData=" + isOldData +
				'}';
	}
}
