/*
 * Mutable holder for two float coordinates with public fields.
 */
package com.sydazo.android.widget;

public final class FloatPair {
	public float x, y;

	public FloatPair() {
	}

	public FloatPair(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
