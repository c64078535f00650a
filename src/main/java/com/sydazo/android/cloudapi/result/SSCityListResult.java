/*
 * Wraps a list of SSCity records; toString appends the list right after the base result text.
 */
package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.SSCity;

/**
 * 启运地列表数据
 */
public class SSCityListResult extends DataListResult<SSCity> {
	@Override
	public String toString() {
		return new StringBuilder(super.toString()).append(getDataList().toString()).toString();
	}
}
