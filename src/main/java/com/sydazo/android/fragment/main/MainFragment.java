/*
 * Builds the home screen: shortcut entries, a goods list and an auto-advancing ad banner. Each
 * shortcut and each list row opens another fragment in fragment_container_main when the user is
 * logged in; otherwise it shows a toast and starts LoginActivity. Goods come from CloudApi into
 * mResult, and mAdapter reads that field directly. For the banner, the ad list is requested first.
 * ImageLoadTask then downloads the bitmaps in the background and passes them to BannerHandler,
 * which builds the pages and dots and starts a timer. The timer sends page indexes through
 * viewhandler, using the shared `what` index and the `isContinue` pause flag.
 */
package com.sydazo.android.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.sydazo.android.adapter.ViewListPagerAdapter;
import com.sydazo.android.activity.LoginActivity;
import com.sydazo.android.cloudapi.data.AdsPhoto;
import com.sydazo.android.cloudapi.data.Goodd;
import com.sydazo.android.cloudapi.http.CloudApi;
import com.sydazo.android.cloudapi.result.AdsPhotoListResult;
import com.sydazo.android.cloudapi.result.GooddListResult;
import com.sydazo.android.framework.base.BaseFragment;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.cloudapi.http.CloudFileUtils;
import com.sydazo.android.framework.device.NetworkUtils;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.sydazo.android.widget.refresh.ZrcListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MainFragment extends BaseFragment {

	public static final String TAG = "MainFragment";
	private ViewPager viewPager = null;
	/**
	 * Index of the next banner page for the timer. The page listener writes it on the UI thread
	 * and the timer reads and advances it on its own thread, so it is atomic.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	/**
	 * Cleared while a finger is on the banner. It is volatile because the timer thread reads it.
	 */
	private volatile boolean isContinue = true;
	/**
	 * Created on each successful banner build and shut down in onDestroyView. It stays null if no
	 * banner was ever built.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Latest goods result. It is null until the first success, so the list shows zero rows until
	 * then.
	 */
	private GooddListResult mResult;
	private ZrcListView mListView;

	public static MainFragment newInstance() {
		return new MainFragment();
	}

	/**
	 * Replaces mResult on success, refreshes the adapter and ends the list's refresh indicator. On
	 * failure only the indicator is marked failed, so earlier rows stay. It runs from onCreateView
	 * and again from onResume.
	 */
	private void fetchGoodd() {
		CloudApi.getGoodsList(5, "").execute(new ResultCallback() {
			@Override
			public final void onSuccess(BaseResult baseResult) {
				mResult = (GooddListResult) baseResult;
				mAdapter.notifyDataSetChanged();
				mListView.setRefreshSuccess();
			}

			@Override
			public final void onFailure(BaseResult baseResult) {
				mListView.setRefreshFail();
			}
		});
	}

	/**
	 * Listener shared by the four shortcut entries, dispatched by view id. commitAllowingStateLoss
	 * lets the transaction commit even after the activity has saved its state, instead of
	 * throwing.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id == R.id.txt_update_ship) {
				if (AppAccountManager.isLoggedIn()) {
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_container_main,
									ShipStatusListFragment.newInstance())
							.addToBackStack("UpdateShipFragment")
							.commitAllowingStateLoss();
				} else {
					ToastUtils.showToast("您还没有登录！");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			} else if (id == R.id.txt_my_business) {
				if (AppAccountManager.isLoggedIn()) {
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_container_main,
									MyBusinessFragment.newInstance())
							.addToBackStack("MyBusinessFragment")
							.commitAllowingStateLoss();
				} else {
					ToastUtils.showToast("您还没有登录！");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			} else if (id == R.id.txt_ship_manage) {
				if (AppAccountManager.isLoggedIn()) {
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_container_main,
									ShipListFragment.newInstance())
							.addToBackStack("ShipManageFragment")
							.commitAllowingStateLoss();
				} else {
					ToastUtils.showToast("您还没有登录！");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			} else if (id == R.id.txt_sys_msg) {
				if (AppAccountManager.isLoggedIn()) {
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_container_main,
									SystemMessageFragment.newInstance(0))
							.addToBackStack("SystemMessageFragment")
							.commitAllowingStateLoss();
				} else {
					ToastUtils.showToast("您还没有登录！");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			}
		}
	};
	/**
	 * Adapter with no copy of its data: it reads mResult on every call. Callers must run
	 * notifyDataSetChanged after replacing mResult.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			// Inflates a row only when there is no recycled view to reuse. Only the title text is
			// rebound.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.ship_list_item, null);
			}

			TextView textView = (TextView) convertView
					.findViewById(R.id.txt_ship_list_ship_name);
			textView.setText(mResult.getDataList().get(position).getTitle());
			return convertView;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final int getCount() {
			// Zero rows while no result has arrived yet.
			int len = 0;
			if (mResult != null) {
				len = mResult.getDataList().size();
			}
			return len;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, null);

		view.findViewById(R.id.txt_update_ship).setOnClickListener(
				mClickListener);
		view.findViewById(R.id.txt_my_business).setOnClickListener(
				mClickListener);
		view.findViewById(R.id.txt_ship_manage).setOnClickListener(
				mClickListener);
		view.findViewById(R.id.txt_sys_msg).setOnClickListener(mClickListener);
		mListView = ((ZrcListView) view.findViewById(R.id.list_view_goodd_list));

		// Opens the system message screen first if the activity was launched from a notification.
		// This runs on every view creation with the activity's current intent.
		processNotify(getActivity().getIntent());
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
        view.requestFocus();
		// Vertical padding around the list; the drawn divider is replaced by an empty gap of
		// item_margin height.
		int margin_vertical = getResources().getDimensionPixelOffset(
				com.sydazo.android.R.dimen.screen_margin_vertical);
		mListView.setPadding(0, margin_vertical, 0, margin_vertical);
		mListView.setDivider(null);
		int item_margin = getResources().getDimensionPixelSize(
				com.sydazo.android.R.dimen.item_margin);
		mListView.setDividerHeight(item_margin);

		// The request may finish before or after setAdapter. Either way works, because mAdapter is
		// a field that already exists.
		fetchGoodd();
		mListView.setAdapter(mAdapter);
		// Row clicks are wired only if the network is available at this moment. Otherwise rows
		// stay unclickable until the view is created again.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			mListView
					.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

						@Override
						public void onItemClick(ZrcListView parent, int position) {
							List<Goodd> goodsList = mResult.getDataList();
							// Guards against clicks on an empty list.
							if (goodsList != null && goodsList.size() > 0) {
								final Goodd goodd = goodsList.get(position);
								int id = goodd.getId();
								if (AppAccountManager.isLoggedIn()) {
									getActivity()
											.getSupportFragmentManager()
											.beginTransaction()
											.replace(
													R.id.fragment_container_main,
													GooddDetailsFragment
															.newInstance(id))
											.addToBackStack(
													"GooddDetailsFragment")
											.commitAllowingStateLoss();
								} else {
									ToastUtils.showToast("您还没有登录！");
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
								}
							}
						}
					});
		}

		((TextView) view.findViewById(R.id.txt_more_goodd))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (AppAccountManager.isLoggedIn()) {
							getActivity()
									.getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.fragment_container_main,
											GooddListFragment.newInstance())
									.addToBackStack("GooddDetailsFragment")
									.commitAllowingStateLoss();
						} else {
							ToastUtils.showToast("您还没有登录！");
							startActivity(new Intent(getActivity(),
									LoginActivity.class));
						}
					}
				});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the goods every time the fragment resumes, not only on first display.
		fetchGoodd();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The banner is built after the view exists. Its root is passed on so the handler can
		// later tell whether this view is still current.
		initViewPager(view);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown(); // 视图重建时 initViewPager 再开新的轮播
		}
	}

	private void initViewPager(final View root) {
		viewPager = ((ViewPager) root.findViewById(R.id.guang_gao_viewpager));
		final ViewGroup indicatorGroup = (ViewGroup) root
				.findViewById(R.id.group);
		// On success, the ad list is handed to ImageLoadTask so bitmap downloads stay off the UI
		// thread. On failure, the goods list's refresh indicator is marked failed.
		new ApiRequest<AdsPhotoListResult>(AdsPhotoListResult.class,
				"https://www.cargo-service.example/index.php?act=AppApi." + "getAds")
				.execute(new ResultCallback() {
					@Override
					public final void onSuccess(BaseResult baseResult) {
						AdsPhotoListResult adsPhotoListResult = (AdsPhotoListResult) baseResult;
						BannerHandler handler = new BannerHandler(root,
								indicatorGroup);
						new ImageLoadTask(adsPhotoListResult.getDataList(),
								handler).execute();
					}

					@Override
					public final void onFailure(BaseResult baseResult) {
						mListView.setRefreshFail();
					}
				});
	}

	/**
	 * Downloads every ad bitmap in order and reports through a Message rather than the task's
	 * return value. The String it returns is always empty.
	 */
	private final class ImageLoadTask extends AsyncTask<Object, Object, String> {

		private List<AdsPhoto> photos;

		private Handler handler;

		public ImageLoadTask(List<AdsPhoto> photos, Handler handler) {
			this.photos = photos;
			this.handler = handler;
		}

		@Override
		protected String doInBackground(Object... params) {
			return loadImages();
		}

		private String loadImages() {
			Message message = new Message();
			List<AdItem> ads = new ArrayList<AdItem>();
			// A single IOException ends the whole batch with what -1 and obj left null, so partial
			// downloads are never shown.
			try {
				for (AdsPhoto photo : photos) {
					Bitmap bitmap = CloudFileUtils.downloadBitmap(new java.net.URL(photo.getPic()));
					ads.add(new AdItem(bitmap, photo.getLink(), photo
							.getTitle()));
				}
				message.obj = ads;
				message.what = 0;
			} catch (IOException e) {
				message.what = -1;
			} finally {
				// The handler always receives a message, so the banner height below is applied
				// even when a download fails.
				handler.sendMessage(message);
			}

			return "";
		}

	}

	/**
	 * 广告数据实体类
	 */
	private static final class AdItem {
		private Bitmap bitmap;
		private String link;
		private String title;

		public AdItem(Bitmap bitmap, String link, String title) {
			this.bitmap = bitmap;
			this.link = link;
			this.title = title;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public String getLink() {
			return link;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * 广告控制器
	 */
	private final class BannerHandler extends Handler {

		private int pageIndex = 0;

		private View rootView;

		private ViewGroup indicatorGroup;

		public BannerHandler(View rootView, ViewGroup indicatorGroup) {
			this.rootView = rootView;
			this.indicatorGroup = indicatorGroup;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getView() != rootView) {
				return; // 广告图片下载完成前已离开页面
			}
			// Case 0 builds the banner. A failed download (-1) falls to default and skips to the
			// sizing code.
			switch (msg.what) {
			case 0:
				List<AdItem> imagelists = (List<AdItem>) msg.obj;
				List<View> views = new ArrayList<View>(imagelists.size());
				for (final AdItem item : imagelists) {
					ImageView imageView = new ImageView(getActivity());
					imageView.setImageBitmap(item.getBitmap());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.getLayoutParams();
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AdsFragement adsFragement = AdsFragement.newInstance();
							adsFragement.setUrl(item.getLink());
							adsFragement.setTitle(item.getTitle());
							getActivity()
									.getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.fragment_container_main,
											adsFragement)
									.addToBackStack("AdsFragement")
									.commitAllowingStateLoss();
						}
					});
					views.add(imageView);
				}
				// A fixed placeholder image is added after the downloaded ads, so the page count
				// is the ad count plus one. For example, 3 ads give 4 pages and 4 dots.
				ImageView loadImage = new ImageView(getActivity());
				loadImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				loadImage.setImageResource(R.drawable.banner);
				views.add(loadImage);
				// One 7×7 px dot per page, with margins of 10 px right and 15 px bottom. Only the
				// first dot starts white.
				final ImageView[] dots = new ImageView[views.size()];
				for (int i = 0; i < views.size(); i++) {
					ImageView dot = new ImageView(getActivity());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(7, 7));
					params.rightMargin = 10;
					params.bottomMargin = 15;
					params.gravity = Gravity.CENTER_HORIZONTAL;
					dot.setLayoutParams(params);
					dots[i] = dot;
					if (i == 0) {
						dots[i].setBackgroundResource(R.drawable.white_dot);
					} else {
						dots[i].setBackgroundResource(R.drawable.dark_dot);
					}
					indicatorGroup.addView(dots[i]);
				}
				viewPager.setAdapter(new ViewListPagerAdapter(views,
						getActivity()));
				viewPager
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							public void onPageSelected(int position) {
								// Keeps `what` on the shown page so the timer continues from where
								// the user swiped. The selected dot turns white and every other
								// dot dark.
								what.getAndSet(position);
								for (int i = 0; i < dots.length; i++) {
									dots[position]
											.setBackgroundResource(R.drawable.white_dot);
									if (position != i) {
										dots[i].setBackgroundResource(R.drawable.dark_dot);
									}
								}
							}

							@Override
							public void onPageScrolled(int position, float positionOffset,
									int positionOffsetPixels) {
							}

							@Override
							public void onPageScrollStateChanged(int state) {

							}
						});
				viewPager.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// DOWN and MOVE pause the timer; UP and any other action, such as CANCEL,
						// resume it. Returning false lets the ViewPager still handle the swipe.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							isContinue = false;
							break;
						case MotionEvent.ACTION_UP:
							isContinue = true;
							break;
						case MotionEvent.ACTION_MOVE:
							isContinue = false;
							break;
						default:
							isContinue = true;
							break;
						}
						return false;
					}
				});

				// First tick after 3 seconds, then one every 5 seconds, on a single background
				// thread.
				scheduledExecutorService = Executors
						.newSingleThreadScheduledExecutor();
				scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
					@Override
					public void run() {
						if (!isContinue) {
							return; // 手指按住广告时不翻页
						}
						// The index is posted because setCurrentItem must run on the handler's
						// thread, not the timer's. The index is sent first, then advanced and
						// wrapped. With 3 dots, the ticks send 0, 1, 2, 0, and so on.
						viewhandler.sendEmptyMessage(what.get());
						what.incrementAndGet();
						if (what.get() > dots.length - 1) {
							what.set(0);
						}
					}
				}, 3, 5, TimeUnit.SECONDS);
				viewPager.setCurrentItem(0);
				break;
			default:
				break;
			}
			
			// Runs for both success and failure. The pager is sized to a quarter of the screen
			// height; for example, 1920 px gives 480 px.
			DisplayMetrics metric = getActivity().getResources().getDisplayMetrics(); // 获取当前手机屏幕信息
			int screenHeight = (int) (metric.heightPixels * 0.25f); // 取屏幕高度的四分之一
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, screenHeight)); // 设置ViewPager组件LayoutParams的宽和高
			ViewPager pager = (ViewPager) rootView.findViewById(R.id.guang_gao_viewpager);
			pager.setLayoutParams(params);
			ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.main_scroll_view);
			if (scrollView != null) {
				scrollView.scrollTo(10, 10);
			}
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. msg.what carries the page
	 * index to show.
	 */
	Handler viewhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	/**
	 * 处理来自通知栏消息时的逻辑
	 */
	private void processNotify(Intent intent) {
		boolean fromNotify = intent.getBooleanExtra("intent_from_notify",
				false);
		// Acts only on notification launches by a logged-in user. A missing message type defaults
		// to 0.
		if (!fromNotify || !AppAccountManager.isLoggedIn()) {
			return;
		}
		// 系统公告
		int messageType = intent.getIntExtra("intent_msg_type", 0);
		// Queues one pop per back stack entry so the system message screen replaces a cleared
		// stack. popBackStack is asynchronous, so the pops run with the following transaction.
		int backStackCount = getActivity().getSupportFragmentManager()
				.getBackStackEntryCount();
		for (int i = 0; i < backStackCount; i++) {
			getActivity().getSupportFragmentManager().popBackStack();
		}
		getActivity()
				.getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container_main,
						SystemMessageFragment.newInstance(messageType))
				.addToBackStack("SystemMessageFragment")
				.commitAllowingStateLoss();
	}

	/**
	 * Scrolls the view to the bottom. The work is posted to a new Handler so layout has measured
	 * the view before the offset is read.
	 */
	public static void scrollToBottom(final View scrollView, final View view) {
		new Handler().post(new Runnable() {
			public void run() {
				if (scrollView == null || view == null) {
					return;
				}
				// For example, 2000 px of content in a 1200 px view scrolls to 800. Content
				// shorter than the view gives 0.
				int off = view.getMeasuredHeight() - scrollView.getHeight();
				if (off < 0) {
					off = 0;
				}
				scrollView.scrollTo(0, off);
			}
		});
	}

	/**
	 * Reports true when the mobile network, or failing that Wi-Fi, is in the CONNECTED state. Any
	 * exception, including a missing activity, yields false.
	 */
	public boolean isNetworkOnline() {
		boolean isNetworkOnline = false;
		ConnectivityManager connectivityManager = null;
		try {
			connectivityManager = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo != null
					&& networkInfo.getState() == NetworkInfo.State.CONNECTED) {
				isNetworkOnline = true;
			} else {
				networkInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (networkInfo != null
						&& networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					isNetworkOnline = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNetworkOnline;
	}
}
