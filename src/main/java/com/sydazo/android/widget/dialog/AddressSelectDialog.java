/*
 * Centered dialog with a province wheel and a city wheel for choosing a City. When the cache holds
 * both lists the wheels are set up at once; otherwise it shows a toast, loads the lists, and sets
 * up the wheels on success or dismisses on failure. Moving the province wheel refills the city
 * wheel from the list at the same index, and the confirm button hands the chosen City to the
 * listener and closes the dialog.
 */
package com.sydazo.android.widget.dialog;

import android.content.Context;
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

public final class AddressSelectDialog extends CenteredDialog {

	private List<City> provinces = new ArrayList<City>();
	/**
	 * Indexed in parallel with provinces: entry i holds the cities of province i.
	 */
	private ArrayList<ArrayList<City>> citiesByProvince = new ArrayList<ArrayList<City>>();
	private boolean provinceChanging = false;
	/**
	 * Field initializers run after the superclass constructor has received the layout id, so these
	 * lookups happen before any wheel setup.
	 */
	private WheelView cityWheel = (WheelView) findViewById(R.id.id_city);
	private WheelView provinceWheel = (WheelView) findViewById(R.id.id_province);

	public AddressSelectDialog(Context context,
			final OnCitySelectedListener listener) {
		super(context, R.layout.layout_address_select);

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

	private void initWheels(final OnCitySelectedListener listener) {
		provinces = DataCache.getProvinceList();
		citiesByProvince = DataCache.getCityList();
		// init province wheel
		fillWheel(provinceWheel, provinces);
		provinceWheel.addChangeListener(new WheelChangeListener() {
			@Override
			public void onItemChanged() {
				// During a drag the refill is skipped; onScrollFinished refills once the wheel
				// stops.
				if (!provinceChanging) {
					fillWheel(cityWheel,
							citiesByProvince.get(provinceWheel.getCurrentItem()));
				}
			}
		});

		provinceWheel.addScrollListener(new WheelScrollListener() {

			@Override
			public void onScrollStarted() {
				provinceChanging = true;
			}

			@Override
			public void onScrollFinished() {
				provinceChanging = false;

				fillWheel(cityWheel, citiesByProvince.get(provinceWheel.getCurrentItem()));
			}
		});
		// The city wheel is filled explicitly next, whether or not this move fired the change
		// listener.
		provinceWheel.setCurrentItem(3, true);
		fillWheel(cityWheel, citiesByProvince.get(provinceWheel.getCurrentItem()));
		findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				provinces.get(provinceWheel.getCurrentItem());
				City city = citiesByProvince.get(provinceWheel.getCurrentItem()).get(
						cityWheel.getCurrentItem());
				// listener is called without a null check, so it must be non-null.
				listener.onCitySelected(city);
				cancel();
			}
		});
	}

	private void fillWheel(WheelView wheel, List<City> list) {

		ArrayWheelAdapter<City> adapter = new ArrayWheelAdapter<City>(
				getContext(), list);
		adapter.init();
		wheel.setAdapter(adapter);
		// Each fill starts at the middle entry: 7 items select index 3, 4 items select 2, and an
		// empty list selects 0.
		wheel.setCurrentItem(list.size() / 2, true);
	}

	public interface OnCitySelectedListener {
		void onCitySelected(City city);
	}
}
