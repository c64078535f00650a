/*
 * Gson-mapped pair of strings read from the "chufadi" and "mudidi" keys, exposed only through
 * their getters.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 历史站点
 */
public class OldLocation implements Serializable {

    public String getChufadi() {
        return chufadi;
    }

    public String getMudidi() {
        return mudidi;
    }

    @SerializedName("chufadi")
    private String chufadi;

    @SerializedName("mudidi")
    private String mudidi;

}
