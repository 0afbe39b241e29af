/*
 * Serializable user profile filled by Gson from the account JSON, holding the uid and token plus
 * profile text, counts and body measures. Every field except stypes has a @SerializedName equal to
 * its own name, so the JSON keys match the field names. The accessors are plain, with no checks
 * and no derived values.
 */
package com.quadavan.vanrun.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UserInfo implements Serializable {
	/**
	 * Fixed, so that stored or passed UserInfo objects stay readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -4285817611074473525L;

	@SerializedName("uid")
	private String uid;
	/**
	 * The field is not transient, so the password is part of both the Gson form and the
	 * Java-serialized form of the object.
	 */
	@SerializedName("password")
	private String password;
	@SerializedName("gender")
	private String gender;
	@SerializedName("headImg")
	private String headImg;
	/**
	 * birthday is a long number, while the other profile fields are strings or ints.
	 */
	@SerializedName("birthday")
	private long birthday;
	@SerializedName("bgImg")
	private String bgImg;
	@SerializedName("nickName")
	private String nickName;
	@SerializedName("introduce")
	private String introduce;
	@SerializedName("zodiac")
	private String zodiac;
	/**
	 * The four counters stay at 0 when their keys are absent from the JSON.
	 */
	@SerializedName("followingCnt")
	private int followingCnt;
	@SerializedName("followerCnt")
	private int followerCnt;
	@SerializedName("scount")
	private int scount;
	@SerializedName("region")
	private String region;
	/**
	 * weight is a String while height below is an int, so the two need different handling when
	 * read.
	 */
	@SerializedName("weight")
	private String weight;
	@SerializedName("height")
	private int height;
	@SerializedName("authType")
	private int authType;
	@SerializedName("email")
	private String email;
	@SerializedName("hobby")
	private String hobby;
	@SerializedName("token")
	private String token;
	@SerializedName("stateMsg")
	private String stateMsg;
	@SerializedName("msgCnt")
	private int msgCnt;
	/**
	 * With no annotation, Gson uses the key stypes, and because the values are read as Object,
	 * JSON numbers come back as Double and nested objects as maps. Java serialization of a
	 * UserInfo succeeds only if the actual list, the maps and their values are Serializable.
	 */
	private List<Map<String , Object>> stypes;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public void setStateMsg(String stateMsg) {
		this.stateMsg = stateMsg;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setZodiac(String zodiac) {
		this.zodiac = zodiac;
	}

	public void setFollowingCnt(int followingCnt) {
		this.followingCnt = followingCnt;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setBgImg(String bgImg) {
		this.bgImg = bgImg;
	}

	public void setMsgCnt(int msgCnt) {
		this.msgCnt = msgCnt;
	}

	public void setFollowerCnt(int followerCnt) {
		this.followerCnt = followerCnt;
	}

	public void setScount(int scount) {
		this.scount = scount;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public long getBirthday() {
		return birthday;
	}

	public String getStateMsg() {
		return stateMsg;
	}

	public String getGender() {
		return gender;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getNickName() {
		return nickName;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getZodiac() {
		return zodiac;
	}

	public int getFollowingCnt() {
		return followingCnt;
	}

	public String getWeight() {
		return weight;
	}

	public String getBgImg() {
		return bgImg;
	}

	public int getMsgCnt() {
		return msgCnt;
	}

	public int getFollowerCnt() {
		return followerCnt;
	}

	public int getScount() {
		return scount;
	}

	public String getRegion() {
		return region;
	}

	public int getAuthType() {
		return authType;
	}

	public String getEmail() {
		return email;
	}

	public String getHobby() {
		return hobby;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Returns the held list itself, so changes made through it show in this object.
	 */
	public List<Map<String, Object>> getStypes() {
		return stypes;
	}

	public void setStypes(List<Map<String, Object>> stypes) {
		this.stypes = stypes;
	}
}
