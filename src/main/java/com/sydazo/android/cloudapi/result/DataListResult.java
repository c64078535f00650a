/*
 * Generic list result whose items Gson reads from the JSON key "msg"; page and size carry no
 * annotation.
 */
package com.sydazo.android.cloudapi.result;

import com.google.gson.annotations.SerializedName;
import com.sydazo.android.sdk.lib.request.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据列表封装结果
 */
public class DataListResult<T> extends BaseResult {

	@SerializedName("msg")
	private List<T> mDataList; // 数据
	private int mPage; // 当前页数
	private int mSize; // 当前页总数

	/**
	 * 获取数据
	 * 
	 * @return 返回除去ERROR信息外的数据列表
	 */
	public List<T> getDataList() {
		// Replaces a null list with a stored empty ArrayList, so callers never get null and
		// additions persist.
		if (mDataList == null) {
			mDataList = new ArrayList<T>();
		}
		return mDataList;
	}

	/**
	 * 获取当前请求页数
	 */
	public int getPage() {
		return mPage;
	}

	/**
	 * 获取当前请求中返回的数据个数
	 */
	public int getSize() {
		return mSize;
	}

	/**
	 * 判断所有数据是否加载完毕,即看返回结果中数据大小是否小于请求返回值<size>字段
	 */
	public boolean isAllDataLoaded() {
		// For example, 7 items with size 10 gives true, 10 with 10 gives false, and size 0 always
		// gives false.
		return getDataList().size() < getSize();
	}

	public void setDataList(List<T> mDataList) {
		this.mDataList = mDataList;
	}

	public void setPage(int mPage) {
		this.mPage = mPage;
	}

	public void setSize(int mSize) {
		this.mSize = mSize;
	}

}
