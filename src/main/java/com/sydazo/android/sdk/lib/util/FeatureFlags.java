/*
 * API-level checks; both report true from Honeycomb, API 11, upward.
 */
package com.sydazo.android.sdk.lib.util;

import android.os.Build;

public final class FeatureFlags {

    /**
     * BitmapFactory.Options.inBitmap 自 API 11 起可用
     */
    public static boolean supportsInBitmap() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isHoloThemeAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
