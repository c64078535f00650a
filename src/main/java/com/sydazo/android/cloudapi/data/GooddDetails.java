/*
 * Gson-mapped order detail with route ports, product, weight, freight rates, shipment time,
 * contact and counts. The values are read-only through getters. This is the only model here that
 * does not implement Serializable, so it cannot be passed where a Serializable is required.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

/**
 * 订单详细信息
 */
public class GooddDetails {

    @SerializedName("ctime")
    private String ctime;

    /**
     * freightrates, weight and shipmenttime are kept as raw strings, and nothing in this class
     * parses them.
     */
    @SerializedName("freightrates")
    private String freightrates;

    @SerializedName("id")
    private int id;

    @SerializedName("loadingport")
    private String loadingport;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("portdischarge")
    private String portdischarge;

    @SerializedName("product")
    private String product;

    @SerializedName("remarks")
    private String remarks;

    /**
     * shipdcount and usershipcnt are ints, so they default to 0 when the server omits them.
     */
    @SerializedName("shipdcount")
    private int shipdcount;

    @SerializedName("shipmenttime")
    private String shipmenttime;

    @SerializedName("title")
    private String title;

    @SerializedName("usershipcnt")
    private int usershipcnt;

    @SerializedName("weight")
    private String weight;

    public String getCtime() {
        return ctime;
    }

    public String getFreightrates() {
        return freightrates;
    }

    public int getId() {
        return id;
    }

    public String getLoadingport() {
        return loadingport;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPortdischarge() {
        return portdischarge;
    }

    public String getProduct() {
        return product;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getShipdcount() {
        return shipdcount;
    }

    public String getShipmenttime() {
        return shipmenttime;
    }

    public String getTitle() {
        return title;
    }

    public int getUsershipcnt() {
        return usershipcnt;
    }

    public String getWeight() {
        return weight;
    }
}
