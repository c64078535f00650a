/*
 * Exercises the system messages page, whose three lists hold business, deal and notice messages,
 * and separately the pinned-header list. Rows are read from laid-out children, so a row counts
 * only once its list has drawn it. The first test creates messages on the server and brings them
 * in by refresh and by a PushService poll. It then deletes one message and then all, and opens a
 * deal's business. The second test opens the same page offline with nothing cached.
 */
package com.sydazo.android.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;
import com.sydazo.android.PushService;
import com.sydazo.android.StartApp;
import com.sydazo.android.cloudapi.data.Push;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.widget.main.BusinessMsgListView;
import com.sydazo.android.widget.main.DealMsgListView;
import com.sydazo.android.widget.main.NoticeMsgListView;
import com.sydazo.android.widget.pinned.PinnedHeaderListView;
import com.sydazo.android.widget.refresh.ZrcListView;

public class SystemMessageFragmentTest extends AppTest {
	/** The titles of the rows that the list shows. */
	private static List<String> rows(View list) {
		ListView l = find(list, ListView.class);
		List<String> titles = new ArrayList<>();
		// Only laid-out children are read, and none while the list is hidden, so a list swapped
		// for its empty view gives an empty result. Children without a title view are skipped.
		for (int i = 0; l.getVisibility() == View.VISIBLE && i < l.getChildCount(); i++) {
			TextView t = l.getChildAt(i).findViewById(R.id.txt_sys_msg_title);
			if (t != null) titles.add(t.getText().toString());
		}
		return titles;
	}

	/** Opens the messages from the home screen's shortcut. */
	private View open() throws Exception {
		return open(main.findViewById(R.id.txt_sys_msg), SystemMessageFragment.class).getView();
	}

	/**
	 * Pairs the action that raises a dialog with the no-argument confirm() that answers it, so a
	 * click and its answer read as one step.
	 */
	private static void confirm(Runnable ask) {
		ask.run();
		confirm();
	}

	@Test
	public void listsRefreshAMessageOpensItsBusinessOneOrAllAreDeleted() throws Exception {
		int[] biz = businesses("3201");
		View page = open();
		// The bid is chosen on StartApp.server, so a deal message exists for biz[1].
		bid(biz[1]);
		StartApp.server.chooseBid(biz[1]);
		ZrcListView business = find(page, BusinessMsgListView.class), deal = find(page, DealMsgListView.class),
				notice = find(page, NoticeMsgListView.class);
		// The business and notice lists fill when the page opens. The deal list shows the new deal
		// only after an explicit refresh.
		await(() -> rows(business).size() == 2 && rows(notice).size() == 2);
		deal.refresh();
		await(() -> rows(deal).size() == 1);
		// a message made while the page is open shows after the push poll, without a pull or reopening;
		// push times are whole seconds, so it is made in a later second than the saved one
		bid(biz[0]);
		await(() -> System.currentTimeMillis() / 1000 > DataCache.getBindPushTime());
		StartApp.server.chooseBid(biz[0]);
		// Starting the service and advancing the main looper by 20 seconds lets its poll run
		// without real waiting.
		Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		await(() -> rows(deal).size() == 2);
		assertEquals(List.of("新货源：南京至镇江 煤炭1500吨", "新货源：南京至武汉 钢材2000吨"), rows(business));
		assertEquals(List.of("恭喜中标：南京至镇江 煤炭1500吨", "恭喜中标：南京至武汉 钢材2000吨"), rows(deal));
		assertTrue(rows(notice).get(0).startsWith("平台服务升级公告"));
		assertFalse(business.isRefreshing() || deal.isRefreshing() || notice.isRefreshing());

		ListView list = find(business, ListView.class);
		// Deleting row 1 removes that message from both the list and the cache, leaving biz[0]'s.
		confirm(() -> list.getChildAt(1).findViewById(R.id.img_sys_msg_del).performClick());
		await(() -> rows(business).size() == 1);
		assertEquals("新货源：南京至镇江 煤炭1500吨", rows(business).get(0));
		List<Push> cached = DataCache.getBusinessPushList();
		assertEquals(1, cached.size());
		assertEquals(biz[0], cached.get(0).getId());
		// The last row clears the whole list once confirmed. The cache entry then becomes null,
		// not an empty list.
		confirm(() -> list.performItemClick(null, list.getCount() - 1, 0));
		await(() -> rows(business).isEmpty());
		assertNull(DataCache.getBusinessPushList());

		ListView deals = find(deal, ListView.class);
		// Opening a deal message marks its cached entry as read.
		deals.performItemClick(deals.getChildAt(1), 1, 0);
		await(() -> shown() instanceof BusinessDetailsFragment
				&& "南京至武汉 钢材2000吨".contentEquals(((TextView) main.findViewById(R.id.txt_business_title)).getText()));
		assertTrue(DataCache.getBindPushList().get(1).isRead());
	}

	@Test
	public void offlineWithNothingCachedRefreshesEndAndClearAllDoesNoHarm() throws Exception {
		loggedInMain();
		offline();
		View page = open();
		List<ZrcListView> lists = List.of(find(page, BusinessMsgListView.class), find(page, DealMsgListView.class),
				find(page, NoticeMsgListView.class));
		// Offline, every refresh must end rather than hang.
		await(() -> lists.stream().noneMatch(ZrcListView::isRefreshing));
		for (ZrcListView z : lists) {
			ListView l = find(z, ListView.class);
			// The last row's clear action, when confirmed on an empty list, still leaves the empty
			// view showing.
			confirm(() -> l.performItemClick(null, l.getCount() - 1, 0));
			assertEquals(View.VISIBLE, z.getEmptyView().getVisibility());
		}
	}

	/** Rows that pinning hid show again once the list scrolls with nothing to pin (here: no pinned-header adapter). */
	@Test
	public void pinnedHeaderListShowsItsRowsAgainWhenNothingIsPinned() {
		PinnedHeaderListView pinned = new PinnedHeaderListView(Robolectric.buildActivity(Activity.class).setup().get(), null);
		ListView l = find(pinned, ListView.class);
		l.setAdapter(new ArrayAdapter<>(l.getContext(), android.R.layout.simple_list_item_1, Collections.nCopies(30, "row")));
		Runnable layout = () -> {
			// At 200 by 300 pixels only some of the 30 rows are laid out as children.
			pinned.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
			pinned.layout(0, 0, 200, 300);
		};
		layout.run();
		// Hides the laid-out rows; setSelection(5) and another layout must make them visible
		// again.
		for (int i = 0; i < l.getChildCount(); i++) l.getChildAt(i).setVisibility(View.INVISIBLE);
		l.setSelection(5);
		layout.run();
		assertEquals(5, l.getFirstVisiblePosition());
		for (int i = 0; i < l.getChildCount(); i++) assertEquals(View.VISIBLE, l.getChildAt(i).getVisibility());
	}
}
