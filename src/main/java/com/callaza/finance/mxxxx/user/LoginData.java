/*
 * Holds a login response: a code, a message and a User record, with an optional second User
 * reachable only through its getter; toString joins all four values into one string for logging.
 */
package com.callaza.finance.mxxxx.user;

public class LoginData {
	private String code;
	private String msg;
	private User user;
	private User user2;
	
	public String getCode() {
		return code;
	}
	
	public void setUser(User user) {
		this.user = user;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public User getUser() {
		return user;
	}

	public User getUser2() {
		return user2;
	}

	@Override
	public String toString() {
		return "LoginData [code="+code+", msg="+msg+", user="+user+", user2="+user2+"]";
	}
}
