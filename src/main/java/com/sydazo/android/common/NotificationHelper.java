/*
 * Posts a status-bar notification that opens the given activity, with extras marking the launch as
 * coming from a notification and carrying the message type. A static counter supplies the
 * notification ids, so successive calls post separate notifications instead of replacing one.
 */
package com.sydazo.android.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sydazo.android.R;

/**
 * 通知管理类
 */
public final class NotificationHelper {
	/**
	 * Shared by all calls; starts at 19 and grows by two for each notification shown.
	 */
	private static int notificationId = 19;

	/**
	 * 显示手机通知栏信息
	 * 
	 * @param context
	 *            上下文
	 * @param cls
	 *            被启动的Activity的Class类型
	 * @param title
	 *            通知栏上显示的标题
	 * @param content
	 *            通知栏下拉后显示的内容
	 * @param msgType
	 *            消息类型
	 */
	public static void showNotification(Context context, Class<?> cls,
			String title, String content, int msgType) {
		// A null class skips everything, so nothing is posted.
		if (cls != null) {
			Intent intent = new Intent(context, cls);
			intent.putExtra("intent_from_notify", true);
			intent.putExtra("intent_msg_type", msgType);
			// This time, cut to int, becomes the request code, so pending intents from different
			// calls do not overwrite each other's extras under FLAG_UPDATE_CURRENT.
			long currentTimeMillis = System.currentTimeMillis();
			// 启动Intent
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					(int) currentTimeMillis, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// 创建通知对象
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.app_icon).setTicker(title)
					.setWhen(currentTimeMillis).setAutoCancel(true)
					.setContentTitle(title).setContentText(content)
					.setContentIntent(pendingIntent).getNotification();
			// 获取通知管理器
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels the current id, then posts under the next one; for example, the first call
			// cancels 19, posts 20 and leaves the counter at 21.
			notificationManager.cancel(notificationId++);
			// 发送通知
			notificationManager.notify(notificationId++, notification);
		}
	}
}
