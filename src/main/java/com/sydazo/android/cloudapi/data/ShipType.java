/*
 * Holds one cargo category entry (id, category text, active flag) as read by Gson, with getters
 * only and a toString that prints all three.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShipType implements Serializable {

	@SerializedName("id")
	private int id;
	@SerializedName("category")
	private String category;
	@SerializedName("active")
	private int active;

	public int getActive() {
		return active;
	}

	public String getCategory() {
		return category;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		// Only the category is quoted, e.g. ShipType{id=2, category='bulk', active=1}.
		return "ShipType{" + "id=" + id + ", category='" + category + '\''
				+ ", active=" + active + '}';
	}
}
