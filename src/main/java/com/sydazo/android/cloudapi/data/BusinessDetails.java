/*
 * Gson-mapped detail view of one bidding record, a wider form of the list model. Every field is
 * read-only through its getter. Unlike the list model, it has no equals override, so instances
 * compare by identity.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 招标详细信息
 */
public class BusinessDetails implements Serializable {

    @SerializedName("bidden")
    private int bidden;

    @SerializedName("comment")
    private String comment;

    @SerializedName("content")
    private String content;

    @SerializedName("ctime")
    private String ctime;

    @SerializedName("deal")
    private int deal;

    @SerializedName("goodd_id")
    private int goodDId;

    @SerializedName("id")
    private int id;

    @SerializedName("readbys")
    private int readbys;

    @SerializedName("logistics")
    private int logistics;

    @SerializedName("ship_id")
    private String shipId;

    @SerializedName("rating_num")
    private int ratingNum;

    @SerializedName("title")
    private String title;

    /**
     * userId arrives here as a string, while the list model maps the same key to an int.
     */
    @SerializedName("user_id")
    private String userId;

    @SerializedName("phone")
    private String phone;

    @SerializedName("mobile")
    private String mobile;

    /**
     * The server key is "no", but the value is exposed through getShipName.
     */
    @SerializedName("no")
    private String shipName;

    @SerializedName("cnt")
    private int cnt;

    /**
     * Returns the raw flag value, while isBidden reduces it to a boolean.
     */
    public int getBidden() {
        return bidden;
    }

    public int getCnt() {
        return cnt;
    }

    public String getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public int getDeal() {
        return deal;
    }

    public int getGoodDId() {
        return goodDId;
    }

    public int getId() {
        return id;
    }

    public int getLogistics() {
        return logistics;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public int getRatingNum() {
        return ratingNum;
    }

    public int getReadbys() {
        return readbys;
    }

    public String getShipId() {
        return shipId;
    }

    public String getShipName() {
        return shipName;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isBidden() {
        // Only the exact value 1 returns true. Any other value, including a missing field that
        // defaults to 0, returns false.
        return bidden == 1;
    }

    public boolean isDeal() {
        // Same rule as isBidden: deal must be exactly 1.
        return deal == 1;
    }
}
