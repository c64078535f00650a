/*
 * Makes a blocking GET to the resolved APK URL and stores the response's Content-Length in the
 * shared AtomicInteger, where DownloadVerifier compares it with the local file's size.
 */
package com.sydazo.android.framework.device;

import com.sydazo.android.cloudapi.result.VersionResult;
import com.sydazo.android.sdk.lib.common.DeviceInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

final class ContentLengthFetcher implements Runnable {
    private final VersionResult result;
    private final AtomicInteger contentLength;

    ContentLengthFetcher(final VersionResult result,
                         AtomicInteger contentLength) {
        this.result = result;
        this.contentLength = contentLength;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(DeviceInfo.ServerConfig.resolve(result.getData().getApkUrl())).openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // getContentLength returns -1 when the length is unknown; on IOException the value
            // keeps whatever the caller set.
            contentLength.set(connection.getContentLength());
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
