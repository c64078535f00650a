package com.sydazo.android.cloudapi.params;

import com.google.gson.annotations.SerializedName;

/**
 * 请求参数
 */
public final class IdBiddenParams {

    @SerializedName("id")
    private int id;

    @SerializedName("bidden")
    private int bidden;

    /**
     * This constructor always sends bidden as 1.
     */
    public IdBiddenParams(int id) {
        this.id = id;
        bidden = 1;
    }

    // Overload that leaves bidden at 0; the byte only selects it.
    public IdBiddenParams(int id, byte marker) {
        this.id = id;
    }

}
