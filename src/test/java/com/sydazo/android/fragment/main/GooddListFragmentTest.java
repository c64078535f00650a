/*
 * Tests the cargo list opened from the home page's more link while logged in: searching, opening
 * details, the dial button and pull to refresh. openList waits until all six cargo rows show,
 * search waits until the list shrinks, and details opens a row and waits until its name is filled.
 * The dial button's target depends on the user's ships: no ship opens the ship list, a ship with
 * no status update opens the status list, and an updated ship dials the owner.
 */
package com.sydazo.android.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;

public class GooddListFragmentTest extends AppTest {
	/**
	 * The list's SwipeRefreshLayout, set by openList and read by the other helpers.
	 */
	private SwipeRefreshLayout goods;

	/** Logs in and opens the cargo list from home, once all its loads are done. */
	private void openList() throws Exception {
		loggedInMain();
		goods = (SwipeRefreshLayout) open(main.findViewById(R.id.txt_more_goodd), GooddListFragment.class).getView()
				.findViewById(R.id.list_view_goodd_list2);
		settle();
		// Six rows is the unfiltered list, which search and refresh compare against.
		assertEquals(6, rows(goods, R.id.txt_ship_list_ship_name).size());
	}

	private void search(String text) throws InterruptedException {
		((EditText) main.findViewById(R.id.ed_view_goodd_Search)).setText(text);
		main.findViewById(R.id.btn_view_goodd_Search).performClick();
		// The wait only succeeds when the search matches fewer than six rows.
		await(() -> rows(goods, R.id.txt_ship_list_ship_name).size() < 6);
	}

	private void details(int row) throws InterruptedException {
		// Clicks by position with a null view and id 0.
		find(goods, ListView.class).performItemClick(null, row, 0);
		await(() -> shown() instanceof GooddDetailsFragment && text(R.id.txt_good_name).length() > 0);
	}

	@Test
	public void searchFindsCargoByTitleWhoseDetailsDialLeadsToAddingAShip() throws Exception {
		openList();
		search("南京");
		// Two matches in this order, so details(1) opens the second.
		assertEquals(Arrays.asList("南京至镇江 煤炭1500吨", "南京至武汉 钢材2000吨"), rows(goods, R.id.txt_ship_list_ship_name));
		details(1);
		assertEquals("南京至武汉 钢材2000吨", text(R.id.txt_good_name));
		assertEquals("2024-06-03", text(R.id.txt_pub_date));
		assertEquals("武汉", text(R.id.txt_end_bay));
		assertEquals("2000吨", text(R.id.txt_tonage));
		open(view(R.id.btn_gdd_dial), ShipListFragment.class);
		assertEquals("请先添加船只并且更新船盘信息，让货主知道您的运能", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dialAsksForTheShipStatusUntilItIsUpdatedThenDialsTheOwner() throws Exception {
		openList();
		int shipd = addShip();
		details(0);
		// With a ship but no reported status, dial opens the status list with its own toast.
		open(view(R.id.btn_gdd_dial), ShipStatusListFragment.class);
		assertEquals("请先更新船盘信息，让货主知道您的运能", ShadowToast.getTextOfLatestToast());
		// Reports a status for the new ship, then goes back to the details, which reload before
		// dial is tried again.
		report(shipd, "3101");
		main.onBackPressed();
		await(() -> shown() instanceof GooddDetailsFragment && text(R.id.txt_good_name).length() > 0);
		view(R.id.btn_gdd_dial).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Once the ship is updated, dial starts ACTION_DIAL with the cargo owner's number.
		assertEquals("tel:13800556106", dial.getDataString());
	}

	@Test
	public void pullToRefreshReloadsTheListAndEnds() throws Exception {
		openList();
		search("九江");
		long t = SystemClock.uptimeMillis();
		// A press at y 10 then a move to y 1000 is a 990 pixel downward pull, which starts the
		// refresh at once.
		goods.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		goods.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 1000, 0));
		assertTrue(goods.isRefreshing());
		await(() -> !goods.isRefreshing());
		// The refresh brings back all six rows, so the earlier search filter is not kept.
		assertEquals(6, rows(goods, R.id.txt_ship_list_ship_name).size());
	}
}
