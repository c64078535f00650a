package com.sydazo.android.cloudapi.result;

/**
 * 只含有一个字符参数 msg
 */

public class StringResult extends DataResult<String> {

}
