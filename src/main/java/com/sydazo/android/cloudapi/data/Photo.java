/*
 * Gson-mapped photo entry with a numeric id, a url string and an update time string. All three are
 * read-only.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 相片信息
 */
public class Photo implements Serializable {

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getUtime() {
        return utime;
    }

    @SerializedName("id")
    private int id;

    @SerializedName("url")
    private String url;

    @SerializedName("utime")
    private String utime;
}
