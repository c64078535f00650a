package com.sydazo.android.cloudapi.result;

/**
 * 分享
 * <p>
 * 
 * JSON结构:
 * 
 * <pre>
 * <code>
 * "error": false, "zh-cn": "返回信息", "msg": true
 * </code>
 * </pre>
 * 
 */

public class ShareResult extends DataResult<String> {

}
