/*
 * Polls three push feeds every 20 seconds while a user is logged in: getGgPushList,
 * getBusinessPushList and getBindPushList on CloudApi. Each request sends the feed's stored last
 * time, or a fixed fallback time in seconds. When there are new items, it shows a notification,
 * stores the first item's time, merges the items into the cached list and posts HAS_NEW_MESSAGE.
 * The Gg and business requests start together. The bind request runs only after the business one
 * finishes and is passed whether business had new data.
 */
package com.sydazo.android;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.sydazo.android.activity.MainActivity;
import com.sydazo.android.cloudapi.data.Push;
import com.sydazo.android.cloudapi.data.PushExt;
import com.sydazo.android.cloudapi.http.CloudApi;
import com.sydazo.android.cloudapi.params.UserTimeZbParams;
import com.sydazo.android.cloudapi.params.UserTimeSyParams;
import com.sydazo.android.cloudapi.params.UserTimeGgParams;
import com.sydazo.android.cloudapi.result.PushExtListResult;
import com.sydazo.android.cloudapi.result.PushListResult;
import com.sydazo.android.common.ListUtils;
import com.sydazo.android.common.NotificationHelper;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.framework.event.EventCenter;
import com.sydazo.android.framework.observer.EventType;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;

import java.util.Calendar;
import java.util.List;

public class PushService extends Service {

	/**
	 * Message what == 1 is the only poll message. Each handled tick schedules the next one, so
	 * polling runs until onDestroy removes it.
	 */
	private Handler pollHandler = new Handler() {

		@Override
		public final void handleMessage(Message msg) {
			if (msg.what == 1) {
				
				Log.d("xh", "请求Push");
				
				//登陆之后才轮询
				if (AppAccountManager.isLoggedIn()) {
					// A logged-out tick skips the requests but still reschedules below, so polling
					// picks up once a login happens.
					requestPushes();
				}

				// Removing before sending leaves at most one pending poll, even if several
				// onStartCommand calls queued extras.
				pollHandler.removeMessages(1);
				pollHandler.sendEmptyMessageDelayed(1, 20000);
			}
		}
		
	};
	
	//请求公告和生意消息，生意消息请求结束后再请求中标消息
	private void requestPushes() {
		// The callback merges new items into this snapshot, not into whatever the cache holds when
		// the response arrives.
		final List<PushExt> pushExtCachedData = DataCache.getGgPushExtList();
		
		Long lastTime = DataCache.getGgPushExtTime();
		// Calendar.set(year, month, day) keeps the current time of day, so the fallback is that
		// day at now's clock time, divided from millis down to seconds.
		Calendar calendar = Calendar.getInstance();
		calendar.set(2014, Calendar.JANUARY, 1);
		UserTimeGgParams params = new UserTimeGgParams(
				AppAccountManager.getCurrentUserId(), 
				lastTime != null ? lastTime.longValue() : calendar.getTimeInMillis() / 1000);
		// This request is not chained to the business request below, and the two may finish in
		// either order.
		CloudApi.getGgPushList(params).execute(new ResultCallback(){

			private final List pushCacheList = pushExtCachedData;
			
			@Override
			public void onSuccess(BaseResult result) {
				PushExtListResult pushResult = (PushExtListResult) result;
				boolean hasNewData = pushResult.getDataList() != null && pushResult.getDataList().size() > 0;
				if (hasNewData) {
					// The text counts the new items, and the title comes from the first item. The
					// last argument is 2 here, and 0 and 1 in the other feeds.
					NotificationHelper.showNotification(PushService.this, MainActivity.class, 
							"您有" + pushResult.getDataList().size() + "条新的公告消息！", pushResult.getDataList().get(0).getTitle(), 2);
					// The first returned item's time becomes this feed's starting time on the next
					// poll.
					DataCache.saveGgPushExtTime(
							pushResult.getDataList().get(0).getTime());
					// The merged list is saved only if it is non-empty.
					List<PushExt> newList = ListUtils.merge(pushCacheList, pushResult.getDataList());
					if (newList != null && newList.size() > 0) {
						DataCache.saveGgPushExtList(newList);
					}
					EventCenter.getInstance().post(EventType.HAS_NEW_MESSAGE);
				}
			}

			// Nothing is saved on failure, so the next tick retries with the same start time.
			@Override
			public void onFailure(BaseResult result) {
			}
			
		});
		
		final List<Push> pushCachedData = DataCache.getBusinessPushList();
		
		// Reuses the calendar set above for the same fallback time.
		lastTime = DataCache.getBusinessPushTime();
		final UserTimeSyParams businessParams = new UserTimeSyParams(
				AppAccountManager.getCurrentUserId(), 
                lastTime != null ? lastTime.longValue() : calendar.getTimeInMillis() / 1000);
		CloudApi.getBusinessPushList(businessParams)
			.execute(new ResultCallback(){
				
				private final List pushCacheList = pushCachedData;

				@Override
				public void onSuccess(BaseResult result) {
					PushListResult pushResult = (PushListResult) result;
					boolean hasNewData = pushResult.getDataList() != null && pushResult.getDataList().size() > 0;
					if (hasNewData) {
						NotificationHelper.showNotification(PushService.this, MainActivity.class, 
								"您有" + pushResult.getDataList().size() + "条新的生意消息！", pushResult.getDataList().get(0).getTitle(), 0);
						DataCache.saveBusinessPushTime(
								pushResult.getDataList().get(0).getTime());
						List<Push> newList = ListUtils.merge(pushCacheList, pushResult.getDataList());
						if (newList != null && newList.size() > 0) {
							DataCache.saveBusinessPushList(newList);
						}
						EventCenter.getInstance().post(EventType.HAS_NEW_MESSAGE);
					}
					// Success always goes on to the bind request, passing whether business had new
					// data.
					requestBindPushes(hasNewData);
				}

				@Override
				public void onFailure(BaseResult result) {
					// Failure still triggers the bind request, reporting no new business data.
					requestBindPushes(false);
				}
				
			});
	}
	
