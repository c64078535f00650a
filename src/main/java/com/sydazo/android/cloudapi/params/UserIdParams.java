/*
 * Request body that carries one int under the "user_id" key.
 */
package com.sydazo.android.cloudapi.params;

import com.google.gson.annotations.SerializedName;

/**
 * 请求参数
 */
public final class UserIdParams {

    @SerializedName("user_id")
    private int userId;

    public UserIdParams(int userId) {
        this.userId = userId;
    }

}
