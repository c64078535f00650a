/*
 * Tests the water level list on the fourth tab: a manual refresh must end and show seven levels
 * with the same first row, both with the server reachable and after going offline.
 */
package com.sydazo.android.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.widget.ListView;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;
import com.sydazo.android.widget.main.WaterListView;

public class InfoFragmentTest extends AppTest {
	@Test
	public void waterRefreshShowsTheLevelsAndEndsAlsoWhenTheServerIsAway() throws Exception {
		loggedInMain();
		tab(3).performClick();
		WaterListView water = find(main.findViewById(R.id.main_viewpager), WaterListView.class);
		ListView list = find(water, ListView.class);
		// Round 0 runs with the server, round 1 after offline(); both must show the same levels.
		for (int away = 0; away < 2; away++) {
			if (away == 1) offline();
			water.refresh();
			assertTrue(water.isRefreshing());
			// Waits until refreshing stops and rows are laid out, so the first row can be read.
			await(() -> !water.isRefreshing() && list.getChildCount() > 0);
			assertEquals(7, list.getAdapter().getCount());
			String row = ((TextView) list.getChildAt(0).findViewById(R.id.txt_water_list)).getText().toString();
			assertTrue(row, row.startsWith("寸滩--重庆") && row.contains("水位:168.42"));
		}
	}
}
