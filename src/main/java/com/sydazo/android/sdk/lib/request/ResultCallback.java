/*
 * Receives a request's result, split by whether its code means success.
 */
package com.sydazo.android.sdk.lib.request;

public interface ResultCallback<T extends BaseResult> {

    void onSuccess(T result);

    void onFailure(T result);
}
