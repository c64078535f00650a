/*
 * Request body with a user id, a long time value and a type string. It is serialized to the
 * "user_id", "time" and "type" keys.
 */
package com.sydazo.android.cloudapi.params;

import com.google.gson.annotations.SerializedName;

/**
 * 请求参数
 */
public final class UserTimeSyParams {

    @SerializedName("user_id")
    private int userId;

    @SerializedName("time")
    private long time;

    @SerializedName("type")
    private String type;

    public UserTimeSyParams(int userId, long time) {
        this.userId = userId;
        this.time = time;
        // type is always "sy". It has sibling classes whose only difference is this string.
        type = "sy";
    }

}
