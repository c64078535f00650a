/*
 * Request body of five strings: id, location, destination, note and ship id.
 */
package com.sydazo.android.cloudapi.params;

import com.google.gson.annotations.SerializedName;

/**
 * 请求参数
 */
public final class ShipOrderParams {

    @SerializedName("id")
    private String id;

    @SerializedName("location")
    private String location;

    @SerializedName("destination")
    private String destination;

    @SerializedName("note")
    private String note;

    @SerializedName("ship_id")
    private String shipId;

    /**
     * All five arguments are strings, so the compiler will not catch a swapped order. Pass them as
     * id, location, destination, note, shipId.
     */
    public ShipOrderParams(String id, String location, String destination, String note, String shipId) {
        this.id = id;
        this.location = location;
        this.destination = destination;
        this.note = note;
        this.shipId = shipId;
    }

}
