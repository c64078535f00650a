/*
 * Drives the My business list and the business details page against a StubServer started for each
 * test. The app's screens are used for some steps, and call() is used for others that go straight
 * to the server and never touch the screens. page() waits for a freshly built list and keeps its
 * view in list, so each later page() call returns only once that view has been replaced. filter,
 * details and unreadDot all read that kept list, so they are valid only after a myBusiness() or
 * page() call. The tests cover bidding, proof photos, tab filters, forward-only logistics updates,
 * rating after payment and cancelling a won bid.
 */
package com.sydazo.android.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;
import com.sydazo.android.cloudapi.params.IdParams;
import com.sydazo.android.cloudapi.params.LogisticsParams;
import com.sydazo.android.cloudapi.result.BusinessDetailsResult;
import com.sydazo.android.framework.widget.dialog.LoadingDialog;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.util.JsonUtils;

import stubserver.StubServer;

public class MyBusinessFragmentTest extends AppTest {
	/** A stand-in of its own for each test: an offer won here is closed to every other ship. */
	private StubServer owner;
	/**
	 * The list view of the last page loaded by page(). It is null until the first load. It is
	 * compared by identity, so a reloaded page can be told apart from the one already read.
	 */
	private View list;

	@Before
	public void ownStandIn() {
		owner = StubServer.start(0);
		// Setting server.url before the test acts points the app's requests at this test's own
		// server.
		System.setProperty("server.url", owner.getUrl());
	}

	@After
	public void stopStandIn() {
		// Stopping the server after each test keeps one test's businesses and bids from reaching
		// the next.
		owner.stop();
	}

	/** As the ship's owner does on another phone. */
	private void logistics(int id, int state) throws InterruptedException {
		// Changes the state on the server only, so a page already shown in the app still holds the
		// old state until it reloads.
		call(BaseResult.class, "updateBusinessStatus", "GooddShip", JsonUtils.toJson(new LogisticsParams(id, state)));
	}

	private int logistics(int id) throws InterruptedException {
		// Reads the state the server holds now, whatever the app displays.
		return call(BusinessDetailsResult.class, "getMyBusinessDetail", "GooddShip", JsonUtils.toJson(new IdParams(id)))
				.getData().getLogistics();
	}

	/** Waits for a newly shown My business page to load; gives the states in its rows. */
	private List<String> page() throws InterruptedException {
		// All four checks must pass. The My business fragment is on top and resumed. Its list view
		// is a different object from the one kept last time, so the previous page does not count.
		// Its SwipeRefreshLayout has stopped refreshing, so the rows read below come from a
		// finished load.
		await(() -> shown() instanceof MyBusinessFragment && shown().isResumed() && view(R.id.list_view_my_business) != list
				&& !((SwipeRefreshLayout) view(R.id.list_view_my_business)).isRefreshing());
		// Kept for the next page() wait and for the row helpers.
		list = view(R.id.list_view_my_business);
		return rows(list, R.id.txt_business_status);
	}

	private List<String> myBusiness() throws InterruptedException {
		main.findViewById(R.id.txt_my_business).performClick();
		return page();
	}

	private List<String> filter(int id) {
		// The rows are read straight after the tap, with no wait, so the filter applies to the
		// list already loaded. Titles rather than states are returned, so each tab's rows can be
		// named.
		view(id).performClick();
		return rows(list, R.id.txt_business_info);
	}

	private void details(int row) throws InterruptedException {
		// Clicks by position in the kept list. The wait ends only once the details page has filled
		// in its title.
		find(list, ListView.class).performItemClick(null, row, 0);
		await(() -> shown() instanceof BusinessDetailsFragment && text(R.id.txt_business_title).length() > 0);
	}

	private int unreadDot(int row) {
		ListView l = find(list, ListView.class);
		// Builds a fresh row view from the adapter instead of reading a laid-out child, so the dot
		// reflects the adapter's data even for a row not on screen.
		return l.getAdapter().getView(row, null, l).findViewById(R.id.img_unread_business).getVisibility();
	}

	private void cancel() {
		// The cancel button asks first, and confirm() answers that dialog.
		view(R.id.btn_business_cancel_bind).performClick();
		confirm();
	}

