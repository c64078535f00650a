/*
 * Shows the current user's pushed notices as a pull-to-refresh list whose rows are HTML-styled
 * text built from each notice's title, optional content and time. The list starts from the cached
 * notice list and is replaced from the cache on new-message events. On refresh, it fetches items
 * newer than the saved notice time and merges them into the cached list. The footer row opens a
 * dialog that clears both the list and the cached copy. The observer registration is tied to
 * window attachment, so events only reach the view while it is attached.
 */
package com.sydazo.android.widget.main;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.sydazo.android.cloudapi.data.PushExt;
import com.sydazo.android.cloudapi.http.CloudApi;
import com.sydazo.android.cloudapi.params.UserTimeGgParams;
import com.sydazo.android.cloudapi.result.PushExtListResult;
import com.sydazo.android.common.ListUtils;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoticeMsgListView extends ZrcListView implements DataObserver, ZrcListView.OnRefreshListener {
	/**
	 * Backing list for the adapter; init, onDataChanged and a successful refresh each replace it,
	 * and the clear action empties it in place.
	 */
	List<PushExt> messages = new ArrayList<PushExt>();
	BaseAdapter adapter = new BaseAdapter() {
		@Override
		public final int getCount() {
			// A null list, which can come from the cache, is shown as an empty list rather than
			// failing.
			return messages!=null ? messages.size() : 0;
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
			
			Calendar calendar = Calendar.getInstance();	
				if (convertView == null) {
					convertView = View.inflate(getContext(), R.layout.sys_msg_list_item, null);
				}
				PushExt pushext = messages.get(position);

				View imgUnreadMessage = convertView.findViewById(R.id.img_unread_msg);
				View imgDel = convertView.findViewById(R.id.img_sys_msg_del);
				
				imgUnreadMessage.setVisibility(View.GONE);
				imgDel.setVisibility(View.GONE);
				String date;
				// Notice times are in seconds, so they are scaled to milliseconds, e.g. 1 becomes
				// 1000 ms.
				calendar.setTimeInMillis(pushext.getTime() * 1000L);
				date = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(calendar.getTime());
				
				TextView tvMessageTitle = (TextView) convertView.findViewById(R.id.txt_sys_msg_title);
				tvMessageTitle.setBackgroundResource(R.drawable.back_rect);
				String spannedString = "<div border:1px solid #0fb5ef";
				//内容为空时只显示标题和时间
				String content = pushext.getContent();
				// An empty or null content drops the content block and the extra attribute text,
				// leaving title, blank line and time.
				if(content==null||content.isEmpty()){
					spannedString += "><b>";
					spannedString += pushext.getTitle();
					spannedString += "</b><br /><br /><small>";	
					spannedString += date;
					spannedString += "</small></div>";
				}else{
					spannedString += " left:100px><b>";
					spannedString += pushext.getTitle();
					spannedString += "</b><br /><br /><small>";
					spannedString += pushext.getContent();
					spannedString += "</small><br>";
					spannedString += "<br><small>";	
					spannedString += date;
					spannedString += "</small></div>";
				}
				// Title and content are inserted without escaping, so any markup they carry is
				// interpreted by Html.fromHtml.
				tvMessageTitle.setText(Html.fromHtml(spannedString));
				return convertView;
			}
		};

	public NoticeMsgListView(Context context) {
		super(context);

		init();
	}

	public NoticeMsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	/**
	 * Shared setup for both constructors; the refresh listener and adapter are set before
	 * refresh() is called at the end.
	 */
	private void init() {
		messages = DataCache.getGgPushExtList();
		int px = getResources().getDimensionPixelOffset(com.sydazo.android.R.dimen.screen_margin_horizontal);
		setPadding(px, 0, px, 0);
		addFooterView(inflate(getContext(), R.layout.clear_sys_msg_footer, null));
		setDivider(null);
		setOnRefreshListener(this);
		setDividerHeight(getResources().getDimensionPixelSize(com.sydazo.android.R.dimen.item_margin));
		setAdapter(adapter);
		// 点击消息项后弹窗确认清空所有消息
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public final void onItemClick(ZrcListView listView, int index) {
				// Only a click on the footer opens the clear dialog; clicks on notice rows do
				// nothing here.
				if (ZrcListView.isFooterPosition(listView, index)) {
					StandardDialog standardDialog = new StandardDialog(getContext());
					standardDialog.setMainContentText("确定要清空所有消息吗？");
					standardDialog.setConfirmListener(new OnClickListener() {
						@Override
						public final void onClick(View v) {
							if (messages != null)
								messages.clear();
							adapter.notifyDataSetChanged();
							// The cache key combines the list key with the current user id, so
							// only this user's cached notices are removed.
							DataCache.remove(CacheKey.GG_PUSHEXT_LIST_RESULT.name() + AppAccountManager.getCurrentUserId());
						}
					});
					standardDialog.show();
				}
			}
		});

		refresh();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Paired with removeObserver in onDetachedFromWindow so a detached view stops receiving
		// events.
		ObserverManager.getInstance().addObserver(EventType.HAS_NEW_MESSAGE, this);
	}

	@Override
	public void onDataChanged(EventType eventType, Object data) {
		if (EventType.HAS_NEW_MESSAGE.equals(eventType)) {
			// The list is re-read from the cache rather than taken from the event data.
			messages = DataCache.getGgPushExtList();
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
		if (AppAccountManager.isLoggedIn()) {
				final List<PushExt> oldPushExtList = DataCache.getGgPushExtList();
				final Long ggPushExtTime = DataCache.getGgPushExtTime();
				Calendar calendar = Calendar.getInstance();
				calendar.set(2014, Calendar.JANUARY, 1);
				// Requests start one second before the last saved notice time so an item at that
				// exact time is returned again. With no saved time, a fixed calendar day converted
				// to seconds is used. The calendar keeps the current time of day for that day.
				long time = ggPushExtTime != null ? ggPushExtTime.longValue() - 1 : calendar.getTimeInMillis() / 1000;
				CloudApi.getGgPushList(new UserTimeGgParams(AppAccountManager.getCurrentUserId(), time)).execute(new ResultCallback() {
				@Override
				public final void onSuccess(BaseResult result) {
					
					PushExtListResult pushExtListResult = (PushExtListResult) result;
					// An empty or null result leaves the list and cache untouched but still ends
					// the refresh.
					boolean newFlag = pushExtListResult.getDataList() != null && pushExtListResult.getDataList().size() > 0;
					if (newFlag) {
						//保存新公告时间
						DataCache.saveGgPushExtTime(pushExtListResult.getDataList().get(0).getTime());
						
						// 合并参数1 本地公告列表, 参数2 网络公告列表
						List<PushExt> ggPushExtList = ListUtils.merge(oldPushExtList, pushExtListResult.getDataList());
						// 保存后台公告列表
						if (ggPushExtList != null && ggPushExtList.size() > 0)
							DataCache.saveGgPushExtList(ggPushExtList);

						// The merged list replaces the shown list even when it is null or empty,
						// although it is then not saved.
						messages = ggPushExtList;
						adapter.notifyDataSetChanged();
					}
					// The refresh ends whether or not new items arrived.
					setRefreshSuccess();
				}

				@Override
				public final void onFailure(BaseResult result) {
					setRefreshFail();
				}
			});
		} else {
			// Logged-out users get no request; the refresh is closed at once so the indicator does
			// not stay spinning.
			setRefreshSuccess();
		}
	}
	
}
