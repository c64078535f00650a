package com.sydazo.android.cloudapi.data;

import com.sydazo.android.sdk.lib.util.ObjectUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 历史站点
 */
public class OldLocation implements Serializable {

    public String getChufadi() {
        return ObjectUtils.cast(chufadi, String.class);
    }

    public String getMudidi() {
        return ObjectUtils.cast(mudidi, String.class);
    }

    @SerializedName("chufadi")
    private String chufadi;

    @SerializedName("mudidi")
    private String mudidi;

}
