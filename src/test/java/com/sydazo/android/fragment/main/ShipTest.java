/*
 * Walks a new user through managing ships: adding a ship from My ships, editing it, and setting
 * its status (departure, destinations and remarks) on the wheel dialogs. Helpers type into and tap
 * views of the shown fragment, read rows by rebuilding them from the list adapter, and read picks
 * from WheelView dialogs. openShipList and addShip must run first, since addShip leaves the app on
 * the ship status list that openShipStatus reads. Results are checked on screen and in DataCache.
 */
package com.sydazo.android.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;
import com.sydazo.android.cloudapi.data.Ship;
import com.sydazo.android.cloudapi.data.ShipD;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.widget.wheelview.WheelView;

public class ShipTest extends AppTest {
	private void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	private void tap(int id) {
		view(id).performClick();
	}

	private ListView list() {
		return find(shown().getView(), ListView.class);
	}

	private String row(int position, int id) {
		// Asks the adapter for a fresh view of the position, so a row that is not laid out can
		// still be read.
		return ((TextView) list().getAdapter().getView(position, null, list()).findViewById(id)).getText().toString();
	}

	private int destinations() {
		// The number of destinations picked so far, as held by the grid's adapter.
		return ((GridView) view(R.id.grid_dest)).getAdapter().getCount();
	}

	private static WheelView wheel(Dialog dialog, int id) {
		return (WheelView) dialog.findViewById(id);
	}

	private static String picked(WheelView wheel) {
		// The text at the wheel's current index, which is what the user sees selected.
		return wheel.getDisplayedValues()[wheel.getCurrentItem()];
	}

	/** Logs a new user in on the main screen and opens My ships. */
	private void openShipList() throws Exception {
		loggedInMain();
		// The shortcut is awaited because it may not exist until the main screen has loaded.
		await(() -> main.findViewById(R.id.txt_ship_manage) != null);
		open(main.findViewById(R.id.txt_ship_manage), ShipListFragment.class);
	}

	/** Adds a ship from the ship list, which then leads to the ship status list. */
	private void addShip(String name) throws Exception {
		open(view(R.id.layout_add_ship), AddShipFragment.class);
		type(R.id.et_ship_name, name);
		type(R.id.et_tons, "1200");
		type(R.id.et_cabin_length, "40");
		type(R.id.et_cabin_width, "12");
		type(R.id.et_ship_port, "南京");
		// The date picker's month is zero-based, so (2015, 2, 5) is stored as 2015-03-05.
		tap(R.id.txt_ship_create_date);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2015, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Spinner shipType = (Spinner) view(R.id.spinner_ship_type), insurance = (Spinner) view(R.id.spinner_ship_insurance);
		// These two spinners fill from loaded data, so the selections wait until both have
		// entries.
		await(() -> shipType.getCount() > 0 && insurance.getCount() > 0);
		// Positions 2 and 1 come back as category "3" and insurance "2", one more than the
		// position. The driver position 1 comes back as "3".
		shipType.setSelection(2);
		insurance.setSelection(1);
		((Spinner) view(R.id.spinner_ship_driver_pos)).setSelection(1);
		tap(R.id.btn_add_ship_submit);
		awaitShown(ShipStatusListFragment.class);
	}

