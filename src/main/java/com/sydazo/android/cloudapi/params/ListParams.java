/*
 * Request body with a user id and an int list type, sent under the "user_id" and "list_type" keys.
 */
package com.sydazo.android.cloudapi.params;

import com.google.gson.annotations.SerializedName;

/**
 * 请求参数
 */
public final class ListParams {

    @SerializedName("user_id")
    private int userId;

    @SerializedName("list_type")
    private int listType;

    public ListParams(int userId, int listType) {
        this.userId = userId;
        this.listType = listType;
    }

}
