/*
 * Request body for login whose two strings go out under the "username" and "password" keys.
 * ApiRequests.login serializes it.
 */
package com.sydazo.android.cloudapi.params;

import com.google.gson.annotations.SerializedName;

/**
 * 请求参数
 */
public final class LoginParams {

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    public LoginParams(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
