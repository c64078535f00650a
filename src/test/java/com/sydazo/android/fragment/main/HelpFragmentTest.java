/*
 * Checks that the help tab, index 2, pages the main pager there and loads the server's help.html
 * into its WebView.
 */
package com.sydazo.android.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;
import com.sydazo.android.StartApp;

public class HelpFragmentTest extends AppTest {
	@Test
	public void helpTabShowsTheServersHelpPage() throws Exception {
		main();
		tab(2).performClick();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		assertEquals(2, pager.getCurrentItem());
		WebView help = find(pager, WebView.class);
		assertEquals(StartApp.server.getUrl() + "/help.html", shadowOf(help).getLastLoadedUrl());
	}
}
