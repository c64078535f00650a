package com.sydazo.android.widget.wheelview.adapter;

import android.content.Context;

import com.sydazo.android.cloudapi.data.City;

import java.util.List;

public class ArrayWheelAdapter<T> {

	private final List<T> items;
	private String[] labels;

	public ArrayWheelAdapter(Context context, List<T> items) {
		this.items = items;
	}

	/** Builds the texts the wheel shows: a City by its name, anything else by toString(). */
	public void init() {
		// Must run before getLabels(); it copies the items at this moment, so call it again after
		// the list changes. A null item shows as "null".
		labels = new String[items.size()];
		for (int i = 0; i < labels.length; i++) {
			T item = items.get(i);
			labels[i] = item instanceof City ? ((City) item).getName() : String.valueOf(item);
		}
	}

	public String[] getLabels() {
		return labels;
	}
}
