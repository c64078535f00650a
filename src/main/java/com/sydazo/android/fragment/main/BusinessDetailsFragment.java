/*
 * Shows one shipping order fetched by id and lets the user bid on it, cancel a won bid, move its
 * logistics stage forward, rate it, dial its contacts and upload a proof photo. onCreateView binds
 * the views and then starts three things: it shows any photo path stored under the "image"
 * preference, it requests the order details, and it requests the order's proof photos. The details
 * success handler calls updateBusinessDetails and only then attaches the status listener.
 * mCurrentLogisticsStatus is shared state: updateBusinessDetails seeds it from the server, and
 * updateStatus only posts a stage greater than it. Tapping the photo starts PopupActivity, and
 * onActivityResult stores the picked image's path and uploads it through uploadProofInBackground.
 */
package com.sydazo.android.fragment.main;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.sydazo.android.activity.PopupActivity;
import com.sydazo.android.cloudapi.params.GoodDTypeParams;
import com.sydazo.android.cloudapi.params.IdBiddenParams;
import com.sydazo.android.cloudapi.params.IdParams;
import com.sydazo.android.cloudapi.params.LogisticsParams;
import com.sydazo.android.cloudapi.params.RatingParams;
import com.sydazo.android.cloudapi.params.UserShipParams;
import com.sydazo.android.cloudapi.data.Business;
import com.sydazo.android.cloudapi.data.Photo;
import com.sydazo.android.cloudapi.http.CloudFileUtils;
import com.sydazo.android.cloudapi.result.BusinessDetailsResult;
import com.sydazo.android.cloudapi.result.BusinessListResult;
import com.sydazo.android.cloudapi.result.CommentResult;
import com.sydazo.android.cloudapi.result.PhotoListResult;
import com.sydazo.android.fragment.base.ActionBarFragment;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.framework.widget.dialog.StandardDialog;
import com.sydazo.android.sdk.lib.util.JsonUtils;
import com.sydazo.android.sdk.lib.util.StringUtils;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.sydazo.android.widget.StandardSpinner;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Built through newInstance, so the order id arrives in the arguments bundle that onCreateView
 * reads.
 */
public class BusinessDetailsFragment extends ActionBarFragment {

	public static final String TAG = "BusinessDetailsFragment";

	/**
	 * Logistics stages as exchanged with the server, rising from 0 to 5. Code compares them with <
	 * and >, so their order matters: LOADING and below still allow cancelling the bid, and PAID
	 * ends status changes and opens the comments.
	 */
	private static final int PREPARE_LOAD = 0;

	private static final int LOADING = 1;

	private static final int SAILING = 2;

	private static final int PREPARE_UNLOAD = 3;

	private static final int UNLOADING = 4;

	private static final int PAID = 5;

	/**
	 * Key under which newInstance stores the order id in the arguments.
	 */
	private static final String ARG_ID = "business_id";
	
	private static Photo mPhoto;

	/**
	 * Id of the image view last tapped; onActivityResult passes it to getPosition to form the
	 * photo order.
	 */
	private int mPhotoId;

	private View mView;

	private View mPhoneLayout;

	private View mMobileLayout;

	private TextView mMobilePrefixTextView;

	private TextView mMobileTextView;

	private TextView mPhoneTextView;

	private TextView mDateTextView;

	private Button mSetBindButton;

	private Button mCancelBindButton;

	private View mAddCommentLayout;

	private View mShipCommentLayout;

	private TextView mShipCommentTextView;

	private RatingBar mShipRatingBar;

	private TextView mTitleTextView;

	private TextView mContentTextView;

	private TextView mBinderCountTextView;

	private RatingBar mRatingBar;

	private EditText mCommentEditText;

	StandardSpinner mStatusSpinner;

	int mBusinessId;

	String mLastUpdateDate;

	private View mGoodCommentLayout;

	private TextView mGoodDCommentTextView;

	private RatingBar mGoodRatingBar;

	private TextView mTradeNoTextView;

	private TextView mBusinessDetailsTextView;
	
	private ImageView photo;
	
	private String uploadFile;

	private String actionUrl = "http://203.0.113.10:82/index.php?act=AppApi.uploadProof";

	private ImageView mPic1;

