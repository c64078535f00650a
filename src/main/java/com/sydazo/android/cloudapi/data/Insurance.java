/*
 * Record that Gson fills from the JSON keys id and name; it has only getters, so it stays as
 * parsed.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 保险信息
 */
public class Insurance implements Serializable {

	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
