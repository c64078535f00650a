/*
 * Follows a first start: the splash screen leads to the guide and finishes, and meanwhile the
 * reference data the app asks for is stored in DataCache. Tapping the start button on the guide's
 * last page opens MainActivity. A second launch of the splash goes straight to MainActivity,
 * because the guide was seen.
 */
package com.sydazo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;
import com.sydazo.android.StartApp;
import com.sydazo.android.framework.cache.DataCache;

public class AppStartTest extends AppTest {
	@Test
	public void splashLeadsToGuideOnFirstRunThenToMainWithTheDataItAskedFor() throws Exception {
		Activity splash = StartApp.launch(new Intent(Intent.ACTION_MAIN).setClassName("com.chuanloada.android",
				SplashActivity.class.getName()));
		Activity guide = following(splash);
		assertEquals(GuideActivity.class, guide.getClass());
		assertTrue(splash.isFinishing());

		// The four lists load asynchronously, so the test waits until each is non-null before
		// checking contents.
		await(() -> DataCache.getShipTypeList() != null && DataCache.getInsuranceList() != null
				&& DataCache.getCityList() != null && DataCache.getProvinceList() != null);
		assertFalse(DataCache.getShipTypeList().getDataList().isEmpty());
		assertFalse(DataCache.getInsuranceList().getDataList().isEmpty());
		// The city list holds one entry per province, so both lists have the same size.
		assertEquals(DataCache.getProvinceList().size(), DataCache.getCityList().size());

		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		// The start button exists only once the pager has built its last page, index 2.
		await(() -> guide.findViewById(R.id.start_cld) != null);
		guide.findViewById(R.id.start_cld).performClick();
		assertEquals(MainActivity.class, following(guide).getClass());

		// Launched again in the same app state, the splash skips the guide.
		Activity again = StartApp.launch(new Intent(splash, SplashActivity.class));
		assertEquals(MainActivity.class, following(again).getClass());
	}
}