	private void openShipStatus(int position) throws Exception {
		// The status list has three rows once loaded for one ship. The wait keeps the click from
		// landing on an empty adapter.
		await(() -> list().getAdapter().getCount() == 3);
		list().performItemClick(null, position, 0);
		awaitShown(UpdateShipStatusFragment.class);
		// Waits until the dialog shown while the page loads has closed.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void addedShipIsListedWithThePickedValues() throws Exception {
		openShipList();
		addShip("苏航001");
		assertEquals("添加船只成功，请更新船盘。", ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		awaitShown(ShipListFragment.class);
		await(() -> list().getAdapter().getCount() == 1);
		assertEquals("苏航001", row(0, R.id.txt_ship_list_ship_name));
		// DataCache holds the saved ship, with the picks as ids and the date in year-month-day
		// form.
		Ship ship = DataCache.getShipList().getDataList().get(0);
		assertEquals("3", ship.getCategory());
		assertEquals("2", ship.getmInSuranceId());
		assertEquals("3", ship.getCabPosition());
		assertEquals("2015-03-05", ship.getmCreateDate());
		assertEquals("1200", ship.getmTons());
	}

	@Test
	public void editedShipKeepsItsIdAndTakesTheNewValues() throws Exception {
		openShipList();
		addShip("苏航002");
		main.onBackPressed();
		awaitShown(ShipListFragment.class);
		await(() -> list().getAdapter().getCount() == 1);
		// The id is kept to prove that the edit changes this ship instead of adding another.
		int id = DataCache.getShipList().getDataList().get(0).getShipId();
		list().performItemClick(null, 0, 0);
		awaitShown(AddShipFragment.class);
		// The form fills asynchronously, so the name is awaited before the spinners are read.
		await(() -> text(R.id.et_ship_name).equals("苏航002"));
		Spinner insurance = (Spinner) view(R.id.spinner_ship_insurance);
		// Each spinner shows the position picked when adding, and the date is shown as stored.
		assertEquals(2, ((Spinner) view(R.id.spinner_ship_type)).getSelectedItemPosition());
		assertEquals(1, insurance.getSelectedItemPosition());
		assertEquals(1, ((Spinner) view(R.id.spinner_ship_driver_pos)).getSelectedItemPosition());
		assertEquals("2015-03-05", text(R.id.txt_ship_create_date));

		type(R.id.et_ship_name, "苏航003");
		// Insurance position 3 is stored as "4".
		insurance.setSelection(3);
		tap(R.id.btn_add_ship_submit);
		awaitShown(ShipStatusListFragment.class);
		assertEquals("修改船只成功", ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		// Going back from the status list leaves no fragment shown, so My ships is opened again
		// from the main screen to reload it.
		await(() -> shown() == null);
		open(main.findViewById(R.id.txt_ship_manage), ShipListFragment.class);
		await(() -> list().getAdapter().getCount() == 1 && row(0, R.id.txt_ship_list_ship_name).equals("苏航003"));
		Ship ship = DataCache.getShipList().getDataList().get(0);
		assertEquals(id, ship.getShipId());
		assertEquals("4", ship.getmInSuranceId());
	}

	@Test
	public void shipStatusTakesTheDepartureAndDestinationsPickedOnTheWheels() throws Exception {
		openShipList();
		addShip("苏航010");
		// Row 1 shows the new ship, not yet updated.
		await(() -> list().getAdapter().getCount() == 3);
		assertEquals("苏航010", row(1, R.id.txt_ship_name));
		assertEquals("未更新", row(1, R.id.txt_ship_status));
		// Row 0 opens nothing: after the looper idles, the status list is still shown.
		list().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown() instanceof ShipStatusListFragment);
		openShipStatus(1);

		tap(R.id.img_location_arrow);
		Dialog from = ShadowDialog.getLatestDialog();
		WheelView province = wheel(from, R.id.id_province), city = wheel(from, R.id.id_city);
		await(() -> province.getMaxValue() > 0);
		// Province index 1 is 江苏, and city index 4 within it is 南京. Confirming writes the city
		// name and closes the dialog.
		province.setCurrentItem(1, true);
		assertEquals("江苏", picked(province));
		city.setCurrentItem(4, true);
		assertEquals("南京", picked(city));
		from.findViewById(R.id.sure).performClick();
		assertEquals("南京", text(R.id.txt_location));
		assertFalse(from.isShowing());

		tap(R.id.img_dest_arrow);
		Dialog to = ShadowDialog.getLatestDialog();
		// Only the province wheel is turned; the city wheel's list follows it, here showing 武汉.
		wheel(to, R.id.id_province).setCurrentItem(4, true);
		assertEquals("武汉", picked(wheel(to, R.id.id_city)));
		// Select adds the shown city once. Selecting it again is refused with a toast.
		to.findViewById(R.id.select).performClick();
		assertEquals(1, destinations());
		to.findViewById(R.id.select).performClick();
		assertEquals("已选过此目的地", ShadowToast.getTextOfLatestToast());
		// Each quick button adds three destinations, so the count goes from 1 to 4 to 7.
		to.findViewById(R.id.btn_shangshui).performClick();
		await(() -> destinations() == 4);
		to.findViewById(R.id.btn_xiashui).performClick();
		await(() -> destinations() == 7);
		to.findViewById(R.id.sure).performClick();
		type(R.id.et_update_ship_remarks, "可装钢材");
		tap(R.id.btn_update_ship_business_submit);
		awaitShown(ShipStatusListFragment.class);
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());

		await(() -> list().getAdapter().getCount() == 3 && row(1, R.id.txt_ship_status).equals("已更新"));
		// The cached status is index 0 of the data but row 1 on screen. 南京 is stored as 3201, and
		// the seven destinations are stored as codes in the order added, with 武汉's 4201 first.
		ShipD held = DataCache.getShipStatusList().getDataList().get(0);
		assertEquals("3201", held.getLocation());
		assertEquals("4201,3405,3402,3407,3211,3202,3205", held.getDestination());
		assertEquals("可装钢材", held.getNote());
		// Reopening the page restores the departure name and all seven destinations.
		openShipStatus(1);
		assertEquals("南京", text(R.id.txt_location));
		assertEquals(7, destinations());
		// Left before the server answers, the update still succeeds and closes no other page.
		ShadowToast.reset();
		// The toasts were reset just before, so the success read below can only come from this
		// submit.
		tap(R.id.btn_update_ship_business_submit);
		main.onBackPressed();
		settle();
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof ShipStatusListFragment);
	}

	@Test
	public void cityDialogsShowTheFirstProvincesCitiesAndSubmitNeedsBothEnds() throws Exception {
		openShipList();
		addShip("苏航020");
		openShipStatus(1);
		// With nothing picked, submit checks the destinations first and shows the toast at once.
		assertEquals("", text(R.id.txt_location));
		tap(R.id.btn_update_ship_business_submit);
		assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());

		tap(R.id.img_location_arrow);
		Dialog from = ShadowDialog.getLatestDialog();
		await(() -> wheel(from, R.id.id_province).getMaxValue() > 0);
		// Both dialogs open on the first province, 江西, and its first city, 九江.
		assertEquals("江西", picked(wheel(from, R.id.id_province)));
		assertEquals("九江", picked(wheel(from, R.id.id_city)));
		// Cancelling leaves the departure unset.
		from.cancel();

		tap(R.id.img_dest_arrow);
		Dialog to = ShadowDialog.getLatestDialog();
		assertEquals("江西", picked(wheel(to, R.id.id_province)));
		assertEquals("九江", picked(wheel(to, R.id.id_city)));
		// One select puts 九江 first in the destination grid.
		to.findViewById(R.id.select).performClick();
		assertEquals("九江", ((TextView) ((GridView) view(R.id.grid_dest)).getAdapter().getView(0, null, null)
				.findViewById(R.id.txt_dest)).getText().toString());
		to.findViewById(R.id.sure).performClick();
		// With destinations set, the missing departure is refused now, and the page stays open.
		tap(R.id.btn_update_ship_business_submit);
		awaitToast("请选择出发地");
		assertTrue(shown() instanceof UpdateShipStatusFragment);
	}
}
