/*
 * Extends the user profile with identity verification and avatar fields from the keys id_card,
 * photo, photo_utime and id_card_time, each with a getter and setter.
 */
package com.sydazo.android.cloudapi.result;

import com.google.gson.annotations.SerializedName;

/**
 * 扩展后的用户信息返回数据结构 <user-info>
 */
public class UserInfoExt extends UserInfo {

	/**
	 * An int flag, unlike the String flags in UserInfo; a missing key also reads as 0.
	 */
	@SerializedName("id_card")
	private int idCard; // 1 已认证 0 未认证

	@SerializedName("photo")
	private String photo; // 头像地址

	@SerializedName("photo_utime")
	private String photoUtime; // 更改头像时间

	@SerializedName("id_card_time")
	private String idCardTime; // 身份证认证时间

	public int getIdCard() {
		return idCard;
	}

	public String getIdCardTime() {
		return idCardTime;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPhotoUtime() {
		return photoUtime;
	}

	public void setIdCard(int idCard) {
		this.idCard = idCard;
	}

	public void setIdCardTime(String idCardTime) {
		this.idCardTime = idCardTime;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setPhotoUtime(String photoUtime) {
		this.photoUtime = photoUtime;
	}

}
