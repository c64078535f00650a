/*
 * Request body that pairs a record id with an int logistics value, under the "id" and "logistics"
 * keys.
 */
package com.sydazo.android.cloudapi.params;

import com.google.gson.annotations.SerializedName;

/**
 * 请求参数
 */
public final class LogisticsParams {

    @SerializedName("id")
    private int id;

    @SerializedName("logistics")
    private int logistics;

    public LogisticsParams(int id, int logistics) {
        this.id = id;
        this.logistics = logistics;
    }

}
