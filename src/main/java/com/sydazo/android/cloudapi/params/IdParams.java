/*
 * Request body that carries a single int under the "id" key.
 */
package com.sydazo.android.cloudapi.params;

import com.google.gson.annotations.SerializedName;

/**
 * 请求参数
 */
public final class IdParams {

    @SerializedName("id")
    private int id;

    public IdParams(int id) {
        this.id = id;
    }
}