	private ImageView mPic2;

	private ImageView mPic3;
	
	private String picName;
	
	/**
	 * Absolute path of the shared public Pictures directory, resolved when the fragment is
	 * constructed; bitmaps returned by the picker are saved under it before upload.
	 */
	private String mFileLoc = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES).getAbsolutePath();
	
	/**
	 * Server reply from the last upload. It is written on the worker thread and read on the main
	 * thread inside the posted runnable.
	 */
	private String mResult;

	/**
	 * Puts the id in the arguments bundle, which the framework keeps when it re-creates the
	 * fragment, so onCreateView can always read it with getArguments.
	 */
	public static BusinessDetailsFragment newInstance(int id) {
		BusinessDetailsFragment fragment = new BusinessDetailsFragment();

		Bundle bundle = new Bundle();
		bundle.putInt(ARG_ID, id);
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * -1 sits below every stage, so any stage would count as a forward move until details arrive;
	 * the spinner listener is attached only after details have set this field.
	 */
	int mCurrentLogisticsStatus = -1;

	/**
	 * Network callbacks started here may return after the user has left, so most UI steps inside
	 * them are guarded by isResumed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_business_details, null);
		mView = view;

		mShipCommentLayout = mView.findViewById(R.id.layout_show_comment);
		mGoodCommentLayout = mView.findViewById(R.id.layout_goodd_comment);

		mPhoneTextView = (TextView) mView.findViewById(R.id.txt_business_phone);
		mPhoneLayout = mView.findViewById(R.id.layout_business_phone);
		mMobileLayout = mView.findViewById(R.id.layout_business_mobile);
		mMobileTextView = (TextView) mView
				.findViewById(R.id.txt_business_mobile);
		mMobilePrefixTextView = (TextView) mView
				.findViewById(R.id.txt_business_phone_prefix);
		mAddCommentLayout = mView.findViewById(R.id.layout_add_comment);
		mShipCommentTextView = (TextView) mView
				.findViewById(R.id.txt_ship_comment);
		mDateTextView = (TextView) mView.findViewById(R.id.txt_business_date);
		mGoodDCommentTextView = (TextView) mView
				.findViewById(R.id.txt_goodd_comment);
		mShipRatingBar = (RatingBar) mView.findViewById(R.id.rating_bar_ship);
		// These indicator bars only display ratings received from the server; the editable rating
		// is mRatingBar.
		mShipRatingBar.setIsIndicator(true);
		mGoodRatingBar = (RatingBar) mView.findViewById(R.id.rating_bar_goodd);
		mGoodRatingBar.setIsIndicator(true);
		mSetBindButton = (Button) mView
				.findViewById(R.id.btn_business_set_bind);
		mCancelBindButton = (Button) mView
				.findViewById(R.id.btn_business_cancel_bind);
		mCommentEditText = (EditText) mView
				.findViewById(R.id.et_business_comment);
		mBinderCountTextView = (TextView) mView
				.findViewById(R.id.txt_business_bidders_count);
		mTitleTextView = (TextView) mView.findViewById(R.id.txt_business_title);
		mContentTextView = (TextView) mView
				.findViewById(R.id.txt_business_details);
		mStatusSpinner = (StandardSpinner) mView
				.findViewById(R.id.spinner_logistic_status);
		mTradeNoTextView = (TextView) mView.findViewById(R.id.txt_trade_no);
		mBusinessDetailsTextView = (TextView) mView
				.findViewById(R.id.txt_business_details_ship_name);

		// Labels and values share indices, so position n is stage n; updateTextSelected relies on
		// this when it selects by stage number.
		mStatusSpinner.setItems(new String[] { "待装货", "装货中", "航行中", "待卸货",
				"卸货中", "已收运费" }, new Integer[]{PREPARE_LOAD, LOADING, SAILING, PREPARE_UNLOAD, UNLOADING, PAID});

		mSetBindButton.setOnClickListener(mClickListener);
		mCancelBindButton.setOnClickListener(mClickListener);

		//获取ImageView控件  
        mPic1 = (ImageView) mView.findViewById(R.id.ImageView01);  

        //为ImageView设置点击响应  
        mPic1.setOnClickListener(mPhotoListener);

		// Shows the last picked proof photo from its saved path before the server copy arrives; an
		// empty stored path skips this.
		SharedPreferences preferences = getActivity()
				.getSharedPreferences("MERCHANT", Context.MODE_PRIVATE);
		// 使用getString方法获得value，注意第2个参数是value的默认值
		if (preferences != null) {
			String mFilePath = preferences.getString("image", "");
			if (mFilePath == null || "".equals(mFilePath)) {
				
			} else {
				Bitmap myBitmap;
				// try-with-resources closes the stream even when decoding fails, and a null bitmap
				// leaves the layout's image in place.
				try (FileInputStream in = new FileInputStream(mFilePath)) {
					myBitmap = BitmapFactory.decodeStream(in);
					if (myBitmap != null) {
						mPic1.setImageBitmap(myBitmap);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		mView.findViewById(R.id.btn_submit_comment).setOnClickListener(
				mClickListener);

		mRatingBar = (RatingBar) mView.findViewById(R.id.rating_bar);

		getActionBarController().setTitle("货单详情");

		// The id must be read before the requests below, because every one of them sends it.
		mBusinessId = getArguments().getInt(ARG_ID);

		ToastUtils.showDialog(getActivity(), "正在获取货单详情");

		// Get business details from server.
		Log.d("xh", "getBusinessDetails " + JsonUtils.toJson(new IdParams(mBusinessId)));
		new ApiRequest<BusinessDetailsResult>(BusinessDetailsResult.class,
				"http://api.example/index.php?act=AppApi." + "getMyBusinessDetail")
				.addParam("GooddShip", JsonUtils.toJson(new IdParams(mBusinessId)))
				.execute(new ResultCallback<BusinessDetailsResult>() {

					@Override
					public void onSuccess(BusinessDetailsResult j) {
						// readbys 1 means already read; any other value posts updateBizReadStatus
						// once while the details load.
						boolean readFlag = false;
						if (j.getData().getReadbys() == 1) {
							readFlag = true;
						}
						if (!readFlag) {
							// Update the business read status to true in server.
							Log.d("xh", "updateBizReadStatus " + JsonUtils.toJson(new IdParams(mBusinessId)));
							new ApiRequest<BaseResult>(BaseResult.class, "http://api.example/index.php?act=AppApi." + "updateBizReadStatus").addParam("data", JsonUtils.toJson(new IdParams(mBusinessId))).execute(new ResultCallback<BaseResult>() {

								@Override
								public void onSuccess(BaseResult j) {
									// Update the local cache.
									BusinessListResult data = DataCache.getBusinessList();
									if (data != null) {
										for (Business bus : data.getDataList()) {
											if (bus.getId() == mBusinessId) 
												bus.setReadBys(1);
										}
										DataCache.saveBusinessList(data);
									}
								}

								@Override
								public void onFailure(BaseResult j) {
									ToastUtils.showToast("标记货单已读状态失败！");
								}

							});
						}

						// The order matters here: the listener is attached only after
						// updateBusinessDetails has set the spinner, so that programmatic
						// setSelection is not taken as a user choice, and updateStatus also skips
						// any stage not above the current one.
						if (isResumed()) {
							ToastUtils.dismissDialog();
							mCurrentLogisticsStatus = j.getData().getLogistics();
							updateBusinessDetails(j);
							mStatusSpinner.setOnItemSelectedListener(mItemSelectedListener);
						}
					}

					@Override
					public void onFailure(BusinessDetailsResult j) {
						// When details cannot load, the screen is left, since nothing on it can be
						// filled.
						if (isResumed()) {
							ToastUtils.dismissDialog();
							ToastUtils.showToast("获取生意详情失败！"
									+ j.getError());
							getActivity().onBackPressed();
						}
					}
				});
		
		//Download the photo.
	    String orderId = String.valueOf(mBusinessId);
    	new ApiRequest<PhotoListResult>(PhotoListResult.class, "http://api.example/index.php?act=AppApi." + "getOrderProof").addParam("ReqData", "{\"gsid\":\"" + orderId + "\"}").execute(new ResultCallback<PhotoListResult>() {
			@Override
			public void onSuccess(PhotoListResult j) {
				// Only the first photo is shown, in mPic1; an empty list keeps whatever the
				// preference step loaded.
				if (j.getDataList().isEmpty()) return;
				Photo photo = j.getDataList().get(0);
				String photoUrl = photo.getUrl();
				if (photoUrl != null) {
					try {
						URL url = new URL(photoUrl);
						// The download runs on a new thread, because Android forbids network
						// access on the main thread; post hands the bitmap back to run on the
						// view's UI thread.
						new Thread(() -> {
							Bitmap bmp = CloudFileUtils.downloadBitmap(url);
							if (bmp != null) {
								mPic1.post(() -> mPic1.setImageBitmap(bmp));
							}
						}).start();
					} catch (MalformedURLException e) {
						Log.d(TAG, "The URL is not valid");
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(PhotoListResult j) {
				Log.d(TAG, "get order proof failed.");
			}
		});

		return view;
	}

	/**
	 * Uploads a proof photo off the main thread, then, back on it, closes the progress dialog, saves the photo's path
	 * and date to the cache and, when showResult is set, shows the server's answer.
	 */
	private void uploadProofInBackground(final String orderId, final String photoOrder, final String filePath,
			final String dateTime, final boolean showResult) {
		new Thread(() -> {
			// uploadProof blocks, so it runs on this worker; its reply is kept in mResult for the
			// posted step.
			mResult = CloudFileUtils.uploadProof(orderId, photoOrder, filePath);
			mPic1.post(() -> {
				ToastUtils.dismissDialog();

				//Save the photo path to cache.
				DataCache.savePhotoPath(photoOrder, filePath);
				DataCache.savePhotoDate(orderId, dateTime);

				if (showResult) {
					showDialog(mResult);
				}
			});
		}).start();
	}

	/**
	 * Shows msg with a single button whose handler does nothing, so a tap only closes the dialog.
	 */
	private void showDialog(String msg) {
		new AlertDialog.Builder(getActivity()).setTitle("Message")
				.setMessage(msg)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Do nothing.
					}
				}).show();
	}

	/**
	 * Fills every control from one details result and, for a paid deal, fetches both comments; the
	 * success handler in onCreateView calls it.
	 */
	final void updateBusinessDetails(BusinessDetailsResult j) {
		// 设置是否可应标
		mSetBindButton.setVisibility(j.getData().isBidden() ? View.GONE
				: View.VISIBLE);
		// 设置物流状态选择
		boolean canSetLogisticsStatus = j.getData().isDeal()
				&& j.getData().getLogistics() != PAID;
		mStatusSpinner.setVisibility(canSetLogisticsStatus ? View.VISIBLE
				: View.GONE);
		if (canSetLogisticsStatus) {
			updateTextSelected(j.getData().getLogistics());
		}
		// 设置是否可取消中标
		mCancelBindButton
				.setVisibility(j.getData().isDeal()
						&& j.getData().getLogistics() <= LOADING ? View.VISIBLE
						: View.GONE);

		// 设置货方手机
		mMobilePrefixTextView.setText("货方手机：");
		mMobileTextView.setTextColor(Color.RED);
		mMobileTextView.getPaint().setFakeBoldText(true);
		mMobileLayout.setVisibility(View.VISIBLE);
		// The mobile number is underlined to look tappable. An empty or null value becomes an
		// empty span from 0 to 0 and gets no click handler.
		final String mobile = j.getData().getMobile();
		SpannableStringBuilder mobileBuilder = new SpannableStringBuilder(
				StringUtils.isEmpty(mobile) ? "" : mobile);
		mobileBuilder.setSpan(new UnderlineSpan(), 0, mobileBuilder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mMobileTextView.setText(mobileBuilder);
		if (!StringUtils.isEmpty(mobile)) {
			mMobileTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + mobile));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Mark the order as dialed on the server.
					String gsid = String.valueOf(mBusinessId);
 					new ApiRequest<BaseResult>(BaseResult.class,
						"http://api.example/index.php?act=AppApi." + "updateOrderDialed").addParam(
						"ReqData", "{\"gsid\":\"" + gsid + "\"}").execute(
						new ResultCallback<BaseResult>() {

							@Override
							public void onSuccess(BaseResult j) {
								Log.d(TAG, "updated the dailed flag succeed.");
							}

							@Override
							public void onFailure(BaseResult j) {
								Log.d(TAG, "updated the dailed flag failed.");
							}
						});
					startActivity(intent);
				}
			});
		}
		final String phone = j.getData().getPhone();
		SpannableStringBuilder phoneBuilder = new SpannableStringBuilder(
				StringUtils.isEmpty(phone) ? "" : phone);
		phoneBuilder.setSpan(new UnderlineSpan(), 0, phoneBuilder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mPhoneTextView.setText(phoneBuilder);
		if (!StringUtils.isEmpty(phone)) {
			mPhoneTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + phone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
		}
		// 设置发布时间
		mDateTextView.setText(j.getData().getCtime());
		// 设置货单标题
		mTitleTextView.setText(j.getData().getTitle());
		// 设置交易号
		mTradeNoTextView.setText("交易号：" + j.getData().getId());
		// 设置船名
		mBusinessDetailsTextView.setText("船名：" + j.getData().getShipName());
		// 设置货单详情
		mContentTextView.setText(j.getData().getContent());
		// 设置中标数
		mBinderCountTextView.setText(j.getData().getCnt() + "人");
		// 设置船方评分
		mRatingBar.setRating(j.getData().getRatingNum());
		// 设置船方评论
		if (!StringUtils.isEmpty(j.getData().getComment())) {
			mCommentEditText.setText(j.getData().getComment());
		}
		// 设置初始物流状态
		mCurrentLogisticsStatus = j.getData().getLogistics();

		// Only a won deal that has reached PAID has comments; both getComment calls run in
		// parallel, and each sets its own layout.
		if (j.getData().isDeal() && j.getData().getLogistics() == PAID) {
			ToastUtils.showDialog(getActivity(),
					"正在获取评价信息");
			// 获取船方评价
 			UserShipParams userShipParams = new UserShipParams(
					String.valueOf(AppAccountManager.getCurrentUserId()), String
							.valueOf(mBusinessId));
			Log.d("xh", "getShipComment " + JsonUtils.toJson(userShipParams));
			new ApiRequest<CommentResult>(CommentResult.class,
					"http://api.example/index.php?act=AppApi." + "getComment").addParam("data",
					JsonUtils.toJson(userShipParams))
			.execute(new ResultCallback() {
				@Override
				public void onSuccess(BaseResult result) {
					// The callback is declared raw, so the result arrives typed as BaseResult and
					// is cast back to CommentResult.
					CommentResult j = (CommentResult) result;
					ToastUtils.dismissDialog();
					if (isResumed()) {
						// If a ship comment exists, it is shown read-only and the add form is
						// hidden; if none exists yet, the add form is offered instead.
						if (j.getData() != null && !StringUtils.isEmpty(j.getData().getContent())) {
							mAddCommentLayout.setVisibility(View.GONE);
							mShipCommentLayout.setVisibility(View.VISIBLE);
							mShipCommentTextView.setText("评价内容："
									+ (j.getData() == null ? "" : j.getData().getContent()));
							// A null data object gives a rating of 0.
							float rating = (j.getData() == null ? 0 : j.getData().getRating());
							mShipRatingBar.setRating(rating);
						} else {
							mAddCommentLayout.setVisibility(View.VISIBLE);
							mShipCommentLayout.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onFailure(BaseResult result) {
					ToastUtils.dismissDialog();
					if (isResumed()) {
						ToastUtils.showToast("获取船方评论信息失败！"
								+ result.getError());
					}
				}
			});

		// 获取货方评价
 			GoodDTypeParams goodDTypeParams = new GoodDTypeParams(String
					.valueOf(AppAccountManager.getCurrentUserId()), String
					.valueOf(mBusinessId));
			Log.d("xh", "getShipComment " + JsonUtils.toJson(goodDTypeParams));
			new ApiRequest<CommentResult>(CommentResult.class,
					"http://api.example/index.php?act=AppApi." + "getComment").addParam("data",
					JsonUtils.toJson(goodDTypeParams))
			.execute(new ResultCallback() {
				@Override
				public void onSuccess(BaseResult result) {
					CommentResult j = (CommentResult) result;
					if (j.getData() != null && !StringUtils.isEmpty(j.getData().getContent())) {
						mGoodCommentLayout.setVisibility(View.VISIBLE);
						mGoodDCommentTextView
								.setText("评价内容："
										+ (j.getData() == null ? "" : j.getData().getContent()));
						float rating = (j.getData() == null ? 0 : j.getData().getRating());
						mGoodRatingBar.setRating(rating);
					} else {
						mGoodCommentLayout.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(BaseResult result) {
					if (isResumed()) {
						ToastUtils.showToast("获取货方评论信息失败！"
								+ result.getError());
					}
				}
			});
		} else {
			// For an order that is not won or not yet paid, every comment area is hidden.
			mAddCommentLayout.setVisibility(View.GONE);
			mShipCommentLayout.setVisibility(View.GONE);
			mGoodCommentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * One listener serves the bid, cancel and submit-comment buttons, told apart by view id.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_business_set_bind) {
				ToastUtils.showDialogRes(getActivity(), R.string.submitting);
				Log.d("xh", "setBid " + JsonUtils.toJson(new IdBiddenParams(mBusinessId, (byte) 0)));
 				new ApiRequest<BaseResult>(BaseResult.class, "http://api.example/index.php?act=AppApi." + "setBid").addParam(
						"GooddShip",
						JsonUtils.toJson(new IdBiddenParams(mBusinessId)))
				.execute(new ResultCallback<BaseResult>() {

					@Override
					public void onSuccess(BaseResult j) {
						ToastUtils.dismissDialog();
						ToastUtils.showToast("应标成功");
						// Two back presses leave this screen and the one under it, then
						// MyBusinessFragment is pushed so the user lands on their own orders;
						// commitAllowingStateLoss lets this run even after state has been saved.
						if (isResumed()) {
							FragmentActivity activity = getActivity();
							activity.onBackPressed();
							activity.onBackPressed();
							activity
									.getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.fragment_container_main,
											MyBusinessFragment.newInstance())
									.addToBackStack("MyBusinessFragment")
									.commitAllowingStateLoss();
						}
					}

					@Override
					public void onFailure(BaseResult j) {
						ToastUtils.dismissDialog();
						ToastUtils.showToast("应标失败！"
								+ j.getError());
					}
				});
			} else if (id == R.id.btn_business_cancel_bind) {
				// Show a dialog to make sure user to cancel deal.
				StandardDialog dlg = new StandardDialog(getActivity());
				dlg.setMainContentText("确定要取消中标吗？");
				dlg.setConfirmListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Cancel the bid.
						ToastUtils.showDialogRes(getActivity(), R.string.submitting);
						String sid = String.valueOf(mBusinessId);
 						Log.d("xh", "cancelBid data={\"id\":\"" + sid + "\"}");
							// The body {"id":"<id>"} is built by string joining.
							new ApiRequest<BaseResult>(BaseResult.class, "http://api.example/index.php?act=AppApi." + "cancelDeal").addParam("data", "{\"id\":\"" + sid + "\"}")
							.execute(new ResultCallback<BaseResult>() {
	
							@Override
							public void onSuccess(BaseResult j) {
								ToastUtils.dismissDialog();
								ToastUtils.showToast("取消中标成功");
								if (isResumed()) {
									FragmentActivity activity = getActivity();
									activity.onBackPressed();
									activity.onBackPressed();
									activity
											.getSupportFragmentManager()
											.beginTransaction()
											.replace(R.id.fragment_container_main,
													MyBusinessFragment.newInstance())
											.addToBackStack(
													"MyBusinessFragment")
											.commitAllowingStateLoss();
								}
							}

							@Override
							public void onFailure(BaseResult j) {
								ToastUtils.dismissDialog();
								ToastUtils
										.showToast("取消中标失败！"
												+ j.getError());
							}
						});
					}
				});
				dlg.show();
 			} else if (id == R.id.btn_submit_comment) {
				ToastUtils.showDialogRes(getActivity(), R.string.submitting);
				// The rating and text are read at tap time and sent with the order id in
				// RatingParams; on success the screen is closed.
				int businessId = mBusinessId;
				float rating = mRatingBar.getRating();
				String comment = mCommentEditText.getText().toString();
 				Log.d("xh", "addRating " + JsonUtils.toJson(new RatingParams(businessId, rating, comment)));
				new ApiRequest<BaseResult>(BaseResult.class,
						"http://api.example/index.php?act=AppApi." + "addRating")
						.addParam("GooddShip",
								JsonUtils.toJson(new RatingParams(businessId, rating,
										comment)))
						.execute(new ResultCallback<BaseResult>() {

							@Override
							public void onSuccess(BaseResult j) {
								ToastUtils.dismissDialog();
								ToastUtils.showToast("评论成功");
								if (isResumed()) {
									BusinessDetailsFragment.this.getActivity()
											.onBackPressed();
									}
							}

							@Override
							public void onFailure(BaseResult j) {
								ToastUtils.dismissDialog();
								ToastUtils
										.showToast("评论失败！"
												+ j.getError());
							}
						});
			}
		}
	};

	/**
	 * Every selection goes through updateStatus, including ones the framework fires by itself, and
	 * its forward-only check filters out repeats.
	 */
	AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			updateStatus();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Reads the chosen item, parses it as an int stage and posts it only if it is above
	 * mCurrentLogisticsStatus. For example, with current stage 2, choosing 4 posts 4 and choosing
	 * 1 posts nothing.
	 */
	private void updateStatus() {
		String text = mStatusSpinner.getSelectedItem().toString();
		final int status = Integer.valueOf(text);

		if (status > mCurrentLogisticsStatus) {
			ToastUtils
					.showDialogRes(getActivity(), R.string.submitting);
			int businessId = mBusinessId;
 			Log.d("xh", "updateBusinessStatus " + JsonUtils.toJson(new LogisticsParams(businessId, status)));
			new ApiRequest<BaseResult>(BaseResult.class,
					"http://api.example/index.php?act=AppApi." + "updateBusinessStatus").addParam(
							"GooddShip",
							JsonUtils.toJson(new LogisticsParams(businessId, status))).execute(
									new ResultCallback<BaseResult>() {

										@Override
										public void onSuccess(BaseResult j) {
											ToastUtils.dismissDialog();
											// The shared stage changes only on success, so after a
											// failed post the same choice can be tried again; here
											// it also hides the spinner at PAID, shows cancel only
											// up to LOADING and opens the comment form at PAID.
											mCurrentLogisticsStatus = status;
											updateTextSelected(mCurrentLogisticsStatus);
											mCancelBindButton
											.setVisibility(mCurrentLogisticsStatus <= LOADING ? View.VISIBLE
											: View.GONE);
											mAddCommentLayout
											.setVisibility(mCurrentLogisticsStatus == PAID ? View.VISIBLE
													: View.GONE);
										}

										@Override
										public void onFailure(BaseResult j) {
											ToastUtils.dismissDialog();
											ToastUtils
													.showToast("修改物流状态失败！"
															+ j.getError());
										}
									});
		}
	}

	/**
	 * Selects position status, which matches the stage because labels and values share indices;
	 * with 6 items, a status of 6 or more is not selected. Visibility follows the shared field,
	 * not the argument.
	 */
	private void updateTextSelected(int status) {
		if (status < mStatusSpinner.getAdapter().getCount()) {
			mStatusSpinner.setSelection(status);
		}
		mStatusSpinner.setVisibility(mCurrentLogisticsStatus == PAID ? View.INVISIBLE
				: View.VISIBLE);
	}
	
	/**
	 * Remembers which view asked and opens PopupActivity with request code 1; the chosen image
	 * comes back in onActivityResult.
	 */
	private View.OnClickListener mPhotoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId(); 
			if(id == R.id.ImageView01) {  
				Intent intent = new Intent(getActivity(), PopupActivity.class);
				mPhotoId = id;
				startActivityForResult(intent, 1);
			}
			
		}  
	};
	
	/**
	 * Finds the file path of a content URI through the DATA column of the first row; the cursor is
	 * closed in finally, whatever happens.
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		  Cursor cursor = null;
		  try { 
		    String[] proj = { MediaStore.Images.Media.DATA };
		    cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    cursor.moveToFirst();
		    return cursor.getString(column_index);
		  } finally {
		    if (cursor != null) {
		      cursor.close();
		    }
		  }
		}
	
	/**
	 * Handles result codes 1 and 2 from PopupActivity; any other code, such as RESULT_CANCELED
	 * (0), does nothing. Each branch takes the image from the data URI if one is given, otherwise
	 * from the "data" bitmap extra, stores its path under "image" for onCreateView, shows a
	 * progress dialog and uploads.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bm = null;
        // getPosition returns 0, so the photo order is always "1".
        final String photoOrder = String.valueOf(getPosition(mPhotoId) + 1);
		final String orderId = String.valueOf(mBusinessId);
		// Time of the pick in the pattern shown, saved with the path after the upload.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		final String currentDateTime = sdf.format(curDate);

		switch (resultCode) {
		case 1:
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					try {
						ContentResolver cr = this.getActivity().getContentResolver();
						bm = MediaStore.Images.Media.getBitmap(cr, uri);

						/* 取得SDCard磁盘文件路径 */
						String mFilePath = CloudFileUtils.saveBitmap(bm, mFileLoc);

						ToastUtils.showDialog(getActivity(), "正在上传照片");

						SharedPreferences.Editor editor = getActivity()
								.getSharedPreferences("MERCHANT", Context.MODE_PRIVATE).edit();
						editor.putString("image", mFilePath);

						// 提交数据
						editor.commit();

						uploadProofInBackground(orderId, photoOrder, mFilePath, currentDateTime, true);

						if (bm != null) {
							mPic1.setImageBitmap(bm);
						}

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.dismissDialog();
						ToastUtils.showToast("上传照片失败！");
					}
				} else {
					// 取出返回的结果
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap myBitmap = (Bitmap) bundle.getParcelable("data");
						/* 取得SDCard磁盘文件路径 */
						String mFilePath = CloudFileUtils.saveBitmap(myBitmap, mFileLoc);

						SharedPreferences.Editor editor = getActivity()
								.getSharedPreferences("MERCHANT", Context.MODE_PRIVATE).edit();

						editor.putString("image", mFilePath); // 存入数据

						editor.commit(); // 提交数据

						ToastUtils.showDialog(getActivity(), "正在上传照片");

						uploadProofInBackground(orderId, photoOrder, mFilePath, currentDateTime, true);

						if (myBitmap != null) {
							mPic1.setImageBitmap(myBitmap);
						}
					}

				}
			}
			break;
		case 2:
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					ContentResolver cr = this.getActivity().getContentResolver();// 创建内容解析者、
					try {
						bm = MediaStore.Images.Media.getBitmap(cr, uri);
						
						/* 取得磁盘文件路径 */
						String mFilePath = getRealPathFromURI(getActivity(), uri);

						SharedPreferences.Editor editor = getActivity()
								.getSharedPreferences("MERCHANT", Context.MODE_PRIVATE).edit();

						editor.putString("image", mFilePath); // 存入数据

						editor.commit(); // 提交数据

						ToastUtils.showDialog(getActivity(), "正在上传照片");

						uploadProofInBackground(orderId, photoOrder, mFilePath, currentDateTime, true);

						if (bm != null) {
							mPic1.setImageBitmap(bm);
						}

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.dismissDialog();
						ToastUtils.showToast("上传照片失败！");
					}
				} else {
					// 取出返回的结果
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						String mFilePath = CloudFileUtils.saveBitmap((Bitmap) bundle.getParcelable("data"), mFileLoc);
						SharedPreferences.Editor editor = getActivity()
								.getSharedPreferences("MERCHANT", Context.MODE_PRIVATE).edit();

						editor.putString("image", mFilePath); // 存入数据

						editor.commit(); // 提交数据

						ToastUtils.showDialog(getActivity(), "正在上传照片");

						// This branch passes false, so the server's reply is not shown.
						uploadProofInBackground(orderId, photoOrder, mFilePath, currentDateTime, false);

						Bitmap myBitmap = (Bitmap) bundle.getParcelable("data");
						if (myBitmap != null) {
							mPic1.setImageBitmap(myBitmap);
						}
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Maps a view id to a photo index; it returns 0 for any id.
	 */
	public static int getPosition(int which) {
		return 0;
	}
}
