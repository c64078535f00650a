/*
 * Lists business push messages for the current user in a pull-to-refresh list backed by pushList,
 * which is loaded from the data cache and written back to it. A refresh asks the cloud API for
 * pushes using the stored push time, merges them into the list cached before the request, saves
 * the merged list and the new time, and redraws. Tapping a row marks it read and opens its details
 * fragment. Tapping the footer clears all messages after a confirmation dialog, and each row's
 * delete icon removes that one message. While the view is attached to a window, a new-message
 * event reloads the list from the cache.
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
import com.sydazo.android.cloudapi.params.UserTimeSyParams;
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

public class BusinessMsgListView extends ZrcListView implements DataObserver,
		ZrcListView.OnRefreshListener {

	/**
	 * The list the adapter reads. The cache, a refresh or an event can replace it outright, and
	 * getCount treats null as zero rows.
	 */
	private List<Push> pushList = new ArrayList<Push>();
	/**
	 * Host fragment used to open the details screen. While it is null or not resumed, a row tap
	 * only marks the message read.
	 */
	private SystemMessageFragment messageFragment;

	public BusinessMsgListView(Context context) {
		super(context);
		initView(context);
	}

	public BusinessMsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Shows the cached list at once, before the refresh at the end of setup returns.
		pushList = DataCache.getBusinessPushList();
		int padding = getResources().getDimensionPixelOffset(
				R.dimen.screen_margin_horizontal);
		setPadding(padding, 0, padding, 0);
		// The footer acts as the clear-all button that the click listener below handles.
		View footerView = inflate(context, com.chuanloada.android.R.layout.clear_sys_msg_footer, null);
		addFooterView(footerView);
		setDivider(null);
		setOnRefreshListener(this);

		int itemMargin = getResources().getDimensionPixelSize(
				R.dimen.item_margin);
		setDividerHeight(itemMargin);
		// The adapter field initializer runs before the constructor body, so the adapter is
		// already assigned when initView uses it here.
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
							// Clears both the shown list and the cached entry, whose key is the
							// cache key name followed by the current user id, so the clear lasts
							// for this user.
							if (pushList != null)
								pushList.clear();
							adapter.notifyDataSetChanged();

							DataCache
									.remove(CacheKey.BUSINESS_PUSH_LIST_RESULT
											.name()
											+ AppAccountManager
													.getCurrentUserId());
						}
					});
					dialog.show();
				} else {
					// An empty adapter means there is no message at this position, so the tap is
					// ignored rather than indexing into an empty list.
					if (parent.getAdapter() != null && parent.getAdapter().isEmpty()) {
						return;
					}
					final Push push = pushList.get(position);
					// The read flag is kept by writing the whole list back to the cache, so the
					// unread dot stays hidden after a reload.
					push.setRead(true);
					DataCache.saveBusinessPushList(pushList);
					if (messageFragment != null
							&& messageFragment.isResumed()) {
						// Tells the host not to go back to the main fragment, then swaps the
						// details fragment into the main container and adds it to the back stack.
						// commitAllowingStateLoss lets the commit run even after the activity has
						// saved its state.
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
		// Refresh is started last, after the refresh listener and the adapter are in place.
		refresh();
	}

	/**
	 * Builds rows from pushList by position. getItem and getItemId return placeholders, so callers
	 * index pushList directly, as the click listener does.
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
			// A recycled row is reused as given, and the unread dot, title and delete listener are
			// all reset below, so nothing from the earlier message carries over.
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
							// Removes the message from the shown list, then from a fresh cache
							// read, saving that copy only if it still holds the message. Both
							// removals match by Push equals.
							pushList.remove(push);
							adapter.notifyDataSetChanged();
							List<Push> list = DataCache.getBusinessPushList();
							if (list != null && list.size() > 0
									&& list.contains(push)) {
								list.remove(push);
								DataCache.saveBusinessPushList(list);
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
	 * Registers for new-message events only while attached, and onDetachedFromWindow unregisters
	 * it, so a detached list gets no updates.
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
			// Replaces the shown list with the cached one rather than merging into it.
			pushList = DataCache.getBusinessPushList();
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
		// When logged out, the refresh ends at once as a success without any request.
		if (AppAccountManager.isLoggedIn()) {
			
			final List<Push> oldPushList = DataCache.getBusinessPushList();
			Long time = DataCache.getBusinessPushTime();
			// start time used when no push time has been stored yet
			Calendar calendar = Calendar.getInstance();
            calendar.set(2014, Calendar.JANUARY, 1);
			// The stored push time is used if present, and otherwise the fallback is converted
			// from milliseconds to seconds, so for example 1,500,000,000,123 ms becomes
			// 1,500,000,000.
			UserTimeSyParams request = new UserTimeSyParams(AppAccountManager.getCurrentUserId(), (time != null ? time : calendar.getTimeInMillis()/1000));
			CloudApi.getBusinessPushList(request).execute(new ResultCallback() {
				@Override
				public void onSuccess(BaseResult result) {
					PushListResult pushListResult = (PushListResult) result;
					boolean hasList = pushListResult.getDataList() != null && pushListResult.getDataList().size() > 0;
					if(hasList) {
						// Stores the time of the first returned push as the time for the next
						// request.
						DataCache.saveBusinessPushTime(pushListResult.getDataList().get(0).getTime());
						// The merge starts from the list read before the request, so edits made
						// while the request ran may be overwritten.
						List<Push> mergePushList = ListUtils.merge(oldPushList, pushListResult.getDataList());
						// A null or empty merge leaves the shown list and the cache unchanged.
						if(mergePushList != null && mergePushList.size() > 0) {
							DataCache.saveBusinessPushList(mergePushList);
							pushList = mergePushList;
							adapter.notifyDataSetChanged();
						}
					}
					// Success is reported even when no new pushes came back. Only a failed request
					// calls setRefreshFail.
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
