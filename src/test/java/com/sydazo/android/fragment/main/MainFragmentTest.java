/*
 * Tests the home fragment: its five latest cargo rows, its four banner ads, and that detaching and
 * reattaching it leaves the count of timer threads unchanged. It also checks that each home
 * shortcut shows a toast and opens the login while logged out, and opens its own fragment after
 * login.
 */
package com.sydazo.android.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;
import com.sydazo.android.StartApp;
import com.sydazo.android.activity.LoginActivity;

public class MainFragmentTest extends AppTest {
	/** The timers (the banner's) that run in this process. */
	private static long timers() {
		// Counts live threads with a ScheduledThreadPoolExecutor frame on their stack.
		return Thread.getAllStackTraces().values().stream().filter(s -> Arrays.stream(s)
				.anyMatch(f -> f.getClassName().startsWith(ScheduledThreadPoolExecutor.class.getName()))).count();
	}

	@Test
	public void homeShowsTheLatestCargoAndTheServersAds() throws Exception {
		main();
		View goods = main.findViewById(R.id.list_view_goodd_list);
		ViewPager ads = (ViewPager) main.findViewById(R.id.guang_gao_viewpager);
		// The cargo list, the ad adapter and the first ad page load separately, so the test waits
		// for all three.
		await(() -> find(goods, ListView.class).getAdapter().getCount() == 5 && ads.getAdapter() != null && ads.getChildCount() > 0);
		List<String> titles = rows(goods, R.id.txt_ship_list_ship_name);
		assertEquals("安庆至张家港 石子4000吨", titles.get(0));
		// A cargo the full list shows is absent here, since home shows only five.
		assertFalse(titles.contains("南京至武汉 钢材2000吨"));
		assertEquals(4, ads.getAdapter().getCount());
		// The group holds one child per ad.
		assertEquals(4, ((ViewGroup) main.findViewById(R.id.group)).getChildCount());
		assertEquals(320, ((BitmapDrawable) ((ImageView) ads.getChildAt(0)).getDrawable()).getBitmap().getWidth());
		// The home view goes, as the tab pager lets it go, and comes back: its banner runs one timer again.
		long running = timers();
		FragmentManager fm = main.getSupportFragmentManager();
		// FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
		// this finds the home page at position 0.
		Fragment home = fm.findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":0");
		// Each commit is run at once with executePendingTransactions, so the view is destroyed
		// before the attach recreates it.
		fm.beginTransaction().detach(home).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(home).commit();
		fm.executePendingTransactions();
		ViewPager again = (ViewPager) home.getView().findViewById(R.id.guang_gao_viewpager);
		// A new banner pager with the thread count back at its old value means the old banner's
		// timer stopped when its replacement started.
		await(() -> again != ads && again.getAdapter() != null && timers() == running);
	}

	@Test
	public void shortcutsOpenTheLoginWhenLoggedOutAndTheirPagesWhenLoggedIn() throws Exception {
		main();
		// Shortcut ids line up by index with the fragments in pages below.
		int[] ids = { R.id.txt_update_ship, R.id.txt_my_business, R.id.txt_ship_manage, R.id.txt_sys_msg, R.id.txt_more_goodd };
		for (int id : ids) {
			ShadowToast.reset();
			main.findViewById(id).performClick();
			assertEquals("您还没有登录！", ShadowToast.getTextOfLatestToast());
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		StartApp.runUntil(() -> true, 0);
		// None of the logged-out taps opened a page in main.
		assertNull(shown());
		// Logs in within this activity, so the same shortcuts now open their pages.
		registerAndLogin(main);
		Class<?>[] pages = { ShipStatusListFragment.class, MyBusinessFragment.class, ShipListFragment.class,
				SystemMessageFragment.class, GooddListFragment.class };
		for (int i = 0; i < ids.length; i++) {
			open(main.findViewById(ids[i]), pages[i]);
		}
	}
}
