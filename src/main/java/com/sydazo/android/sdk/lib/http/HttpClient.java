/*
 * Blocking GET helper: the url is first rerouted through ServerConfig.resolve, the request goes
 * out when the status code is read, and the open connection is handed back so the caller can read
 * the body.
 */
package com.sydazo.android.sdk.lib.http;

import com.sydazo.android.sdk.lib.common.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpClient {

    /**
     * GET 请求, 连接失败返回 null
     */
    public static HttpResponse get(String url) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(DeviceInfo.ServerConfig.resolve(url)).openConnection();
            // getResponseCode sends the request; error statuses still return a response, leaving
            // the caller to check the code.
            return new HttpResponse(con, con.getResponseCode());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final class HttpResponse {
        private final HttpURLConnection connection;
        private final int statusCode;

        HttpResponse(HttpURLConnection connection, int statusCode) {
            this.connection = connection;
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public InputStream getInputStream() throws IOException {
            // Reading the body of a 4xx or 5xx reply throws IOException here.
            return connection.getInputStream();
        }
    }
}
