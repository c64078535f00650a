/*
 * Holds a user's profile as Gson reads it: id, login name, display name, contact details, company,
 * address, account-state flags, last login, rating and credits. Every value except id is a String,
 * including the account flags, login count and credits, so checks on them compare text rather than
 * numbers or booleans. Each field has a matching getter and setter; UserInfoExt adds verification
 * and photo fields on top, and UserInfoResult carries one of these under "msg".
 */
package com.sydazo.android.cloudapi.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户详细信息返回数据结构 <user-info>
 */
public class UserInfo implements Serializable {

	/**
	 * id is the only int field; if the key is absent it stays 0.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("username")
	private String username;

	@SerializedName("name")
	private String name;

	/**
	 * The password key is mapped like any other field and is returned as received by getPassword.
	 */
	@SerializedName("password")
	private String password;

	@SerializedName("mobile")
	private String mobile;

	@SerializedName("email")
	private String email;

	@SerializedName("sign")
	private String sign;

	@SerializedName("phone")
	private String phone;

	@SerializedName("qq")
	private String qq;

	@SerializedName("company")
	private String company;

	@SerializedName("address")
	private String address;

	@SerializedName("postcode")
	private String postCode;

	/**
	 * password_hint maps to passwordHint, read and written through its own getter and setter.
	 */
	@SerializedName("password_hint")
	private String passwordHint;

	@SerializedName("fax")
	private String fax;

	@SerializedName("version")
	private String version;

	/**
	 * The four account_* flags stay as the strings sent by the server; nothing here turns them
	 * into booleans, so callers must match the exact text.
	 */
	@SerializedName("account_locked")
	private String accountLocked;

	@SerializedName("account_enabled")
	private String accountEnabled;

	@SerializedName("account_expired")
	private String accountExpired;

	@SerializedName("credentials_expired")
	private String credentialsExpired;

	/**
	 * last_login is kept as raw text and is not parsed into a date or time.
	 */
	@SerializedName("last_login")
	private String lastLoginTime;

	/**
	 * login_count is text, so arithmetic needs parsing first, and a missing key leaves null rather
	 * than 0.
	 */
	@SerializedName("login_count")
	private String loginCount;

	@SerializedName("location")
	private String location;

	/**
	 * The JSON key "rating" lands in the field named comment, read by getComment and written by
	 * setComment.
	 */
	@SerializedName("rating")
	private String comment;

	/**
	 * rating_num is stored next to rating as separate text; no average or count is computed here.
	 */
	@SerializedName("rating_num")
	private String ratingNum;

	/**
	 * credits is text as well, so comparing two values compares strings, e.g. "9" sorts after
	 * "10".
	 */
	@SerializedName("credits")
	private String credits;

	public String getAccountEnabled() {
		return accountEnabled;
	}

	public String getAccountExpired() {
		return accountExpired;
	}

	public String getAccountLocked() {
		return accountLocked;
	}

	public String getAddress() {
		return address;
	}

	public String getComment() {
		return comment;
	}

	public String getCompany() {
		return company;
	}

	public String getCredentialsExpired() {
		return credentialsExpired;
	}

	public String getCredits() {
		return credits;
	}

	public String getEmail() {
		return email;
	}

	public String getFax() {
		return fax;
	}

	public int getId() {
		return id;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getLocation() {
		return location;
	}

	public String getLoginCount() {
		return loginCount;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public String getPasswordHint() {
		return passwordHint;
	}

	public String getPhone() {
		return phone;
	}

	public String getPostCode() {
		return postCode;
	}

	/**
	 * The getter is named getQQ and the setter setQq; code that looks them up by name must use
	 * each spelling as it stands.
	 */
	public String getQQ() {
		return qq;
	}

	public String getRatingNum() {
		return ratingNum;
	}

	public String getSign() {
		return sign;
	}

	public String getUsername() {
		return username;
	}

	public String getVersion() {
		return version;
	}

	public void setAccountEnabled(String accountEnabled) {
		this.accountEnabled = accountEnabled;
	}

	public void setAccountExpired(String accountExpired) {
		this.accountExpired = accountExpired;
	}

	public void setAccountLocked(String accountLocked) {
		this.accountLocked = accountLocked;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCredentialsExpired(String credentialsExpired) {
		this.credentialsExpired = credentialsExpired;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLoginCount(String loginCount) {
		this.loginCount = loginCount;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPasswordHint(String passwordHint) {
		this.passwordHint = passwordHint;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setRatingNum(String ratingNum) {
		this.ratingNum = ratingNum;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
