package com.sydazo.android.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.sydazo.android.sdk.lib.request.BaseResult;

/**
 * 数据之后加上返回信息
 * <p>
 * 
 * JSON结构:
 * 
 * <pre>
 * <code>
 * "error": false, "zh-cn": "返回信息", "msg": test
 * </code>
 * </pre>
 * 
 */
public class DataResult<D> extends BaseResult {

	/**
	 * "msg" holds a single object here, not a list; a different JSON shape will not bind.
	 */
	@SerializedName("msg")
	private D mData; // 数据

	public D getData() {
		return mData;
	}

	public void setData(D data) {
		this.mData = data;
	}

}
