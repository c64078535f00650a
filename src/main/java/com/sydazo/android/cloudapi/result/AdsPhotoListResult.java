package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.AdsPhoto;

/**
 * 首页广告图列表
 * <p>
 * 
 * JSON结构:
 * 
 * <pre>
 * <code>
 * "error": false, "zh-cn": "返回信息", "msg": [test]
 * </code>
 * </pre>
 * 
 */

public class AdsPhotoListResult extends DataListResult<AdsPhoto> {
	/**
	 * Appends the list directly after the base text with no separator.
	 */
	@Override
	public String toString() {
		return new StringBuilder(super.toString()).append(getDataList().toString()).toString();
	}
}
