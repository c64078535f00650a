package com.sydazo.android.fragment.main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sydazo.android.AppTest;
import com.sydazo.android.StartApp;
import com.sydazo.android.activity.MainActivity;
import com.sydazo.android.cloudapi.data.Push;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.widget.main.BusinessMsgListView;
import com.sydazo.android.widget.main.DealMsgListView;
import com.sydazo.android.widget.main.NoticeMsgListView;

public class SystemMessageFragmentTest extends AppTest {
	private MainActivity main;

	/** A call to the server stand-in as the user's ship reports or the cargo owner's side make it; gives its "msg". */
	private static JsonElement api(String act, String key, Map<String, Object> value) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(StartApp.server.getUrl() + "/index.php?act=AppApi." + act).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write((key + "=" + URLEncoder.encode(new Gson().toJson(value), UTF_8)).getBytes(UTF_8));
		try (Reader r = new InputStreamReader(c.getInputStream(), UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject().get("msg");
		}
	}

	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) return t;
		}
		return null;
	}

	/** The titles of the rows that the list shows. */
	private static List<String> rows(View list) {
		ListView l = find(list, ListView.class);
		List<String> titles = new ArrayList<>();
		for (int i = 0; l.getVisibility() == View.VISIBLE && i < l.getChildCount(); i++) {
			TextView t = l.getChildAt(i).findViewById(R.id.txt_sys_msg_title);
			if (t != null) titles.add(t.getText().toString());
		}
		return titles;
	}

	private static List<Integer> ids(List<Push> pushes) {
		List<Integer> ids = new ArrayList<>();
		for (Push p : pushes) ids.add(p.getId());
		return ids;
	}

	private Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_main);
	}

	/** Logs a new user in on the main screen, runs the setup, then opens the messages from the home shortcut. */
	private View open(boolean withPushes) throws Exception {
		main = (MainActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		registerAndLogin(main);
		if (withPushes) {
			int uid = AppAccountManager.getCurrentUserId();
			api("updateShip", "Ship", Map.of("user_id", uid, "no", "苏货" + uid));
			JsonElement shipd = api("getShipList", "ShipUser", Map.of("user_id", uid, "list_type", 0)).getAsJsonArray().get(0);
			api("updateShipd", "ShipD", Map.of("id", shipd.getAsJsonObject().get("id"), "location", "3201"));
		}
		main.findViewById(R.id.txt_sys_msg).performClick();
		await(() -> shown() instanceof SystemMessageFragment);
		return shown().getView();
	}

	private static void confirm(Runnable ask) {
		ask.run();
		ShadowDialog.getLatestDialog().findViewById(com.sydazo.android.R.id.btn_standard_dialog_confirm).performClick();
	}

	@Test
	public void listsRefreshAMessageOpensItsBusinessOneOrAllAreDeleted() throws Exception {
		View page = open(true);
		int uid = AppAccountManager.getCurrentUserId();
		JsonArray biz = api("getMyBusinessList", "GooddShip", Map.of("user_id", uid)).getAsJsonArray();
		JsonElement won = biz.get(1).getAsJsonObject().get("id");
		api("setBid", "GooddShip", Map.of("id", won, "bidden", 1));
		StartApp.server.chooseBid(won.getAsInt());
		View business = find(page, BusinessMsgListView.class), deal = find(page, DealMsgListView.class),
				notice = find(page, NoticeMsgListView.class);
		await(() -> rows(business).size() == 2 && rows(notice).size() == 2);
		((DealMsgListView) deal).refresh();
		await(() -> rows(deal).size() == 1);
		assertEquals(List.of("新货源：南京至镇江 煤炭1500吨", "新货源：南京至武汉 钢材2000吨"), rows(business));
		assertEquals(List.of("恭喜中标：南京至武汉 钢材2000吨"), rows(deal));
		assertTrue(rows(notice).get(0).startsWith("平台服务升级公告"));
		assertFalse(((BusinessMsgListView) business).isRefreshing() || ((DealMsgListView) deal).isRefreshing()
				|| ((NoticeMsgListView) notice).isRefreshing());

		ListView list = find(business, ListView.class);
		confirm(() -> list.getChildAt(1).findViewById(R.id.img_sys_msg_del).performClick());
		await(() -> rows(business).size() == 1);
		assertEquals("新货源：南京至镇江 煤炭1500吨", rows(business).get(0));
		assertEquals(List.of(biz.get(0).getAsJsonObject().get("id").getAsInt()), ids(DataCache.getBusinessPushList()));
		confirm(() -> list.performItemClick(null, list.getCount() - 1, 0));
		await(() -> rows(business).isEmpty());
		assertNull(DataCache.getBusinessPushList());

		ListView deals = find(deal, ListView.class);
		deals.performItemClick(deals.getChildAt(0), 0, 0);
		await(() -> shown() instanceof BusinessDetailsFragment
				&& "南京至武汉 钢材2000吨".contentEquals(((TextView) main.findViewById(R.id.txt_business_title)).getText()));
		assertTrue(DataCache.getBindPushList().get(0).isRead());
	}
}
