/*
 * Record that Gson fills from the JSON keys id and title; it has only getters, so it stays as
 * parsed.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 货单信息
 */
public class Goodd implements Serializable {

	@SerializedName("id")
	private int id;
	@SerializedName("title")
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
