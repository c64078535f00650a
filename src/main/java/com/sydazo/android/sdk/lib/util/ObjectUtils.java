/*
 * Checked cast that gives null instead of throwing; a null input also gives null.
 */
package com.sydazo.android.sdk.lib.util;

public final class ObjectUtils {

    /**
     * 类型不符时返回 null
     */
    public static <T> T cast(Object object, Class<T> type) {
        return type.isInstance(object) ? type.cast(object) : null;
    }
}
