package com.sydazo.android.cloudapi.data;

import com.b.a.a.c;
import com.sydazo.android.sdk.lib.d.g;

import java.io.Serializable;

/**
 * Both getters pass the raw field through g.a with String.class instead of returning it directly.
 */
public class Version implements Serializable {

	@c(a = "ver")
	private String versionName;

	@c(a = "url")
	private String url;

	public String getApkUrl() {
		return g.a(url, String.class);
	}

	public String getVersionName() {
		return g.a(versionName, String.class);
	}

}
