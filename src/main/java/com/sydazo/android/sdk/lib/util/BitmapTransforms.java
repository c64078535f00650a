/*
 * Bitmap resizing helpers; centerCrop scales the image to cover the target size and then cuts out
 * the middle.
 */
package com.sydazo.android.sdk.lib.util;

import android.graphics.Bitmap;

public final class BitmapTransforms {

    /**
     * forceCreate 为 false 且尺寸不变时返回原图
     */
    public static Bitmap scale(Bitmap src, int width, int height, boolean forceCreate) {
        if (!forceCreate && src.getWidth() == width && src.getHeight() == height) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    public static Bitmap centerCrop(Bitmap src, int width, int height, boolean forceCreate) {
        // For example, 200x100 into 50x50 gives ratio max(0.25, 0.5) = 0.5, which scales to
        // 100x50, and the 50x50 cut then starts at x 25, y 0.
        float ratio = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        Bitmap scaled = scale(src, Math.round(src.getWidth() * ratio), Math.round(src.getHeight() * ratio), forceCreate);
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
    }
}
