/*
 * Bottom-anchored dialog that combines the province and city wheels with action buttons.
 * btn_shangshui, btn_xiashui and clear forward to the listener's onUp, onDown and onClear,
 * ignoring the booleans they return. Wheel setup waits for the cached lists, loading them first if
 * needed and dismissing on failure. The select button reports the current City without closing,
 * and only the sure button closes the dialog.
 */
package com.sydazo.android.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.sydazo.android.cloudapi.data.City;
import com.sydazo.android.common.CityDataLoader;
import com.sydazo.android.framework.cache.CacheKey;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.framework.widget.dialog.CenteredDialog;
import com.sydazo.android.widget.wheelview.WheelChangeListener;
import com.sydazo.android.widget.wheelview.WheelScrollListener;
import com.sydazo.android.widget.wheelview.WheelView;
import com.sydazo.android.widget.wheelview.adapter.ArrayWheelAdapter;
import com.chuanloada.android.R;

import java.util.ArrayList;
import java.util.List;

public final class CityActionDialog extends CenteredDialog {

	private List<City> provinces = new ArrayList<City>();
	/**
	 * Entry i holds the cities of province i, matching positions on the province wheel.
	 */
	private ArrayList<ArrayList<City>> citiesByProvince = new ArrayList<ArrayList<City>>();
	private boolean provinceChanging = false;
	private WheelView cityWheel = (WheelView) findViewById(R.id.id_city);
	private WheelView provinceWheel = (WheelView) findViewById(R.id.id_province);

	public CityActionDialog(Context context, final CityActionListener listener) {
		super(context, R.layout.layout_address_select2, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL);
		// These handlers are attached before the wheels, so they respond even while the city lists
		// are still loading.
		findViewById(R.id.btn_shangshui).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onUp();
						}
					}
				});
		findViewById(R.id.btn_xiashui).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onDown();
						}
					}
				});
		findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClear();
				}
			}
		});
		if (DataCache.containsKey(CacheKey.PROVINCE_LIST)
				&& DataCache.containsKey(CacheKey.CITY_LIST)) {
			initWheels(listener);
		} else {
			ToastUtils.showToast("正在请求城市列表");
			CityDataLoader.loadCities(new CityDataLoader.CityLoadListener() {

				@Override
				public void onSuccess() {
					initWheels(listener);
				}

				@Override
				public void onFailure() {
					ToastUtils.showToast("请求失败");
					dismiss();
				}
			});

		}
	}

	private void initWheels(final CityActionListener listener) {
		provinces = DataCache.getProvinceList();
		citiesByProvince = DataCache.getCityList();
		// init province wheel
		fillWheel(provinceWheel, provinces);
		provinceWheel.addChangeListener(new WheelChangeListener() {
			@Override
			public void onItemChanged() {
				if (!provinceChanging) {
					fillWheel(cityWheel,
							citiesByProvince.get(provinceWheel.getCurrentItem()));
				}
			}
		});

		provinceWheel.addScrollListener(new WheelScrollListener() {

			@Override
			public void onScrollStarted() {
				// The flag suppresses onItemChanged refills during a scroll, so the city wheel is
				// rebuilt once, when the scroll finishes.
				provinceChanging = true;
			}

			@Override
			public void onScrollFinished() {
				provinceChanging = false;

				fillWheel(cityWheel, citiesByProvince.get(provinceWheel.getCurrentItem()));
			}
		});
		// With no preset province, the cities shown belong to the position fillWheel chose, e.g.
		// index 2 for 5 provinces.
		fillWheel(cityWheel, citiesByProvince.get(provinceWheel.getCurrentItem()));
		findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				provinces.get(provinceWheel.getCurrentItem());
				City city = citiesByProvince.get(provinceWheel.getCurrentItem()).get(
						cityWheel.getCurrentItem());
				// Unlike the button handlers above, this call has no null check, so select needs a
				// non-null listener; the dialog stays open for further picks.
				listener.onCitySelected(city);
			}
		});
		findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	private void fillWheel(WheelView wheel, List<City> list) {

		ArrayWheelAdapter<City> adapter = new ArrayWheelAdapter<City>(
				getContext(), list);
		adapter.init();
		wheel.setAdapter(adapter);
		// Centers the wheel on entry size / 2, which is 0 for an empty list.
		wheel.setCurrentItem(list.size() / 2, true);
	}

	public interface CityActionListener {
		void onCitySelected(City city);
		boolean onUp();
		boolean onDown();
		boolean onClear();
	}
}
