/*
 * Thin path helpers over java.io.File; the rename, delete and timestamp helpers return File's own
 * success flag.
 */
package com.sydazo.android.sdk.lib.util;

import java.io.File;

public final class FileNameUtils {

    public static String getFileName(String url) {
        // Returns the text after the last '/', so a/b/c.png gives c.png; a string with no slash
        // comes back whole, and a trailing slash gives an empty string.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * 返回目录, 不存在时创建; 创建失败返回 null
     */
    public static File getDirectory(String path) {
        File dir = new File(path);
        // A path that names a plain file gives null, since it is no directory and mkdirs then
        // fails.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean setLastModified(String path, long time) {
        return new File(path).setLastModified(time);
    }

    public static boolean rename(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }
}
