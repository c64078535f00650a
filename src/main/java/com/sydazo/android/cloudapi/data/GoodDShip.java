/*
 * Gson-mapped record that links a ship to an order, with its bid and deal state, read markers,
 * comment and time. Unlike the other models here, every field has a public setter, so callers can
 * build or change an instance locally. No equals is defined, so instances compare by identity.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 处理船只信息
 */
public class GoodDShip implements Serializable {

    @SerializedName("bidden")
    private int bidden;

    @SerializedName("comment")
    private String comment;

    @SerializedName("ctime")
    private String ctime;

    @SerializedName("deal")
    private int deal;

    @SerializedName("goodd_id")
    private int gooddId;

    @SerializedName("id")
    private int id;

    /**
     * The field names differ from the JSON keys: "readbyg" maps to readyg and "readbys" maps to
     * readys. Keep the annotations if you rename either field.
     */
    @SerializedName("readbyg")
    private int readyg;

    @SerializedName("readbys")
    private int readys;

    @SerializedName("ship_id")
    private int shipId;

    @SerializedName("title")
    private String title;

    /**
     * Returns the stored int as is. isBidden is the boolean view of it.
     */
    public int getBidden() {
        return bidden;
    }

    public String getComment() {
        return comment;
    }

    public String getCtime() {
        return ctime;
    }

    public int getDeal() {
        return deal;
    }

    public int getGooddId() {
        return gooddId;
    }

    public int getId() {
        return id;
    }

    public int getReadyg() {
        return readyg;
    }

    public int getReadys() {
        return readys;
    }

    public int getShipId() {
        return shipId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBidden() {
        // Only the value 1 means bidden. There is no matching boolean view for deal, so callers
        // read getDeal directly.
        return bidden == 1;
    }

    /**
     * The setter accepts any int. isBidden will report true only if it is given 1.
     */
    public void setBidden(int bidden) {
        this.bidden = bidden;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDeal(int deal) {
        this.deal = deal;
    }

    public void setGooddId(int gooddId) {
        this.gooddId = gooddId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReadyg(int readyg) {
        this.readyg = readyg;
    }

    public void setReadys(int readys) {
        this.readys = readys;
    }

    public void setShipId(int shipId) {
        this.shipId = shipId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
