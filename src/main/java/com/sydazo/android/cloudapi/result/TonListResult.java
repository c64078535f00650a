/*
 * Wraps a list of Ton records; toString appends the list after the base result text.
 */
package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.Ton;

public class TonListResult extends DataListResult<Ton> {

	@Override
	public String toString() {
		return new StringBuilder(super.toString()).append(getDataList().toString()).toString();
	}
}
