/*
 * Image helpers. One starts a PicUploadThread with the given context, id, type and path and
 * returns at once. The other writes a bitmap as a JPEG into a folder and returns its path.
 */
package com.sydazo.android.cloudapi.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtil {
    public static String startInBackground(final Context context, final String id, final String type,
                                           final String filePath) {
        // The thread is started and not joined, so this method returns before the thread finishes.
        new PicUploadThread(context, id, type, filePath).start();

        // Always returns an empty string, whatever the thread later does.
        return "";
    }

    /**
     * A null bitmap skips everything and returns an empty string without creating the folder.
     */
    public static String saveBitmap(Bitmap bitmap, String parentPath) {
        File des = new File(parentPath);
        String bitmapPath = "";
        if (null != bitmap) {
            if (!des.exists()) {
                des.mkdirs();
                Log.d("UserInfoActivity", "Making folder......successfully.");
            }
            // The file is named by the current millisecond timestamp plus ".jpg". Two saves in the
            // same millisecond into one folder would use the same name.
            String name = System.currentTimeMillis() + ".jpg";
            File file = new File(parentPath, name);
            // The returned path is built by hand; it is empty when the bitmap is null or when
            // writing fails.
            bitmapPath = parentPath + '/' + name;
            try {
                FileOutputStream fout = new FileOutputStream(file);
                // Writes JPEG at quality 50 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fout);
                fout.flush();
                fout.close();
            } catch (IOException e) {
                Log.d("UserInfoActivity", "File Saving Error");
                bitmapPath = "";
            }

        }

        return bitmapPath;
    }
}
