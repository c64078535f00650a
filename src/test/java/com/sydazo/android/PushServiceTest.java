/*
 * Checks that the push service, started the way the app starts it, polls the server and posts
 * notifications. The first test logs in, runs the service and waits for a notification about two
 * new notices. It then hands that notification's intent back to the running MainActivity and
 * expects the system message page, on its third tab. The second test runs the service while logged
 * out and expects no notification until after login.
 */
package com.sydazo.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.chuanloada.android.R;
import com.sydazo.android.activity.MainActivity;
import com.sydazo.android.fragment.main.SystemMessageFragment;

public class PushServiceTest extends AppTest {
	/**
	 * Reads posted notifications through Robolectric's shadow of the system NotificationManager,
	 * so each call sees the current set.
	 */
	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Runs the service from the intent that the Application started it with, as the system does. */
	private static void startPushService() {
		// Takes the pending start request the Application made, and fails at once if that request
		// was for some other service.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushService.class.getName(), intent.getComponent().getClassName());
		// The service is built from that exact intent, so any extras the app put in it reach
		// onStartCommand; flags are 0 and the start id is 1.
		Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void newNoticesGiveANotificationThatOpensTheirMessagePage() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Keeps the activity in main, so later lookups such as the pager below search this
		// activity.
		registerAndLogin(main = c.get());
		startPushService();
		await(() -> notifications().size() > 0);
		Notification n = notifications().getAllNotifications().get(0);
		assertEquals("您有2条新的公告消息！", String.valueOf(shadowOf(n).getContentTitle()));

		// Delivers the intent saved in the notification's PendingIntent to the activity that is
		// already running, as a tap on the notification would, instead of building a new one.
		c.newIntent(shadowOf(n.contentIntent).getSavedIntent());
		await(() -> shown() instanceof SystemMessageFragment);
		// Index 2 of the message pager is the page the notice notification is expected to open.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.sys_msg_view_pager)).getCurrentItem());
	}

	@Test
	public void pollsOnlyWhileLoggedInAndKeepsPolling() throws Exception {
		startPushService();
		// Runs 21 seconds of scheduled main-looper work while logged out, so any polls due in that
		// time fire before login; the check after login shows that none of them notified.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		registerAndLogin();
		assertEquals(0, notifications().size());
		// The service started before login is still polling, and its first poll after login posts
		// exactly one notification.
		await(() -> notifications().size() == 1);
	}
}
