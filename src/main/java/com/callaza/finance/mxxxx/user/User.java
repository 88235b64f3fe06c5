/*
 * Holds one user account as plain strings: identity, contact details, credentials, avatar
 * addresses in three forms, a token and timestamps. Values are filled through setters and read
 * through getters, with no validation and no derived values.
 */
package com.callaza.finance.mxxxx.user;

public class User {
	private String id;
	private String type;
	private String mail;
	private String mobile;
	private String password;
	private String name;

	/**
	 * adviserId, line, avatarSmall, avatarOriginal, avatar and tips have no setter in this class,
	 * and no method here assigns them, so they stay null unless set by other means.
	 */
	private String adviserId;
	private String line;
	private String avatarSmall;
	private String avatarOriginal;
	private String avatar;

	private String token;
	/**
	 * updateTime and createdTime are kept as strings exactly as received; no format is enforced.
	 */
	private String updateTime;
	private String createdTime;
	private String key;
	private String tips;
	private String extra;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getAdviserId() {
		return adviserId;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPassword() {
		return password;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public String getName() {
		return name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAvatarSmall(){
		return avatarSmall;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getAvatarOriginal(){
		return avatarOriginal;
	}

	public String getAvatar(){
		return avatar;
	}

	public void setUpdateTime(String time){
		this.updateTime = time;
	}

	public String getToken(){
		return token;
	}

	public void setCreatedTime(String time){
		this.createdTime = time;
	}

	public String getKey(){
		return key;
	}

	public void setToken(String token){
		this.token = token;
	}

	public String getExtra() {
		return extra;
	}

	public void setKey(String key){
		this.key = key;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Labels use snake_case, such as adviser_id and update_time, and the string leaves out avatar
	 * and extra.
	 */
	@Override
	public String toString() {
		return "User [id="+id+", type="+type+", mail="+mail+", mobile="+mobile+", password="+password+", name="+name+", adviser_id="+adviserId+", line="+line+
				", avatar_small="+avatarSmall+", avatar_original="+avatarOriginal+", token="+token+", update_time="+updateTime+", created_time="+createdTime+", key="+key
			+", tips="+tips+"]";
	}

}
