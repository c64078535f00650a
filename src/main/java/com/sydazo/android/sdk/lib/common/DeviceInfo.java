/*
 * Holds the server override: ServerConfig reads the server.url system property and rewrites
 * request urls so that they reach that server instead.
 */
package com.sydazo.android.sdk.lib.common;

import android.content.Context;

import java.util.regex.Matcher;

public final class DeviceInfo {

    public static void init(Context context) {
    }

    /**
     * 服务器地址, 取自系统属性 server.url (如 http://127.0.0.1:8080); 未设置时按代码中的地址访问
     */
    public static final class ServerConfig {
        final String url;

        private ServerConfig(String url) {
            this.url = url;
        }

        public static ServerConfig getDefault() {
            // The property is read on every call, so a change to it applies to the next request.
            return new ServerConfig(System.getProperty("server.url"));
        }

        /**
         * 把 url 的协议、主机和端口换成 server.url, 保留路径和参数
         */
        public static String resolve(String url) {
            String server = getDefault().url;
            if (server == null || server.isEmpty() || url == null) {
                return url;
            }
            return url.replaceFirst("^[A-Za-z]+://[^/?#]*", Matcher.quoteReplacement(server.replaceFirst("/+$", "")));
        }
    }
}
