/*
 * Gson-mapped request status from the "Code", "Error" and "msg" keys. The key names are
 * case-sensitive.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 请求结果
 */
public class RequestResult implements Serializable {

    @SerializedName("Code")
    private int code;

    @SerializedName("Error")
    private String error;

    @SerializedName("msg")
    private String message;

}
