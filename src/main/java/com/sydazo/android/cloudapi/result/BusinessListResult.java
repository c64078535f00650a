/*
 * Wraps a list of Business records and prints them after the base result text, separated by one
 * space.
 */
package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.Business;

/**
 * 物流信息列表数据
 */
public class BusinessListResult extends DataListResult<Business> {
	@Override
	public String toString() {
		return new StringBuilder(super.toString()).append(" ").append(getDataList().toString()).toString();
	}
}
