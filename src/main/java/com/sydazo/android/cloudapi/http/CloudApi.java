/*
 * Static factories that build ApiRequest objects for the AppApi actions, each typed with the
 * result class its response is parsed into. Each method joins the fixed endpoint with an action
 * name, adds at most one parameter holding a JSON string, and returns the request without running
 * it; callers run it through ApiCall.execute. The three push lists share one action and differ
 * only in the parameter object serialised and the result type.
 */
package com.sydazo.android.cloudapi.http;

import android.util.Log;

import com.sydazo.android.cloudapi.params.UserTimeGgParams;
import com.sydazo.android.cloudapi.params.UserTimeSyParams;
import com.sydazo.android.cloudapi.params.UserTimeZbParams;
import com.sydazo.android.cloudapi.result.CityListResult;
import com.sydazo.android.cloudapi.result.GooddListResult;
import com.sydazo.android.cloudapi.result.InsuranceListResult;
import com.sydazo.android.cloudapi.result.PushExtListResult;
import com.sydazo.android.cloudapi.result.PushListResult;
import com.sydazo.android.cloudapi.result.ShipTypeListResult;
import com.sydazo.android.sdk.lib.util.JsonUtils;
import com.sydazo.android.sdk.lib.request.ApiCall;
import com.sydazo.android.sdk.lib.request.ApiRequest;

import org.json.JSONObject;

/**
 * 远程调用的接口集合
 */
public final class CloudApi {

	/**
	 * 获取船类列表的远程调用
	 * 
	 * @return 返回ShipTypeListResult的远程调用对象
	 */
	public static ApiCall<ShipTypeListResult> getShipTypeList() {
		// No parameters are added; the request carries only the action.
		String req = "http://www.cargo-app.example/index.php?act=AppApi." + "getShipcList";
		return new ApiRequest<ShipTypeListResult>(
				ShipTypeListResult.class, req);
	}

	/**
	 * 根据过滤条件获取货物列表
	 * 
	 * @param count
	 *            请求数据的条数
	 * @param filter
	 *            过滤条件
	 * @return 返回GooddListResult的远程调用对象
	 */
	public static ApiCall<GooddListResult> getGoodsList(int count, String filter) {
		String req = "http://www.cargo-app.example/index.php?act=AppApi." + "getGoodd";
		ApiRequest<GooddListResult> request = new ApiRequest<GooddListResult>(
				GooddListResult.class, req);
		// The JSON is built by hand: count is written as a quoted string, and filter passes
		// through String.valueOf and JSONObject.quote, so a null filter becomes the string "null"
		// and quotes inside it are escaped. Example: count 20 and filter abc give {"count":"20",
		// "filter":"abc"}.
		request.addParam("ReqData", "{\"count\":\"" + count + "\", \"filter\":"
				+ JSONObject.quote(String.valueOf(filter)) + "}");
		return request;
	}

	/**
	 * 获取绑定推送列表
	 * 
	 * @param bindParams
	 *            绑定数据
	 * @return 返回PushListResult的远程调用对象
	 */
	public static ApiCall<PushListResult> getBindPushList(UserTimeZbParams bindParams) {
		// The params are serialised twice, once for this log line and once for the request.
		Log.d("push", "getBindPushList " + JsonUtils.toJson(bindParams));
		// Same getPush action as the other two push lists; only the serialised data parameter
		// differs.
		String req = "http://www.cargo-app.example/index.php?act=AppApi." + "getPush";
		ApiRequest<PushListResult> request = new ApiRequest<PushListResult>(PushListResult.class, req);
		request.addParam("data", JsonUtils.toJson(bindParams));
		return request;
	}

	/**
	 * 获取商户推送列表
	 * 
	 * @param businessParams
	 *            商户数据
	 * @return 返回PushListResult的远程调用对象
	 */
	public static ApiCall<PushListResult> getBusinessPushList(UserTimeSyParams businessParams) {
		Log.d("push", "getBusinessPushList " + JsonUtils.toJson(businessParams));
		String req = "http://www.cargo-app.example/index.php?act=AppApi." + "getPush";
		ApiRequest<PushListResult> request = new ApiRequest<PushListResult>(PushListResult.class, req);
		request.addParam("data", JsonUtils.toJson(businessParams));
		return request;
	}
	
	/**
	 * 获取GG推送列表
	 * 
	 * @param ggParams
	 *            推送请求数据
	 * @return 返回PushExtListResult的远程调用对象
	 */
	public static ApiCall<PushExtListResult> getGgPushList(UserTimeGgParams ggParams) {
		Log.d("push", "getGGPushList " + JsonUtils.toJson(ggParams));
		String req = "http://www.cargo-app.example/index.php?act=AppApi." + "getPush";
		// Unlike the other two push lists, this one parses its reply into PushExtListResult.
		ApiRequest<PushExtListResult> request = new ApiRequest<PushExtListResult>(PushExtListResult.class, req);
		request.addParam("data", JsonUtils.toJson(ggParams));
		return request;
	}

	/**
	 * 根据地区获取上水的信息
	 * 
	 * @param areaId
	 *            地区ID
	 * @return 返回CityListResult的远程调用对象
	 */
	public static ApiCall<CityListResult> getShangShuiList(String areaId) {
		String req = "http://www.cargo-app.example/index.php?act=AppApi." + "getShangShui";
		ApiRequest<CityListResult> request = new ApiRequest<CityListResult>(
				CityListResult.class, req);
		// String.valueOf turns a null areaId into "null" before quoting, so the id is always a
		// JSON string; for example 12 gives {"id":"12"}.
		request.addParam("data", "{\"id\":" + JSONObject.quote(String.valueOf(areaId)) + "}");
		return request;
	}

	/**
	 * 获取保险列表信息
	 * 
	 * @return 返回InsuranceListResult的远程调用对象
	 */
	public static ApiCall<InsuranceListResult> getInsuranceList() {
		String req = "http://www.cargo-app.example/index.php?act=AppApi." + "getInsList";
		return new ApiRequest<InsuranceListResult>(
				InsuranceListResult.class, req);
	}

	/**
	 * 根据地区获取下水的信息
	 * 
	 * @param areaId
	 *            地区ID
	 * @return 返回CityListResult的远程调用对象
	 */
	public static ApiCall<CityListResult> getXiaShuiList(String areaId) {
		String req = "http://www.cargo-app.example/index.php?act=AppApi." + "getXiaShui";
		ApiRequest<CityListResult> request = new ApiRequest<CityListResult>(
				CityListResult.class, req);
		// Same body as getShangShuiList; only the action differs.
		request.addParam("data", "{\"id\":" + JSONObject.quote(String.valueOf(areaId)) + "}");
		return request;
	}

	/**
	 * 获取城市列表
	 * 
	 * @return 返回CityListResult的远程调用对象
	 */
	public static ApiCall<CityListResult> getAreaList() {
		String req = "http://www.cargo-app.example/index.php?act=AppApi." + "getArea";
		ApiRequest<CityListResult> request = new ApiRequest<CityListResult>(
				CityListResult.class, req);
		// The parent id is fixed at 0; CityDataLoader later groups the returned list into
		// provinces and cities.
		request.addParam("location", "{\"pid\":\"0\"}");
		return request;
	}
}
