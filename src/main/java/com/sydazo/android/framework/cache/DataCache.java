/*
 * Persists app data in an on-disk ObjectCache opened by init, with save and get methods per kind
 * of data, each building its key from a CacheKey name. User-scoped entries append
 * AppAccountManager.getCurrentUserId() to that name, so a save and its matching get must run under
 * the same current user or the get reads a different key. Every method checks that the cache was
 * opened and otherwise does nothing, returns false or returns null, so calls made before init are
 * silently dropped. Reads go through getCached, which casts the stored object to the caller's
 * return type.
 */
package com.sydazo.android.framework.cache;

import com.sydazo.android.cloudapi.data.City;
import com.sydazo.android.cloudapi.data.Push;
import com.sydazo.android.cloudapi.data.PushExt;
import com.sydazo.android.cloudapi.result.BusinessListResult;
import com.sydazo.android.cloudapi.result.CityListResult;
import com.sydazo.android.cloudapi.result.InsuranceListResult;
import com.sydazo.android.cloudapi.result.ShipListResult;
import com.sydazo.android.cloudapi.result.ShipStatusListResult;
import com.sydazo.android.cloudapi.result.ShipTypeListResult;
import com.sydazo.android.cloudapi.result.UserInfo;
import com.sydazo.android.framework.StorageUtils;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.sdk.core.image.ObjectCache;
import com.sydazo.android.sdk.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: DataCache 
 * @Description:  用于存取数据，对于会变化的数据，cache key 中追加当前用户 id
 *
 */
public final class DataCache {

	/**
	 * Null until init runs; volatile so a cache opened on one thread is seen by the other threads
	 * that read or write it.
	 */
	private static volatile ObjectCache cache;
	private final static Object lock = new Object();

	 
	public static void init() { 
		// Must run before any save or get; calling it again replaces the instance that later calls
		// use.
		cache = ObjectCache.open(StorageUtils.getObjectCacheDir());
	}

	/**
	 * 缓存 businessList
	 * 
	 * @param businessList
	 */
	public static void saveBusinessList(BusinessListResult businessList) {
		if (cache != null) {
			// User-scoped key: the name plus the current user id, so for user 42 the key is
			// BUSINESS_LIST42.
			cache.put(CacheKey.BUSINESS_LIST.name() + AppAccountManager.getCurrentUserId(), businessList);

		}
	}
	public static void saveCityListResult(CityListResult cityListResult) {
		if (cache != null) {
			cache.put(CacheKey.CITY_LIST_RESULT.name() , cityListResult);
		}
	}
	/**
	 * 缓存 InsuranceListResult
	 * 
	 * @param insuranceList
	 */
	public static void saveInsuranceList(InsuranceListResult insuranceList) {
		if (cache != null) {
			// Stored under the bare name, so this one entry is shared by every user.
			cache.put(CacheKey.INSURANCE_LIST.name(), insuranceList);
		}

	}
	/**
	 * 缓存 ShipListResult
	 * 
	 * @param shipList
	 */
	public static void saveShipList(ShipListResult shipList) {
		if (cache != null) {
			cache.put( CacheKey.SHIP_LIST.name()+ AppAccountManager.getCurrentUserId(), shipList);
		}
	}

	/**
	 * 缓存 SysShipStatusList
	 * 
	 * @param shipStatusList
	 */
	public static void saveShipStatusList(ShipStatusListResult shipStatusList) {
		if (cache != null) {
			cache.put(CacheKey.SHIP_STATUS_LIST.name()+AppAccountManager.getCurrentUserId(),shipStatusList);
		}
	}

	/**
	 * 缓存 SysShipTypeList
	 * 
	 * @param shipTypeList
	 */
	public static void saveShipTypeList(ShipTypeListResult shipTypeList) {
		if (cache != null) {
			cache.put(CacheKey.SHIP_TYPE_LIST.name(), shipTypeList);
		}
	}

	/**
	 * 缓存 UserInfo
	 * 
	 * @param userInfo
	 */
	public static void saveUserInfo(UserInfo userInfo) {
		if (cache != null) {
			// User info uses a key without the user id, so saving for another user overwrites the
			// same entry.
			cache.put(CacheKey.USER_INFO.name(), userInfo);
		}
	}

	public static void removeKey(CacheKey key) {
		// Only the bare name is removed; user-scoped entries carry a user id suffix and need
		// remove with the full key string.
		remove(key.name());
	}

	public static void clear() {
		if (cache != null) {
			cache.clear();
		}
	}

	/**
	 * 保存获取广告扩展的时间戳
	 * 
	 * @param time
	 */
	public static void saveGgPushExtTime(Long time) {
		if (cache != null) {
			cache.put(CacheKey.LAST_GG_PUSHEXT_TIME.name()
					+ AppAccountManager.getCurrentUserId(), time);
		}
	}

	public static void remove(String key) {
		if (cache != null) {
			// Keys that StringUtils.isEmpty rejects are skipped instead of being passed to the
			// cache.
			if (!StringUtils.isEmpty(key)) {
				cache.remove(key);
			}
		}
	}

	public static void savePhotoDate(String userId, String date) {
		if (cache != null) {
			// The key joins the current user id and the given userId, so current user 7 and userId
			// 9 give LAST_PHOTO_DATE79; a null userId becomes the text null.
			cache.put(CacheKey.LAST_PHOTO_DATE.name()
					+ AppAccountManager.getCurrentUserId() + String.valueOf(userId), date);
		}

	}

