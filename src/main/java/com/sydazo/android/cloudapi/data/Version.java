package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;
import com.sydazo.android.sdk.lib.util.ObjectUtils;

import java.io.Serializable;

/**
 * Both getters pass the raw field through g.a with String.class instead of returning it directly.
 */
public class Version implements Serializable {

	@SerializedName("ver")
	private String versionName;

	@SerializedName("url")
	private String url;

	public String getApkUrl() {
		return ObjectUtils.cast(url, String.class);
	}

	public String getVersionName() {
		return ObjectUtils.cast(versionName, String.class);
	}

}
