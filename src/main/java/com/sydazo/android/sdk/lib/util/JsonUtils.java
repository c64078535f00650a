/*
 * One shared Gson instance handles all JSON conversion; Gson is thread-safe, so every caller can
 * use it.
 */
package com.sydazo.android.sdk.lib.util;

import com.google.gson.Gson;

import java.io.Reader;

public final class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(Reader json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
