package com.sydazo.android.cloudapi.data;

import com.b.a.a.c;

import java.io.Serializable;

/**
 * Read-only ship category entry; there are no setters, so values come only from deserialization.
 */
public class ShipType implements Serializable {

	@c(a = "id")
	private int id;
	@c(a = "category")
	private String category;
	@c(a = "active")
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
		return "ShipType{" + "id=" + id + ", category='" + category + '\''
				+ ", active=" + active + '}';
	}
}
