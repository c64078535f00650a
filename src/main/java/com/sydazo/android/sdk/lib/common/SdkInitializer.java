/*
 * Logs which server the app will reach, or that urls are used as written.
 */
package com.sydazo.android.sdk.lib.common;

import android.util.Log;

public final class SdkInitializer {

    public static void init(DeviceInfo.ServerConfig config) {
        Log.i("SdkInitializer", "server: " + (config.url != null ? config.url : "as written in the code"));
    }
}
