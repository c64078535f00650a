/*
 * Holds the latest app version name from the JSON key "ver" and a download address from "url",
 * exposed as getApkUrl.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Version implements Serializable {

	@SerializedName("ver")
	private String versionName;

	@SerializedName("url")
	private String url;

	public String getApkUrl() {
		return url;
	}

	public String getVersionName() {
		return versionName;
	}

}
