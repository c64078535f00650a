/*
 * Feedback record that Gson fills from the JSON keys content and rating; it has only getters and
 * can go through Java serialization.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 评价信息
 */
public class Comment implements Serializable {

	@SerializedName("content")
	private String content;
	@SerializedName("rating")
	private float rating;

	public String getContent() {
		return content;
	}

	public float getRating() {
		return rating;
	}
}
