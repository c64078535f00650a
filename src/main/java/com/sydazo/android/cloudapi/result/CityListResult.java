/*
 * Wraps a list of City records; toString appends the list straight after the base result text with
 * no separator.
 */
package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.City;

/**
 * 城市列表数据
 */
public class CityListResult extends DataListResult<City> {
	@Override
	public String toString() {
		return new StringBuilder(super.toString()).append(getDataList().toString()).toString();
	}
}
