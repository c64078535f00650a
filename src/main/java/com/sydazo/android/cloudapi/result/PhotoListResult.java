package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.Photo;

/**
 * 相册列表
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

public class PhotoListResult extends DataListResult<Photo> {
	@Override
	public String toString() {
		// Appends the photo list after the base text with no separator.
		return new StringBuilder(super.toString()).append(getDataList().toString()).toString();
	}
}
