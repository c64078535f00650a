package com.sydazo.android.framework.device;

import android.content.Context;
import android.util.DisplayMetrics;

import com.sydazo.android.framework.StorageUtils;

public final class ScreenUtils {

	/**
	 * Set only by init(Context); all other methods throw NullPointerException before that call.
	 */
	private static DisplayMetrics metrics;

	public static int getScreenWidth() {
		return metrics.widthPixels;
	}

	public static int getScreenHeight() {
		return metrics.heightPixels;
	}

	public static int dpToPx(final int dp) {
		// Adding 0.5 before truncation rounds to nearest, for example 10 dp at density 1.5 gives
		// 15.
		return (int) (dp * metrics.density + 0.5f);
	}

	public static void init(final Context context) {
		metrics = context.getResources().getDisplayMetrics();

		final int width = metrics.widthPixels;
		final float density = metrics.density;
		// Large-screen mode is on when the screen is wider than 1024 px or at least 480 dp wide, for
		// example 1080 px at density 2 is 540 dp.
		StorageUtils.setLargeScreen(width > 1024 || width/density >= 480);
	}

}
