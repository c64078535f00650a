/*
 * Result holding a list of Water items, printed as the base text followed by the list.
 */
package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.Water;

public class WaterListResult extends DataListResult<Water> {
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(getDataList().toString());
		return sb.toString();
	}

}
