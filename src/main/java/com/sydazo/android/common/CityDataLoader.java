/*
 * Fetches the area list and splits it into provinces and per-province city lists stored in
 * DataCache, then notifies the optional listener. Entries whose pid is "2" become provinces. Each
 * remaining entry joins the list of the first province whose id equals its pid, so
 * citiesList.get(i) lines up with provinces.get(i).
 */
package com.sydazo.android.common;

import com.sydazo.android.cloudapi.data.City;
import com.sydazo.android.cloudapi.http.CloudApi;
import com.sydazo.android.cloudapi.result.CityListResult;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.sdk.lib.request.ApiCall;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 城市列表数据加载
 */
public final class CityDataLoader {

	/**
	 * 城市列表加载监听
	 */
	public static interface CityLoadListener {
		/**
		 * 加载成功时回调
		 */
		void onSuccess();

		/**
		 * 加载失败时回调
		 */
		void onFailure();
	}

	/**
	 * 加载城市列表
	 * 
	 * @param listener
	 *            加载监听
	 */
	public static void loadCities(final CityLoadListener listener) {
		ApiCall<CityListResult> call = CloudApi.getAreaList();
		call.execute(new ResultCallback() {
			@Override
			public final void onSuccess(BaseResult baseResult) {
				CityListResult result = (CityListResult) baseResult;
				// The full result is cached first; the loop below then removes province entries
				// from the list returned by getDataList.
				DataCache.saveCityListResult(result);
				List<City> citys = result.getDataList();
				List<City> provinces = new ArrayList<City>();
				ArrayList<ArrayList<City>> citiesList = new ArrayList<ArrayList<City>>();

				// pid为"2"的是省份，从列表中移出
				for (Iterator<City> iter = citys.iterator(); iter.hasNext();) {
					City city = iter.next();
					// Throws NullPointerException if any entry has a null pid.
					if (city.getPid().equals("2")) {
						provinces.add(city);
						// One empty list per province keeps the indices aligned, so province i's
						// cities go to citiesList.get(i).
						citiesList.add(new ArrayList<City>());
						iter.remove();
					}
				}

				int provinceNum = provinces.size();

				for (City city : citys) {
					for (int i = 0; i < provinceNum; i++) {
						// Example: for provinces with ids 10 and 11, a city with pid 11 goes to
						// citiesList.get(1), and a city whose pid matches neither is dropped.
						if (city.getPid().equals(provinces.get(i).getId())) {
							citiesList.get(i).add(city);
							break;
						}
					}
				}

				DataCache.saveProvinceList(provinces);
				DataCache.saveCityList(citiesList);

				// The listener may be null; the lists are cached either way.
				if (listener != null) {
					listener.onSuccess();
				}
			}

			@Override
			public final void onFailure(BaseResult baseResult) {
				if (listener != null) {
					listener.onFailure();
				}
			}
		});
	}
}
