/*
 * Copies a stored login record into plain fields and back: read takes all eleven values from a
 * realm object, and write puts them into a new AloneLoginData outside any Realm, so a read
 * followed by a write reproduces the record.
 */
package com.alritra.alonesdk.internal.data.local;

// Plain copy of an AloneLoginData; AloneLoginDataManager hands out EMPTY when there is no record.
public class AloneLoginDataWrapper implements RealmObjectWrapper<AloneLoginData> {
	
	/**
	 * Never read into, so its strings are null and auto is false; reading into it would change the
	 * one instance every caller shares.
	 */
	public static final AloneLoginDataWrapper EMPTY = new AloneLoginDataWrapper();
	
	private String id;
	// "userName" in the JSON list the JS side reads (FrameworkHelper._fliterEmoji)
	private String userName;
	private String token;
	private String pwd;
	private String phone;
	private String time;
	private String snsInfo;
	private String picUrl;
	private boolean auto;
	private String type;
	private String pkName;
	
	@Override
	public void read(AloneLoginData realmObject) {
		this.id = realmObject.getId();
		// The realm model calls this value name, and write puts it back with setName.
		this.userName = realmObject.getName();
		this.token = realmObject.getToken();
		this.pwd = realmObject.getPwd();
		this.phone = realmObject.getPhone();
		this.time = realmObject.getTime();
		this.snsInfo = realmObject.getSnsInfo();
		this.picUrl = realmObject.getPicUrl();
		this.auto = realmObject.isAuto();
		this.type = realmObject.getType();
		this.pkName = realmObject.getPkName();
	}
	
	@Override
	public AloneLoginData write() {
		// A new, unmanaged instance: the caller has to copy it into a Realm for it to be stored.
		AloneLoginData data = new AloneLoginData();
		data.setId(this.id);
		data.setName(this.userName);
		data.setToken(this.token);
		data.setPwd(this.pwd);
		data.setPhone(this.phone);
		data.setTime(this.time);
		data.setSnsInfo(this.snsInfo);
		data.setPicUrl(this.picUrl);
		data.setAuto(this.auto);
		data.setType(this.type);
		data.setPkName(this.pkName);
		return data;
	}
	
	public String getId() {
		return id;
	}
	
	public String getToken() {
		return token;
	}
	
	public String getPwd() {
		return pwd;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public String getSnsInfo() {
		return snsInfo;
	}
	
	public boolean isAuto() {
		return auto;
	}
	
	public String getType() {
		return type;
	}
	
	public String getPkName() {
		return pkName;
	}
}
