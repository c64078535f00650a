// Stand-in for the analytics SDK's session calls (obfuscated com.c.a.c): a(Context) on pause, b(Context) on resume; no-ops.
package com.c.a;

import android.content.Context;

public class c {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
