/*
 * Shows one goods order's details fetched from the server and controls the dial button with the
 * user's ship data. newInstance packs the order ID and the current user ID into the fragment
 * arguments. onCreateView reads them back and sends them as a JSON ReqData parameter. The success
 * callback fills the text views and stores the ship counts and mobile number that the dial click
 * handler reads later. Until that callback runs, both counts stay 0, so a click takes the add-ship
 * branch. onDetach resets the shared action bar this screen changed.
 */
package com.sydazo.android.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydazo.android.activity.base.ActionBarActivity;
import com.sydazo.android.cloudapi.data.GooddDetails;
import com.sydazo.android.cloudapi.result.GooddDetailResult;
import com.sydazo.android.fragment.base.ActionBarFragment;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.chuanloada.android.R;

public class GooddDetailsFragment extends ActionBarFragment {

	private static final String GOODD_ID = "Goodd_id";
	private static final String USER_ID = "User_id";
	public static final String TAG = "GooddDetailsFragment";
	/** 货单ID */
	private int mGooddId;
	/** 当前登录用户ID */
	private static int mUserId;
	/** 联系人手机号码 */
	private String mMobileNumber;
	/** 生意标题 */
	private TextView mTitleTextView;
	/** 装货日期 */
	private TextView mZhuanghuo;
	/** 起运港 */
	private TextView mStartBay;
	/** 目的港 */
	private TextView mEndBay;
	/** 货物重量 */
	private TextView mTonage;
	/** 备注信息 */
	private TextView mRemarks;
	/** 发布时间 */
	private TextView mPubDate;
	/** 用户船只数量，为0时需先添加船只才能拨打电话 */
	private int mUserShipCount;
	/** 已更新船盘的船只数量，为0时需先更新船盘才能拨打电话 */
	private int mActiveShipdCount;

	public GooddDetailsFragment() {

	}

	/**
	 * Reads the logged-in user ID when the fragment is made and stores it in the arguments, so the
	 * request uses that account even if the view is built later.
	 */
	public static GooddDetailsFragment newInstance(int gooddId) {
		GooddDetailsFragment fragment = new GooddDetailsFragment();
		Bundle args = new Bundle();
		args.putInt(GOODD_ID, gooddId);
		mUserId = AppAccountManager.getCurrentUserId();
		args.putInt(USER_ID, mUserId);

		fragment.setArguments(args);
		return fragment;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fragment_goodd_details, null);
		getActionBarController().setTitle("货单详情");

		mTitleTextView = (TextView) rootView.findViewById(R.id.txt_good_name);
		mPubDate = (TextView) rootView.findViewById(R.id.txt_pub_date);
		mZhuanghuo = (TextView) rootView.findViewById(R.id.txt_zhuanghuo_bay);
		mStartBay = (TextView) rootView.findViewById(R.id.txt_start_bay);
		mEndBay = (TextView) rootView.findViewById(R.id.txt_end_bay);
		mTonage = (TextView) rootView.findViewById(R.id.txt_tonage);
		mRemarks = (TextView) rootView.findViewById(R.id.txt_remarks);
		// 从参数中获取货单ID和用户ID
		mGooddId = getArguments().getInt(GOODD_ID);
		// Both IDs come from the arguments, so a fragment the system recreates still requests the
		// same order for the same user.
		mUserId = getArguments().getInt(USER_ID);
		String gooddId = String.valueOf(mGooddId);
		String userId = String.valueOf(mUserId);
		ApiRequest<GooddDetailResult> request = new ApiRequest<GooddDetailResult>(
				GooddDetailResult.class, "http://www.shipping.example/index.php?act=AppApi."
						+ "getGooddDetails2");
		// Builds ReqData by joining strings: for order 42 and user 7 it sends
		// {"gid":"42","uid":"7"}, with both values quoted as strings.
		request.addParam("ReqData", "{\"gid\":\"" + gooddId + "\",\"uid\":\""
				+ userId + "\"}");
		request.execute(new ResultCallback() {

			@Override
			public void onSuccess(BaseResult result) {
				GooddDetailResult gooddDetailResult = (GooddDetailResult) result;
				GooddDetails gooddDetail = gooddDetailResult.getData();

				// 给控件数据赋值
				mTitleTextView.setText(gooddDetail.getTitle());
				// 截取获取的日期的前10位
				String ctime = gooddDetail.getCtime();
				// Keeps only characters 0 through 9; ctime needs at least ten characters or
				// substring throws.
				ctime = ctime.substring(0, 10);
				mPubDate.setText(ctime);
				mZhuanghuo.setText(gooddDetail.getShipmenttime());
				mStartBay.setText(gooddDetail.getLoadingport());
				mEndBay.setText(gooddDetail.getPortdischarge());
				mTonage.setText(gooddDetail.getWeight());
				mRemarks.setText(gooddDetail.getRemarks());
				// These three fields are what the dial button handler checks, so a call can be
				// placed only after this callback has run.
				mUserShipCount = gooddDetail.getUsershipcnt();
				mActiveShipdCount = gooddDetail.getShipdcount();
				mMobileNumber = gooddDetail.getMobile();
			}

			@Override
			public void onFailure(BaseResult result) {
				// Skips all UI work when the fragment is not resumed, so no toast or back
				// navigation happens after the user has left.
				if (!isResumed())
					return;
				ToastUtils.dismissDialog();
				ToastUtils.showToast("获取生意详情失败！" + result.getError());
				// Leaves this screen because there are no details to show.
				getActivity().onBackPressed();
			}
		});
		rootView.findViewById(R.id.btn_gdd_dial).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Zero ships leads to the ship list. Ships with no updated status lead to
						// the ship status list. Only when both counts are above 0 does the dialer
						// open.
						if (mUserShipCount > 0) {
							if (mActiveShipdCount > 0) {
								// ACTION_DIAL only fills the number into the dialer; the user
								// still has to place the call.
								Intent intent = new Intent(Intent.ACTION_DIAL,
										Uri.parse("tel:" + mMobileNumber));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								
							} else {
								ToastUtils.showLongToast("请先更新船盘信息，让货主知道您的运能");
								FragmentTransaction fUpdateShip = getActivity()
										.getSupportFragmentManager()
										.beginTransaction()
										.replace(R.id.fragment_container_main,
												ShipStatusListFragment.newInstance());
								fUpdateShip.addToBackStack("UpdateShipFragment");
								// The back stack entry lets Back return to these details.
								// commitAllowingStateLoss commits even after the state has been
								// saved, and the transaction is lost if the activity is restored.
								fUpdateShip.commitAllowingStateLoss();
							}
						} else {
							ToastUtils.showLongToast("请先添加船只并且更新船盘信息，让货主知道您的运能");
							FragmentTransaction fAddShip = getActivity()
									.getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.fragment_container_main,
											ShipListFragment.newInstance());
							fAddShip.addToBackStack("ShipManageFragment");
							fAddShip.commitAllowingStateLoss();
						}
					}
				});

		// Passing null still makes the root clickable, so taps on empty areas are consumed here
		// and don't reach the view beneath.
		rootView.setOnClickListener(null);
		return rootView;
	}

	@Override
	public void onDetach() {
		// The reset and rebuild undo the title set in onCreateView. The cast is guarded because
		// only an ActionBarActivity has these methods.
		if (getActivity() instanceof ActionBarActivity) {
			((ActionBarActivity) getActivity()).getActionBarController()
					.reset();
			((ActionBarActivity) getActivity()).rebuildActionBar();
		}
		super.onDetach();
	}
}
