/*
 * Checks the four main tabs' titles and paging while logged out, and that the settings tab instead
 * shows a toast and opens the login. A SlidingTabLayout built with no custom tab view is then laid
 * out at 400 by 100 pixels, to check that plain text tabs also split the width evenly.
 */
package com.sydazo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;
import com.sydazo.android.widget.slidingtabs.SlidingTabLayout;

public class MainActivityTest extends AppTest {
	@Test
	public void fourTabsAndSettingsWhileLoggedOutOpensLogin() throws Exception {
		main();
		String[] titles = main.getResources().getStringArray(R.array.radio_tabs_text);
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		// Going from tab 3 down to 0 means each click moves the pager away from the page it was
		// on; tab 1 is skipped because while logged out it opens the login instead of paging.
		for (int i = 3; i >= 0; i--) {
			assertEquals(titles[i], ((TextView) tab(i).findViewById(R.id.tab_text)).getText().toString());
			if (i == 1) continue;
			tab(i).performClick();
			assertEquals(i, pager.getCurrentItem());
			// Tabs that only page must start no activity.
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		tab(1).performClick();
		assertEquals("您还没有登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, following(main).getClass());

		// without the custom tab layout the tabs are plain texts, which share the width too
		SlidingTabLayout plain = new SlidingTabLayout(main);
		// Uses the main pager's adapter, so the strip gets the same four titles.
		plain.populateTabStrip(pager.getAdapter());
		plain.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		plain.layout(0, 0, 400, 100);
		plain.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
		// Child 0 is the tab strip, and its fourth tab gets 400 / 4 = 100 pixels.
		assertEquals(100, ((ViewGroup) plain.getChildAt(0)).getChildAt(3).getWidth());
	}
}