	/**
	 * 保存city list
	 * 
	 * @param cityList
	 */
	public static void saveCityList(ArrayList<ArrayList<City>> cityList) {
		if (cache != null) {
			cache.put(CacheKey.CITY_LIST.name(), cityList);
		}
	}

	/**
	 * 保存 province list
	 * 
	 * @param provinceList
	 */
	public static void saveProvinceList(List<City> provinceList) {
		if (cache != null) {
			cache.put(CacheKey.PROVINCE_LIST.name(), provinceList);
		}
	}

	/**
	 * 取出缓存对象
	 * 
	 * @param key
	 */
	@SuppressWarnings("unchecked")
	private static <T> T getCached(String key) {
		try {
			if (cache != null) {
				// The cast is unchecked, so a stored object of another type fails with
				// ClassCastException in the caller, outside this try.
				return (T) cache.get(key);
			}

			return null;
		} catch (final Exception e) {
			// Any read error is logged and reported as null, the same result as an unopened cache.
			e.printStackTrace();
		}
		return null;
	}

	//清除所有被缓存的对象，慎用
	public static void clearAll() {
		if (cache != null) {
			cache.clearAll();
		}
	}

	public static UserInfo getUserInfo() {
		return getCached(CacheKey.USER_INFO.name());
	}

	public static ShipListResult getShipList() {
		// Reads the key saveShipList wrote for the current user, so a list saved under a different
		// user is not found.
		return getCached(CacheKey.SHIP_LIST.name()+ AppAccountManager.getCurrentUserId() );
	}

	public static ShipStatusListResult getShipStatusList() {
		return getCached(CacheKey.SHIP_STATUS_LIST.name()+AppAccountManager.getCurrentUserId());
	}

	public static BusinessListResult getBusinessList() {
		return getCached(CacheKey.BUSINESS_LIST.name()+AppAccountManager.getCurrentUserId());
	}

	public static ShipTypeListResult getShipTypeList() {
		return getCached(CacheKey.SHIP_TYPE_LIST.name());
	}

	public static InsuranceListResult getInsuranceList() {
		return getCached(CacheKey.INSURANCE_LIST.name());
	}

	public static CityListResult getCityListResult() {
		return getCached(CacheKey.CITY_LIST_RESULT.name());
	}
	
	public static ArrayList<ArrayList<City>> getCityList() {
		return getCached(CacheKey.CITY_LIST.name());
	}

	public static List<City> getProvinceList() {
		return getCached(CacheKey.PROVINCE_LIST.name());
	}

	public static void saveBusinessPushList(List<Push> pushList) {
		if (cache != null) {
			// Push lists and their fetch times are all kept per user, each under its own name plus
			// the user id.
			cache.put(CacheKey.BUSINESS_PUSH_LIST_RESULT.name() + AppAccountManager.getCurrentUserId()
					 , pushList);
		}
	}
	public static void saveGgPushExtList(List<PushExt> pushList) {
		if (cache != null) {
			cache.put(CacheKey.GG_PUSHEXT_LIST_RESULT.name() + AppAccountManager.getCurrentUserId()
					 , pushList);
		}
	}
	public static List< Push> getBusinessPushList() {
		return getCached(CacheKey.BUSINESS_PUSH_LIST_RESULT.name() + AppAccountManager.getCurrentUserId());
	}

	public static void savePhotoPath(String userId,  String imagePath) {
		if (cache != null) {
			cache.put(CacheKey.LAST_PHOTO_PATH.name()
					+ AppAccountManager.getCurrentUserId()+ String.valueOf(userId), imagePath);
		}
	}

	public static void saveBusinessPushTime(Long time) {
		if (cache != null) {
			cache.put(CacheKey.LAST_BUSINESS_PUSH_TIME.name()
					+ AppAccountManager.getCurrentUserId(), time);
		}
	}
	public static List<PushExt> getGgPushExtList() {
		return getCached(CacheKey.GG_PUSHEXT_LIST_RESULT.name() + AppAccountManager.getCurrentUserId());
	}
	public static Long getGgPushExtTime() {
		// Returns null when the cache is not open, so unboxing the Long directly can throw
		// NullPointerException.
		return getCached(CacheKey.LAST_GG_PUSHEXT_TIME.name()
				+ AppAccountManager.getCurrentUserId());
	}
	public static Long getBusinessPushTime() {
		return getCached(CacheKey.LAST_BUSINESS_PUSH_TIME.name()
				+ AppAccountManager.getCurrentUserId());
	} 

	public static void saveBindPushTime(Long time) {
		if (cache != null) {
			cache.put(CacheKey.LAST_BIND_PUSH_TIME.name()
					+ AppAccountManager.getCurrentUserId(), time);
		}

	}

	public static void saveBindPushList(List<Push> pushList) {
		if (cache != null) {
			cache.put(CacheKey.BIND_PUSH_LIST_RESULT.name()
					+ AppAccountManager.getCurrentUserId(), pushList);
		}
	}
	public static List<Push> getBindPushList() {
		return getCached(CacheKey.BIND_PUSH_LIST_RESULT.name()
				+ AppAccountManager.getCurrentUserId());
	}

	public static Long getBindPushTime() {
		return getCached(CacheKey.LAST_BIND_PUSH_TIME.name()
				+ AppAccountManager.getCurrentUserId());
	}

	public static boolean containsKey(CacheKey key) { 

		// Null is rejected before the cache is consulted, even when the cache is not open.
		if (key == null) {
			throw new IllegalArgumentException("method contain : objectCacheID: "
					+ key + " cannot be null!");
		}
		// Checks the bare name only, never a user-scoped key.
		return cache != null ? cache.contains(key.name()) : false;

	}
}
