/*
 * Holds one ship status record as Gson maps it from JSON keys such as "destination", "tonnage",
 * "ship_id", "location" and "atime", with a getter and setter per field.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShipD implements Serializable {

	@SerializedName("id")
	private int id;
	@SerializedName("note")
	private String note;
	@SerializedName("destination")
	private String destination;
	/**
	 * The "tonnage" key is an int here, while ShipNoId keeps the same key as a String.
	 */
	@SerializedName("tonnage")
	private int ton;
	@SerializedName("ship_id")
	private int shipId;
	@SerializedName("active")
	private int active;
	@SerializedName("location")
	private String location;
	@SerializedName("atime")
	private String atime;
	/**
	 * The JSON key "no" lands in name, which getShipName returns and setName writes.
	 */
	@SerializedName("no")
	private String name;

	public String getAtime() {
		return atime;
	}

	public String getDestination() {
		return destination;
	}

	public int getId() {
		return id;
	}

	public String getLocation() {
		return location;
	}

	public String getNote() {
		return note;
	}

	public int getShipId() {
		return shipId;
	}

	/**
	 * @return 船名
	 */
	public String getShipName() {
		return name;
	}

	public int getTon() {
		return ton;
	}

	/**
	 * Only the value 1 counts as active; 0, 2 or any other integer reads as false, and a missing
	 * key leaves 0, so false.
	 */
	public boolean isActive() {
		return active == 1;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public void setAtime(String atime) {
		this.atime = atime;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setShipId(int shipId) {
		this.shipId = shipId;
	}

	public void setTon(int ton) {
		this.ton = ton;
	}

}
