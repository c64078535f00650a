/*
 * Gson-mapped model for one bidding record as listed for a user. Identity rests only on the
 * numeric id. The bidden and deal flags are raw ints that the is-methods read as booleans.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 招标信息
 */
public class Business implements Serializable {

    /**
     * Stage codes from 0 to 5 in order. No field of this class stores one.
     */
    public static final int PREPARE_LOAD = 0;

    public static final int LOADING = 1;

    public static final int SAILING = 2;

    public static final int PREPARE_UNLOAD = 3;

    public static final int UNLOADING = 4;

    public static final int PAID = 5;

    @SerializedName("id")
    private int id;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("title")
    private String title;

    /**
     * The JSON key is spelled "goodd_id", so it must stay that way for Gson to fill this field.
     */
    @SerializedName("goodd_id")
    private int goodDId;

    @SerializedName("bidden")
    private int bidden;

    @SerializedName("deal")
    private int deal;

    @SerializedName("readbys")
    private int readbys;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Business business = (Business) o;

        // Only id is compared, so two records with the same id are equal even if their titles or
        // flags differ. hashCode returns that same id to stay consistent.
        return id == business.id;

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

    public int getReadbys() {
        return readbys;
    }

    public String getTitle() {
        return title;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public boolean isBidden() {
        // Only the exact value 1 counts as bidden. A value of 0, 2 or -1 all read as false.
        return 1 == bidden;
    }

    public boolean isDeal() {
        return 1 == deal;
    }

    /**
     * The only setter, which lets a caller update the read count in place.
     */
    public void setReadBys(int readbys) {
        this.readbys = readbys;
    }
}
