/*
 * Common reply fields that Gson reads from Code and Error; Code is 0 when the key is absent, and
 * only 1 counts as success.
 */
package com.sydazo.android.sdk.lib.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 返回结果: "Code" 为 1 表示成功, "Error" 为错误信息
 */
public class BaseResult implements Serializable {

    @SerializedName("Code")
    private int code;

    @SerializedName("Error")
    String error;

    /**
     * Being transient, this field is skipped by Java serialization and by Gson; only ApiRequest
     * sets it.
     */
    transient boolean unableConnectServer;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public boolean isUnableConnectServer() {
        return unableConnectServer;
    }
}