	@Test
	public void detailsOfANewBusinessWithoutProofLetTheShipBid() throws Exception {
		businesses("3201");
		// A new business starts unreplied, with its unread dot shown on row 0.
		assertEquals(Arrays.asList("未应", "未应"), myBusiness());
		assertEquals(View.VISIBLE, unreadDot(0));
		details(0);
		assertEquals("南京至镇江 煤炭1500吨", text(R.id.txt_business_title));
		assertEquals("船名：苏货1", text(R.id.txt_business_details_ship_name));
		assertTrue(text(R.id.txt_business_details).contains("装货港：南京"));
		assertEquals("13800250105", text(R.id.txt_business_mobile));
		settle();
		view(R.id.btn_business_set_bind).performClick();
		// Bidding returns to a reloaded list where row 0 now reads replied and its dot is hidden.
		assertEquals(Arrays.asList("已应", "未应"), page());
		assertEquals("应标成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, unreadDot(0));
	}

	@Test
	public void aProofPhotoUploadsWhileItsProgressShowsAndAnUnreadablePhotoIsToldAsFailed() throws Exception {
		businesses("3201");
		myBusiness();
		details(0);
		settle();
		Fragment page = shown();
		// A result carrying a Bitmap under "data" is uploaded. The loading dialog must be showing
		// straight away and gone once the success alert appears.
		page.onActivityResult(1, 1, new Intent().putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)));
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("上传成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing()));
		// A picture picked from an app that gives no file path for it.
		page.onActivityResult(2, 2, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The failure toast is checked without waiting.
		assertEquals("上传照片失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabsFilterWonRepliedAndUnrepliedBusinessesAndATapOpensTheRowShown() throws Exception {
		int[] ids = businesses("3201", "3402");
		bid(ids[0]);
		bid(ids[1]);
		// Both businesses get a bid but only the first is chosen, so the three rows read won,
		// replied and unreplied.
		owner.chooseBid(ids[0]);
		assertEquals(Arrays.asList("已中", "已应", "未应"), myBusiness());
		assertEquals(Collections.singletonList("芜湖至上海 水泥3000吨"), filter(R.id.txt_my_business_tab_win));
		assertEquals(Collections.singletonList("南京至镇江 煤炭1500吨"), filter(R.id.txt_my_business_tab_replied));
		assertEquals(Collections.singletonList("南京至武汉 钢材2000吨"), filter(R.id.txt_my_business_tab_no_reply));
		// Under the no-reply tab, row 0 is the only unreplied business, so the tap opens the row
		// the filter showed and not the first row of the full list.
		details(0);
		assertEquals("南京至武汉 钢材2000吨", text(R.id.txt_business_title));
		main.onBackPressed();
		// Going back reloads the page, but the no-reply filter still holds, leaving one row.
		assertEquals(Collections.singletonList("未应"), page());
	}

	@Test
	public void logisticsMoveOnlyForwardAndPaymentOpensTheRating() throws Exception {
		int id = businesses("3201")[0];
		bid(id);
		owner.chooseBid(id);
		myBusiness();
		details(0);
		Spinner states = (Spinner) view(R.id.spinner_logistic_status);
		assertEquals(View.VISIBLE, states.getVisibility());
		assertEquals(View.VISIBLE, view(R.id.btn_business_cancel_bind).getVisibility());
		// Spinner position 2 moves the won business to state 2. Position and state match here: 2
		// gives 2, and 5 later gives 5. The cancel button goes once the change is accepted.
		states.setSelection(2);
		await(() -> view(R.id.btn_business_cancel_bind).getVisibility() == View.GONE);
		// The lower position 1 is not applied, and the server still holds 2.
		states.setSelection(1);
		settle();
		assertEquals(2, logistics(id));
		// The server is moved to 3 while the page still shows 2, so picking 3 is no longer a
		// forward step and is refused with a toast.
		logistics(id, 3);
		states.setSelection(3);
		awaitToast("修改物流状态失败！物流状态只能向前更新");
		// Position 5 opens the rating form and is stored on the server as state 5.
		states.setSelection(5);
		await(() -> view(R.id.layout_add_comment).getVisibility() == View.VISIBLE);
		assertEquals(5, logistics(id));
	}

	@Test
	public void aRatingOfAPaidBusinessShowsAsItsComment() throws Exception {
		int id = businesses("3201")[0];
		bid(id);
		owner.chooseBid(id);
		// The business is paid before the app loads it, so the details open straight onto the
		// rating form with no comment shown yet.
		logistics(id, 5);
		myBusiness();
		details(0);
		await(() -> view(R.id.layout_add_comment).getVisibility() == View.VISIBLE
				&& view(R.id.layout_show_comment).getVisibility() == View.GONE);
		((RatingBar) view(R.id.rating_bar)).setRating(4);
		((EditText) view(R.id.et_business_comment)).setText("准时付款");
		// Submitting returns to a reloaded list, and page() waits for it before the toast is
		// checked.
		view(R.id.btn_submit_comment).performClick();
		page();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		details(0);
		// Reopening the details shows the stored comment with its label, rating 4, and no form.
		await(() -> text(R.id.txt_ship_comment).length() > 0);
		assertEquals(View.VISIBLE, view(R.id.layout_show_comment).getVisibility());
		assertEquals("评价内容：准时付款", text(R.id.txt_ship_comment));
		assertEquals(4, ((RatingBar) view(R.id.rating_bar_ship)).getRating(), 0);
		assertEquals(View.GONE, view(R.id.layout_add_comment).getVisibility());
	}

	@Test
	public void cancellingAWonBidReopensItButIsRefusedOnceTheShipHasSailed() throws Exception {
		int id = businesses("3201")[0];
		bid(id);
		owner.chooseBid(id);
		myBusiness();
		details(0);
		// Cancelling a won bid reopens the business, so both rows read unreplied again.
		cancel();
		assertEquals(Arrays.asList("未应", "未应"), page());
		assertEquals("取消中标成功", ShadowToast.getTextOfLatestToast());
		// The second round wins again. The details are opened before the server is set to state 2,
		// so the page still offers cancel while the server already holds 2.
		bid(id);
		owner.chooseBid(id);
		details(0);
		logistics(id, 2);
		cancel();
		// The refusal leaves state 2 on the server.
		awaitToast("取消中标失败！船只已离港，不能取消中标");
		assertEquals(2, logistics(id));
	}
}
