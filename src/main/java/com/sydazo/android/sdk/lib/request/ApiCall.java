/*
 * One request that reports its typed result to a ResultCallback.
 */
package com.sydazo.android.sdk.lib.request;

public interface ApiCall<T extends BaseResult> {

    void execute(ResultCallback<T> callback);
}
