/*
 * Checks that tapping the visible banner ad on the home page shows AdsFragement, loading the
 * server's help page and setting the action bar title.
 */
package com.sydazo.android.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;
import com.sydazo.android.StartApp;

public class AdsFragementTest extends AppTest {
	@Test
	public void tappedAdOpensItsPage() throws Exception {
		main();
		ViewPager banner = (ViewPager) main.findViewById(R.id.guang_gao_viewpager);
		View[] first = new View[1];
		// The banner pager also holds pages beside the shown one; this picks a page that is laid
		// out, starts at left 0 and has a click listener.
		await(() -> {
			for (int i = 0; i < banner.getChildCount(); i++) {
				View page = banner.getChildAt(i);
				if (page.getWidth() > 0 && page.getLeft() == 0 && page.hasOnClickListeners()) first[0] = page;
			}
			return first[0] != null;
		});
		first[0].performClick();
		await(() -> shown() instanceof AdsFragement);
		// find is given the main fragment container, so the WebView checked is the ad page's, not
		// one in the tab pager.
		WebView page = find(main.findViewById(R.id.fragment_container_main), WebView.class);
		assertEquals(StartApp.server.getUrl() + "/help.html", shadowOf(page).getLastLoadedUrl());
		assertEquals("长江干线货源每日更新",
				((TextView) main.findViewById(R.id.action_bar_controller).findViewById(R.id.txt_abc_title)).getText().toString());
	}
}
