/*
 * Request body that carries one int under the "shipd_id" key.
 */
package com.sydazo.android.cloudapi.params;

import com.google.gson.annotations.SerializedName;

/**
 * 请求参数
 */
public final class ShipdIdParams {

    @SerializedName("shipd_id")
    private int shipdId;

    public ShipdIdParams(int shipdId) {
        this.shipdId = shipdId;
    }

}
