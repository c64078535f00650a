/*
 * Fetches water-level records from a fixed API endpoint and shows each record as an HTML-formatted
 * row in a pull-to-refresh list. Each successful fetch merges the returned records into a static
 * list that is shared by every instance of the view, and then the adapter is notified. The
 * constructor starts one fetch directly and then calls refresh(). For logged-in users, that
 * refresh leads to a second fetch through onRefreshStart. Server text is HTML-escaped before
 * rendering, and zero readings are shown as placeholders.
 */
package com.sydazo.android.widget.main;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.sydazo.android.cloudapi.data.Water;
import com.sydazo.android.cloudapi.result.WaterListResult;
import com.sydazo.android.common.ListUtils;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.framework.observer.DataObserver;
import com.sydazo.android.framework.observer.EventType;
import com.sydazo.android.fragment.main.InfoFragment;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.sydazo.android.widget.refresh.ZrcListView;

import java.util.ArrayList;
import java.util.List;

//取出后台服务器相应的WaterListResult
//将数据显示在listView中
public final class WaterListView extends ZrcListView implements DataObserver, ZrcListView.OnRefreshListener {
	/**
	 * Static, so records merged by one instance are visible to all instances and survive the view.
	 */
	private static List<Water> waters = new ArrayList<Water>();
	private InfoFragment fragment;

	
	public WaterListView(Context context) {
		super(context);
		loadWaters();
		int px = getResources().getDimensionPixelOffset(com.sydazo.android.R.dimen.screen_margin_horizontal);
		setPadding(px, 0, px, 0);
		setDivider(null);
		setOnRefreshListener(this);
		setDividerHeight(getResources().getDimensionPixelSize(com.sydazo.android.R.dimen.item_sw_margin));
		setAdapter(adapter);
		refresh();
	}
	
	/**
	 * Unlike onRefreshStart, this runs without a login check; it also ends the refresh state on
	 * success or failure.
	 */
	private void loadWaters(){
		Log.d("Water", "getWaterList ");
		new ApiRequest<WaterListResult>(WaterListResult.class, "http://www.service.example/index.php?act=AppApi." + "getWater").execute(new ResultCallback() {
			@Override
			public final void onSuccess(BaseResult result) {
				WaterListResult waterListResult = (WaterListResult) result;
				boolean newFlag = waterListResult.getDataList() != null && waterListResult.getDataList().size() > 0;
				if (newFlag) {
					// New records are merged into the existing static list; a null or empty merge
					// result keeps the old list.
					List<Water> latestWaterList = ListUtils.merge(waters, waterListResult.getDataList());
					
					if (latestWaterList != null && latestWaterList.size() > 0)
						waters = latestWaterList;
					adapter.notifyDataSetChanged();

				}
				setRefreshSuccess();
			}
			@Override
			public final void onFailure(BaseResult result) {
				setRefreshFail();
			}
		});
	}

	public final void setFragment(InfoFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Escapes HTML so server text cannot inject markup into the Html.fromHtml string; null becomes
	 * the text "null" via String.valueOf.
	 */
	private static String encode(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}



	@Override
	public final void onDataChanged(EventType eventType, Object data) {

	}
	
	@Override
	public final void onRefreshStart() {
		// Only logged-in users reload; otherwise the refresh ends at once.
		if (AppAccountManager.isLoggedIn()) {
			loadWaters();
		} else {
			setRefreshSuccess();
		}
	}

	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public final int getCount() {
			return waters != null ? waters.size() : 0;
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.water_list_item, null);
			}
			Water water = waters.get(position);
			TextView tvName = (TextView) convertView.findViewById(R.id.txt_water_list);
			tvName.setBackgroundResource(R.drawable.back_rect);
			
			String name =  encode(water.getName());
			String district = encode(water.getProvince());
			String river =  encode(water.getRiver());
			// A reading of exactly 0 is treated as missing and shown as "--"; any other value is
			// shown as is.
			String bzsw = water.getBzsw() == 0 ? "--" : String.valueOf(water.getBzsw());
			String jjsw = water.getJjsw() == 0 ? "--" : String.valueOf(water.getJjsw());
			String sw = water.getLevel() == 0 ? "--" : String.valueOf(water.getLevel());
			String flow = water.getFlow() == 0 ? "--" : String.valueOf(water.getFlow());
			String spannedString =  "<h5 margin-top:5%>" +
									name + "--" +
									district +
									"<small><font margin-left:5%>(发布时间: " + encode(water.getMtime())+")</font></small>" +
									"</h5>" +
									"<b><font color='#0fb5ef'> 水位:" + sw + "</b></font><br>"+
									" 保证水位：" + bzsw + "<br>"+
									" 警戒水位： "+ jjsw + "<br>"+
									"流量：  " + flow + "<br>"+
									"河流： " + river + "<br>";
			tvName.setText(Html.fromHtml(spannedString));
			return convertView;
		}
	};
}
