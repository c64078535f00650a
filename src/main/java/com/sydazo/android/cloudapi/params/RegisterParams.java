/*
 * Request body for registration. The value passed as username is sent under the "mobile" key and
 * code under "acode".
 */
package com.sydazo.android.cloudapi.params;

import com.google.gson.annotations.SerializedName;

/**
 * 请求参数
 */
public final class RegisterParams {

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("password")
    private String password;

    @SerializedName("qq")
    private String qq;

    @SerializedName("acode")
    private String acode;

    /**
     * Leaves qq null. Use the four-argument constructor to send a qq value.
     */
    public RegisterParams(String username, String password, String code) {
        this.password = password;
        mobile = username;
        acode = code;
    }

    public RegisterParams(String username, String password, String code, String qq) {
        this.password = password;
        mobile = username;
        acode = code;
        this.qq = qq;
    }

}
