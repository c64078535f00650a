/*
 * Request body holding a user id with bidden and deal flag values, serialized under the "user_id",
 * "bidden" and "deal" keys.
 */
package com.sydazo.android.cloudapi.params;

import com.google.gson.annotations.SerializedName;

/**
 * 请求参数
 */
public final class BidDealParams {

    @SerializedName("user_id")
    private int userId;

    @SerializedName("bidden")
    private int bidden;

    @SerializedName("deal")
    private int deal;

    public BidDealParams(int userId, int bidden, int deal) {
        this.userId = userId;
        this.bidden = bidden;
        this.deal = deal;
    }

}
