/*
 * Wraps the base result with one UserInfo read from the "msg" key; getUserInfo returns null when
 * msg is absent, and extra UserInfoExt keys are ignored.
 */
package com.sydazo.android.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.sydazo.android.sdk.lib.request.BaseResult;

/**
 * 判断用户信息返回数据结构 <user-info>
 */
public class UserInfoResult extends BaseResult {

	@SerializedName("msg")
	private UserInfo mUserInfo;

	public UserInfo getUserInfo() {
		return mUserInfo;
	}

}
