/*
 * Sends a form-encoded POST to the resolved server url on a new thread and parses the reply with
 * Gson into the result class. It then posts the outcome to the main looper: Code 1 goes to
 * onSuccess, and anything else, including a locally built failure result, goes to onFailure.
 */
package com.sydazo.android.sdk.lib.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sydazo.android.sdk.lib.common.DeviceInfo;
import com.sydazo.android.sdk.lib.util.JsonUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以表单 POST 参数, 在后台线程请求, 在主线程回调
 */
public class ApiRequest<T extends BaseResult> implements ApiCall<T> {

    private final Class<T> resultClass;
    private final String url;
    private final StringBuilder params = new StringBuilder();

    public ApiRequest(Class<T> resultClass, String url) {
        this.resultClass = resultClass;
        this.url = url;
    }

    public ApiRequest<T> addParam(String key, String value) {
        // Each pair is percent-encoded and pairs are joined by &; for example, a = "x y" followed
        // by b = "1" gives a=x%20y&b=1.
        params.append(params.length() > 0 ? "&" : "").append(Uri.encode(key)).append('=').append(Uri.encode(value));
        return this;
    }

    @Override
    public void execute(final ResultCallback<T> callback) {
        new Thread(() -> {
            T result = null;
            boolean unreachable = false;
            try {
                result = request();
            } catch (IOException e) {
                unreachable = true;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // A null result comes from an IOException (no connection, or an error status surfacing
            // in getInputStream), from a RuntimeException such as a JSON syntax error, or from
            // Gson giving null for an empty body; failed then builds a result carrying the
            // matching error text.
            final T r = result != null ? result : failed(unreachable);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (r.getCode() == 1) {
                    callback.onSuccess(r);
                } else {
                    callback.onFailure(r);
                }
            });
        }).start();
    }

    private T request() throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(DeviceInfo.ServerConfig.resolve(url)).openConnection();
        // Setting doOutput and writing a body makes this a POST; the header has to be set before
        // getOutputStream connects.
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream os = con.getOutputStream();
        os.write(params.toString().getBytes("UTF-8"));
        os.close();
        try (InputStreamReader in = new InputStreamReader(con.getInputStream(), "UTF-8")) {
            return JsonUtils.fromJson(in, resultClass);
        }
    }

    private T failed(boolean unreachable) {
        try {
            // resultClass needs a no-arg constructor; otherwise the IllegalStateException ends the
            // background thread and no callback runs.
            T result = resultClass.getDeclaredConstructor().newInstance();
            result.unableConnectServer = unreachable;
            result.error = unreachable ? "无法连接服务器" : "数据解析失败";
            return result;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