	//hadData: 生意消息是否有新数据
	private void requestBindPushes(final boolean hadData) {
		// Same snapshot pattern as above: the merge uses the cache as it was before this request.
		final List<Push> bindPushCachedData = DataCache.getBindPushList();
		
		Long lastTime = DataCache.getBindPushTime();
		Calendar calendar = Calendar.getInstance();
		calendar.set(2014, Calendar.JANUARY, 1);
		final UserTimeZbParams params = new UserTimeZbParams(
				AppAccountManager.getCurrentUserId(), 
            	lastTime != null ? lastTime.longValue() : calendar.getTimeInMillis() / 1000);
		CloudApi.getBindPushList(params)
			.execute(new ResultCallback(){
				
				private final List bindPushCacheList = bindPushCachedData;

				@Override
				public void onSuccess(
						BaseResult result) {
					PushListResult pushResult = (PushListResult) result;
					boolean hasNewData = pushResult.getDataList() != null && pushResult.getDataList().size() > 0;
					if (hasNewData) {
						NotificationHelper.showNotification(PushService.this, MainActivity.class, 
								"您有" + pushResult.getDataList().size() + "条新的中标消息！", pushResult.getDataList().get(0).getTitle(), 1);
						DataCache.saveBindPushTime(
								pushResult.getDataList().get(0).getTime());
						List<Push> newList = ListUtils.merge(bindPushCacheList, pushResult.getDataList());
						if (newList != null && newList.size() > 0) {
							DataCache.saveBindPushList(newList);
						}
					}
					// Posts when either feed had new data. When hadData is true, this comes after
					// the post the business callback already made.
					if (hadData || hasNewData) {
						EventCenter.getInstance().post(EventType.HAS_NEW_MESSAGE);
					}
				}

				@Override
				public void onFailure(
						BaseResult result) {
					// The bind request failed, but new business data is still announced.
					if (hadData) {
						EventCenter.getInstance().post(EventType.HAS_NEW_MESSAGE);
					}
				}
				
			});
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start adds a delayed poll, and handleMessage removes the duplicates before it
		// reschedules; onDestroy removes the messages when the service stops.
		pollHandler.sendEmptyMessageDelayed(1, 20000);
		// Service's default return is sticky, so the system may restart the service after killing
		// it, and that start queues a new poll.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Without this, the handler would keep rescheduling polls after the service is gone.
		pollHandler.removeMessages(1);
		super.onDestroy();
	}
	

}
