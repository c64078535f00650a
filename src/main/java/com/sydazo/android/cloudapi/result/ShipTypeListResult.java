package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.ShipType;

/**
 * 主营货源类型
 * <p>
 * 
 * JSON结构:
 * 
 * <pre>
 * <code>
 * {
        "id": 2,
        "category": "散货/杂货",
        "active": 1
    }
 * </code>
 * </pre>
 * 
 */
public class ShipTypeListResult extends DataListResult<ShipType> {
	/**
	 * Appends the category list directly; each entry prints through ShipType.toString.
	 */
	@Override
	public String toString() {
		return new StringBuilder(super.toString()).append(getDataList()
				.toString()).toString();
	}
}
