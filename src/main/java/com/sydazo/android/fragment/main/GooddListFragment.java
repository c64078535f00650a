/*
 * Lists the latest goods orders, with a search box that refetches by keyword and a tap that opens
 * an order's details for logged-in users. Every fetch goes through fetchGoodd, whose success
 * callback replaces mResult and notifies the adapter. The adapter and the item click handler
 * therefore read the last successful result. fetchGoodd("") runs from onCreateView, from onResume
 * and on each pull-to-refresh, while the search button passes the trimmed text. onDetach resets
 * the shared action bar.
 */
package com.sydazo.android.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydazo.android.activity.LoginActivity;
import com.sydazo.android.activity.base.ActionBarActivity;
import com.sydazo.android.cloudapi.http.CloudApi;
import com.sydazo.android.cloudapi.data.Goodd;
import com.sydazo.android.cloudapi.result.GooddListResult;
import com.sydazo.android.fragment.base.ActionBarFragment;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.sydazo.android.widget.refresh.ZrcListView;
import com.chuanloada.android.R;

import java.util.List;

public class GooddListFragment extends ActionBarFragment implements
		ZrcListView.OnRefreshListener {

	public static final String TAG = "GooddListFragment";
	/** 最新货单结果对象 */
	private GooddListResult mResult;
	/** 货单列表控件 */
	private ZrcListView mListView;
	/** 编辑框 */
	private EditText edSearch;
	/** 删除编辑框内容按钮 */
	private ImageView ivDeleteText;
	private Button btnSearch;

	/**
	 * Rows reuse the ship list item layout and show only each order's title. getItem returns null
	 * and getItemId returns 0, so click handling looks rows up in mResult by position.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			if (mResult != null)
				return mResult.getDataList().size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates a new row only when there is no recycled row to reuse.
				convertView = View.inflate(getActivity(),
						R.layout.ship_list_item, null);
			}
			TextView tvShipName = (TextView) convertView
					.findViewById(R.id.txt_ship_list_ship_name);
			tvShipName.setText(mResult.getDataList().get(position).getTitle());
			return convertView;
		}
	};

	private void fetchGoodd(String goodd) {
		// Requests with 100 and the given text. A failed call leaves mResult and the shown rows
		// unchanged and only marks the refresh as failed.
		CloudApi.getGoodsList(100, goodd).execute(
				new ResultCallback() {

					@Override
					public void onSuccess(BaseResult result) {
						mResult = (GooddListResult) result;
						mAdapter.notifyDataSetChanged();
						mListView.setRefreshSuccess();
					}

					@Override
					public void onFailure(BaseResult result) {
						mListView.setRefreshFail();
					}
				});
	}

	public GooddListFragment() {

	}

	public static GooddListFragment newInstance() {
		return new GooddListFragment();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fragment_goodd_list, null);
		mListView = (ZrcListView) rootView
				.findViewById(R.id.list_view_goodd_list2);
		btnSearch = (Button) rootView.findViewById(R.id.btn_view_goodd_Search);
		edSearch = (EditText) rootView.findViewById(R.id.ed_view_goodd_Search);
		ivDeleteText = (ImageView) rootView.findViewById(R.id.ivDeleteText);
		int vertMargin = getResources().getDimensionPixelOffset(
				com.sydazo.android.R.dimen.screen_margin_vertical);
		mListView.setPadding(0, vertMargin, 0, vertMargin);
		mListView.setDivider(null);
		int itemMargin = getResources().getDimensionPixelSize(
				com.sydazo.android.R.dimen.item_margin);
		mListView.setDividerHeight(itemMargin);

		// This first fetch starts before the adapter is attached. The callback needs only
		// mAdapter, which exists from construction, and mListView, which is already assigned
		// above.
		fetchGoodd("");
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mListView
				.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

					@Override
					public void onItemClick(ZrcListView parent, int position) {
						// The position indexes straight into the last result's list, which matches
						// the adapter's row order.
						List<Goodd> list = mResult.getDataList();
						if (list != null && list.size() > 0) {
							Goodd goodd = list.get(position);
							int gooddId = goodd.getId();
							// Logged-in users get the details fragment on the back stack under its
							// TAG, so Back returns to this list. Other users are sent to
							// LoginActivity.
							if (AppAccountManager.isLoggedIn())
								getActivity()
										.getSupportFragmentManager()
										.beginTransaction()
										.replace(
												R.id.fragment_container_main,
												GooddDetailsFragment
														.newInstance(gooddId))
										.addToBackStack(
												GooddDetailsFragment.TAG)
										.commitAllowingStateLoss();
							else {
								ToastUtils.showToast("您还没有登录！");
								startActivity(new Intent(getActivity(),
										LoginActivity.class));
							}
						}
					}
				});
		mListView.refresh();

		getActionBarController().setTitle("最新货单");
		
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed, so "  coal  " searches for "coal" and a box holding only
				// spaces behaves like an empty one.
				String stringcontext = edSearch.getText().toString().trim();
				if (!stringcontext.isEmpty()) {
					fetchGoodd(stringcontext);
				} else {
					fetchGoodd("");
				}
			}
		});
		ivDeleteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged with length 0, which hides this button
				// again.
				edSearch.setText("");
			}
		});
		// textview字符长度监听
		edSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			// 编辑框为空时隐藏删除按钮，否则显示
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the delete icon only while the box holds text.
				if (s.length() == 0) {
					ivDeleteText.setVisibility(View.GONE);
				} else {
					ivDeleteText.setVisibility(View.VISIBLE);
				}
			}
		});
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches with empty text on every resume, so a filtered list is replaced by the
		// unfiltered one when the user comes back.
		fetchGoodd("");
	}

	@Override
	public void onRefreshStart() {
		// Pull-to-refresh also ignores whatever is in the search box.
		fetchGoodd("");
	}

	@Override
	public void onDetach() {
		// Same cleanup as the details screen: reset and rebuild the host's action bar when the
		// host is an ActionBarActivity.
		if (getActivity() instanceof ActionBarActivity) {
			((ActionBarActivity) getActivity()).getActionBarController()
					.reset();
			((ActionBarActivity) getActivity()).rebuildActionBar();
		}
		super.onDetach();
	}
}
