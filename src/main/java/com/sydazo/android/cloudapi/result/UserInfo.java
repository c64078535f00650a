package com.sydazo.android.cloudapi.result;

import com.b.a.a.c;

import java.io.Serializable;

/**
 * 用户详细信息返回数据结构 <user-info>
 */
public class UserInfo implements Serializable {

	@c(a = "id")
	private int id;

	@c(a = "username")
	private String username;

	@c(a = "name")
	private String name;

	@c(a = "password")
	private String password;

	@c(a = "mobile")
	private String mobile;

	@c(a = "email")
	private String email;

	@c(a = "sign")
	private String sign;

	@c(a = "phone")
	private String phone;

	@c(a = "qq")
	private String qq;

	@c(a = "company")
	private String company;

	@c(a = "address")
	private String address;

	@c(a = "postcode")
	private String postCode;

	@c(a = "password_hint")
	private String passwordHint;

	@c(a = "fax")
	private String fax;

	@c(a = "version")
	private String version;

	@c(a = "account_locked")
	private String accountLocked;

	@c(a = "account_enabled")
	private String accountEnabled;

	@c(a = "account_expired")
	private String accountExpired;

	@c(a = "credentials_expired")
	private String credentialsExpired;

	@c(a = "last_login")
	private String lastLoginTime;

	@c(a = "login_count")
	private String loginCount;

	@c(a = "location")
	private String location;

	/**
	 * The JSON key "rating" is mapped to the field named comment.
	 */
	@c(a = "rating")
	private String comment;

	@c(a = "rating_num")
	private String ratingNum;

	@c(a = "credits")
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
	 * The getter name is getQQ but the setter is setQq.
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
