/*
 * Lists bind push messages for the current user in a pull-to-refresh list backed by pushList,
 * which is loaded from and saved to the bind entries of the data cache. A refresh asks the cloud
 * API for bind pushes using the stored bind push time, merges new ones into the list cached before
 * the request, saves the list and the time, and redraws. A row tap marks the message read and
 * opens the details fragment, the footer clears every message after confirmation, and each row's
 * delete icon removes one message. A new-message event received while attached reloads the list
 * from the cache.
 */
package com.sydazo.android.widget.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydazo.android.R;
import com.sydazo.android.cloudapi.data.Push;
import com.sydazo.android.cloudapi.http.CloudApi;
import com.sydazo.android.cloudapi.params.UserTimeZbParams;
import com.sydazo.android.cloudapi.result.PushListResult;
import com.sydazo.android.common.ListUtils;
import com.sydazo.android.fragment.main.BusinessDetailsFragment;
import com.sydazo.android.fragment.main.SystemMessageFragment;
import com.sydazo.android.framework.cache.CacheKey;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.framework.observer.DataObserver;
import com.sydazo.android.framework.observer.EventType;
import com.sydazo.android.framework.observer.ObserverManager;
import com.sydazo.android.framework.widget.dialog.StandardDialog;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.sydazo.android.widget.refresh.ZrcListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DealMsgListView extends ZrcListView implements DataObserver,
		ZrcListView.OnRefreshListener {

	/**
	 * The adapter's data. It can be replaced by the cache, a refresh or an event, and getCount
	 * treats null as no rows.
	 */
	private List<Push> pushList = new ArrayList<Push>();
	/**
	 * Host fragment used to open details. If it is null or not resumed, a row tap only marks the
	 * message read.
	 */
	private SystemMessageFragment messageFragment;

	public DealMsgListView(Context context) {
		super(context);
		initView(context);
	}

	public DealMsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Shows cached bind pushes right away, before the network refresh at the end of setup.
		pushList = DataCache.getBindPushList();
		int padding = getResources().getDimensionPixelOffset(
				R.dimen.screen_margin_horizontal);
		setPadding(padding, 0, padding, 0);
		// This footer is the clear-all button handled in the click listener below.
		View footerView = inflate(context, com.chuanloada.android.R.layout.clear_sys_msg_footer, null);
		addFooterView(footerView);
		setDivider(null);
		setOnRefreshListener(this);

		int itemMargin = getResources().getDimensionPixelSize(
				R.dimen.item_margin);
		setDividerHeight(itemMargin);
		// The field initializer has already run by this point, so the adapter is non-null here.
		setAdapter(adapter);
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, int position) {
				// the footer clears all messages
				if (ZrcListView.isFooterPosition(parent, position)) {
					StandardDialog dialog = new StandardDialog(getContext());
					dialog.setMainContentText("确定要清空所有消息吗？");
					dialog.setConfirmListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Empties both the shown list and the cached entry keyed by the cache
							// key name plus the current user id, so the clear lasts for this user.
							if (pushList != null)
								pushList.clear();
							adapter.notifyDataSetChanged();

							DataCache
									.remove(CacheKey.BIND_PUSH_LIST_RESULT
											.name()
											+ AppAccountManager
													.getCurrentUserId());
						}
					});
					dialog.show();
				} else {
					// With an empty adapter there is no message at this position, so the tap is
					// ignored.
					if (parent.getAdapter() != null && parent.getAdapter().isEmpty()) {
						return;
					}
					final Push push = pushList.get(position);
					// Writing the whole list back to the cache is what keeps the read flag, so the
					// unread dot stays hidden after a reload.
					push.setRead(true);
					DataCache.saveBindPushList(pushList);
					if (messageFragment != null
							&& messageFragment.isResumed()) {
						// Tells the host not to go back to the main fragment, then replaces the
						// main container with the details fragment and adds it to the back stack.
						// The commit runs even if state has already been saved.
						messageFragment.setIsBackToMainFragment(false);
						messageFragment
								.getActivity()
								.getSupportFragmentManager()
								.beginTransaction()
								.replace(com.chuanloada.android.R.id.fragment_container_main,
										BusinessDetailsFragment
												.newInstance(push.getId()))
								.addToBackStack("BusinessDetailsFragment")
								.commitAllowingStateLoss();
					}
				}
			}
		});
		// Called only after the refresh listener and the adapter have been set.
		refresh();
	}

	/**
	 * Rows come from pushList by position. getItem and getItemId are placeholders, so the click
	 * listener reads pushList itself.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return pushList != null ? pushList.size() : 0;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			// A recycled row is reused, and its unread dot, title and delete listener are all set
			// again below for the current message.
			if (convertView != null) {
				view = convertView;
			} else {
				view = inflate(getContext(), com.chuanloada.android.R.layout.sys_msg_list_item, null);
			}
			final Push push = pushList.get(position);

			View tipView = view.findViewById(com.chuanloada.android.R.id.img_unread_msg);
			tipView.setVisibility(push.isRead() ? View.INVISIBLE : View.VISIBLE);
			TextView titleTxt = (TextView) view
					.findViewById(com.chuanloada.android.R.id.txt_sys_msg_title);
			titleTxt.setText(push.getTitle());

			View delImgView = view.findViewById(com.chuanloada.android.R.id.img_sys_msg_del);
			delImgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StandardDialog dialog = new StandardDialog(getContext());
					dialog.setMainContentText("确定要删除这条消息吗？");
					dialog.setConfirmListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Removes the message from the shown list and from a fresh cache read,
							// saving only if that copy still contains it, with matching done by
							// Push equals.
							pushList.remove(push);
							adapter.notifyDataSetChanged();
							List<Push> list = DataCache.getBindPushList();
							if (list != null && list.size() > 0
									&& list.contains(push)) {
								list.remove(push);
								DataCache.saveBindPushList(list);
							}
						}
					});
					dialog.show();
				}
			});
			return view;
		}
	};

	public final void setMessageFragment(SystemMessageFragment messageFragment) {
		this.messageFragment = messageFragment;
	}

	/**
	 * Observes new-message events only while attached, and detaching removes this observer.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		ObserverManager.getInstance().addObserver(
				EventType.HAS_NEW_MESSAGE,
				this);

	}

	@Override
	public void onDataChanged(EventType eventType, Object data) {
		if (EventType.HAS_NEW_MESSAGE.equals(eventType)) {
			// Swaps in the cached list instead of merging into the current one.
			pushList = DataCache.getBindPushList();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ObserverManager.getInstance().removeObserver(this);
	}

	@Override
	public void onRefreshStart() {
		// When no user is logged in, the refresh finishes as a success without a request.
		if (AppAccountManager.isLoggedIn()) {
			
			final List<Push> oldPushList = DataCache.getBindPushList();
			Long time = DataCache.getBindPushTime();
			// start time used when no push time has been stored yet
			Calendar calendar = Calendar.getInstance();
            calendar.set(2014, Calendar.JANUARY, 1);
			// Falls back to the fixed date divided by 1000 to get seconds, so for example
			// 1,500,000,000,123 ms gives 1,500,000,000, and sends that with the user id.
			UserTimeZbParams request = new UserTimeZbParams(AppAccountManager.getCurrentUserId(), (time != null ? time : calendar.getTimeInMillis()/1000));
			CloudApi.getBindPushList(request).execute(new ResultCallback() {
				@Override
				public void onSuccess(BaseResult result) {
					PushListResult pushListResult = (PushListResult) result;
					boolean hasList = pushListResult.getDataList() != null && pushListResult.getDataList().size() > 0;
					if(hasList) {
						// The first returned push's time is saved for the next request.
						DataCache.saveBindPushTime(pushListResult.getDataList().get(0).getTime());
						// The merge uses the list read before the request; the result is cached
						// and shown.
						List<Push> mergePushList = ListUtils.merge(oldPushList, pushListResult.getDataList());
						// A null or empty merge leaves both the shown list and the cache
						// untouched.
						if(mergePushList != null && mergePushList.size() > 0) {
							DataCache.saveBindPushList(mergePushList);
							pushList = mergePushList;
							adapter.notifyDataSetChanged();
						}
					}
					// Reported as a success whether or not new pushes arrived. Only onFailure
					// marks the refresh failed.
					setRefreshSuccess();
				}

				@Override
				public void onFailure(BaseResult result) {
					setRefreshFail();
				}
			});
		} else {
			setRefreshSuccess();
		}
	}
}
