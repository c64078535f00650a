/*
 * Result payload whose JSON "msg" field Gson maps into a UserInfoExt, read through getUserInfo.
 */
package com.sydazo.android.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.sydazo.android.sdk.lib.request.BaseResult;

public class UserInfoResultExt extends BaseResult {
    @SerializedName("msg")
    private UserInfoExt mUserInfo;

    public UserInfoExt getUserInfo() {
        return mUserInfo;
    }
}
