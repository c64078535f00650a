/*
 * Request body with a user id, a target id and a type string. It is serialized to the "user_id",
 * "id" and "type" keys.
 */
package com.sydazo.android.cloudapi.params;

import com.google.gson.annotations.SerializedName;

/**
 * 请求参数
 */
public final class UserShipParams {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    public UserShipParams(String userId, String id) {
        this.userId = userId;
        this.id = id;
        // type is always "ship" and no setter exists to change it.
        type = "ship";
    }

}
