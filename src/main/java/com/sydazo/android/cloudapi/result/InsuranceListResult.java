/*
 * Wraps a list of Insurance records; toString appends the list right after the base result text.
 */
package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.Insurance;

/**
 * 保险信息列表数据
 */
public class InsuranceListResult extends DataListResult<Insurance> {
	@Override
	public String toString() {
		return new StringBuilder(super.toString()).append(getDataList().toString()).toString();
	}
}
