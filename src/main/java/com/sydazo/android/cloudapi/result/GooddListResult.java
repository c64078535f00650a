/*
 * Wraps a list of Goodd records; toString appends the list right after the base result text.
 */
package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.Goodd;

/**
 * 货源列表数据
 */
public class GooddListResult extends DataListResult<Goodd> {
	@Override
	public String toString() {
		return new StringBuilder(super.toString()).append(getDataList().toString()).toString();
	}
}
