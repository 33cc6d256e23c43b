/*
 * A plain serializable bean holding one user's profile values (nickname, skin style, wisdom text
 * and icon file string), keyed by userId. It is passed by value through the remote UserProfile
 * calls. It does no validation, so any field may be null.
 */
package com.evletix.intserv.basic.auth.user.profile;

import java.io.Serializable;

/**
 * 用户Profile业务对象，保存用户帐户的昵称、皮肤、签名及头像等特殊属性。
 */
public class ISUserProfile implements Serializable
{
	/**
	 * Fixed serialization id, so instances written by one build can still be read by another while
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 7032656911040447811L;
	
	private String userId;
	private String nickName;
	private String skinStyle;
	private String wisdom;
	private String iconFile;
	
	public String getIconFile() {
		return iconFile;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public String getSkinStyle() {
		return skinStyle;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public String getWisdom() {
		return wisdom;
	}
	
	public void setIconFile(String iconFile) {
		this.iconFile = iconFile;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setSkinStyle(String skinStyle) {
		this.skinStyle = skinStyle;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setWisdom(String wisdom) {
		this.wisdom = wisdom;
	}
}
