/*
 * Like OldLocation, but "chufadi" holds a single City and "mudidi" holds a list of City records.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史站点
 */
public class OldLocation2 implements Serializable {

    public City getChufadi() {
        return chufadi;
    }

    /**
     * The list is created lazily and stored back into the field. It therefore never returns null,
     * and anything the caller adds stays on this object.
     */
    public List<City> getMudidi() {
        if (null == mudidi) {
            mudidi = new ArrayList<>();
        }
        return mudidi;
    }

    @SerializedName("chufadi")
    private City chufadi;

    @SerializedName("mudidi")
    private List<City> mudidi;

}
