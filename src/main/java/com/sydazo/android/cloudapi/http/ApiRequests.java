/*
 * Builds request objects for the user endpoints and does not execute them. Each method joins the
 * base address, the "AppApi." prefix and an action name into a path. It then attaches one "User"
 * parameter and returns an ApiCall typed to the result class that the response is parsed into.
 */
package com.sydazo.android.cloudapi.http;

import com.sydazo.android.cloudapi.params.LoginParams;
import com.sydazo.android.cloudapi.result.UserInfoResult;
import com.sydazo.android.cloudapi.result.UserInfoResultExt;
import com.sydazo.android.sdk.lib.request.ApiCall;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.util.JsonUtils;

/**
 * 网络请求具体实现
 */
public final class ApiRequests {

    //外部环境
    private static final String BASE_EXT = "https://www.shipcloud.example/index.php?act=";

    //用户接口部分
    private static final String SUB_USER = "AppApi.";

    /**
     * 获取用户信息大接口
     *
     * @param userId 用户ID
     * @return API请求接口
     */
    public static ApiCall<UserInfoResultExt> getUserInfoExt(int userId) {
        String action = "getProfileExt";
        String path = BASE_EXT + SUB_USER + action;
        // The JSON is built by hand with the id quoted as a string. For example, userId 42 gives
        // {"id":"42"}.
        return new ApiRequest<>(UserInfoResultExt.class, path).addParam("User", "{\"id\":\"" + userId + "\"}");
    }

    public static ApiCall<UserInfoResult> login(LoginParams params) {
        String action = "loginV2";
        String path = BASE_EXT + SUB_USER + action;
        // The LoginParams object is passed through JsonUtils.toJson and sent under the same "User"
        // key. Its keys are the username and password from its SerializedName annotations.
        return new ApiRequest<>(UserInfoResult.class, path).addParam("User", JsonUtils.toJson(params));
    }

}
