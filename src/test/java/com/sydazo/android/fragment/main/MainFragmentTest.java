package com.sydazo.android.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;
import com.sydazo.android.StartApp;
import com.sydazo.android.activity.LoginActivity;
import com.sydazo.android.activity.MainActivity;
import com.sydazo.android.cloudapi.params.ListParams;
import com.sydazo.android.cloudapi.result.ShipStatusListResult;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.sdk.core.image.ImageCache;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.sydazo.android.sdk.lib.util.JsonUtils;

public class MainFragmentTest extends AppTest {
	/** Lets the next test's Application make its image cache again, as a new process would. */
	@After
	public void freeImageCache() throws Exception {
		java.lang.reflect.Field f = ImageCache.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	static FragmentActivity main() throws Exception {
		return (FragmentActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** The page on top of the tabs. */
	static Fragment shown(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_main);
	}

	static Fragment open(FragmentActivity a, View tapped, Class<?> page) throws InterruptedException {
		tapped.performClick();
		await(() -> page.isInstance(shown(a)) && shown(a).isResumed());
		return shown(a);
	}

	static ListView list(View zrc) {
		return (ListView) ((ViewGroup) ((ViewGroup) zrc).getChildAt(0)).getChildAt(0);
	}

	static List<String> rows(View zrc, int textId) {
		ListView l = list(zrc);
		List<String> r = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			r.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(textId)).getText().toString());
		}
		return r;
	}

	/** Waits until no request of the app is under way, then runs what they posted. */
	static void settle() throws InterruptedException {
		await(() -> Thread.getAllStackTraces().values().stream().noneMatch(s -> Arrays.stream(s)
				.anyMatch(f -> f.getClassName().equals(ApiRequest.class.getName()))));
		StartApp.runUntil(() -> true, 0);
	}

	/** Sends one of the app's requests, as the app builds them, and gives the reply. */
	@SuppressWarnings("unchecked")
	static <T extends BaseResult> T call(Class<T> type, String act, String key, String json) throws InterruptedException {
		BaseResult[] reply = new BaseResult[1];
		new ApiRequest<T>(type, "http://x/index.php?act=AppApi." + act).addParam(key, json).execute(new ResultCallback<T>() {
			public void onSuccess(T r) {
				reply[0] = r;
			}

			public void onFailure(T r) {
				reply[0] = r;
			}
		});
		await(() -> reply[0] != null);
		return (T) reply[0];
	}

	/** Adds a ship for the user who is logged in; gives the id of its status. */
	static int addShip() throws InterruptedException {
		int uid = AppAccountManager.getCurrentUserId();
		call(BaseResult.class, "updateShip", "Ship", "{\"user_id\":" + uid + ",\"no\":\"苏货1\"}");
		return call(ShipStatusListResult.class, "getShipList", "ShipUser", JsonUtils.toJson(new ListParams(uid, 0)))
				.getDataList().get(0).getId();
	}

	/** The ship reports its location: offers loading there become its businesses. */
	static void report(int shipd, String area) throws InterruptedException {
		assertEquals(1, call(BaseResult.class, "updateShipd", "ShipD", "{\"id\":" + shipd + ",\"location\":\"" + area + "\"}").getCode());
	}

	@Test
	public void homeShowsTheLatestCargoAndTheServersAds() throws Exception {
		FragmentActivity a = main();
		View goods = a.findViewById(R.id.list_view_goodd_list);
		ViewPager ads = (ViewPager) a.findViewById(R.id.guang_gao_viewpager);
		await(() -> list(goods).getAdapter().getCount() == 5 && ads.getAdapter() != null && ads.getChildCount() > 0);
		List<String> titles = rows(goods, R.id.txt_ship_list_ship_name);
		assertEquals("安庆至张家港 石子4000吨", titles.get(0));
		assertFalse(titles.contains("南京至武汉 钢材2000吨"));
		assertEquals(4, ads.getAdapter().getCount());
		assertEquals(4, ((ViewGroup) a.findViewById(R.id.group)).getChildCount());
		assertEquals(320, ((BitmapDrawable) ((ImageView) ads.getChildAt(0)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void shortcutsOpenTheLoginWhenLoggedOutAndTheirPagesWhenLoggedIn() throws Exception {
		FragmentActivity a = main();
		int[] ids = { R.id.txt_update_ship, R.id.txt_my_business, R.id.txt_ship_manage, R.id.txt_sys_msg, R.id.txt_more_goodd };
		for (int id : ids) {
			ShadowToast.reset();
			a.findViewById(id).performClick();
			assertEquals("您还没有登录！", ShadowToast.getTextOfLatestToast());
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		StartApp.runUntil(() -> true, 0);
		assertNull(shown(a));
		registerAndLogin(a);
		Class<?>[] pages = { ShipStatusListFragment.class, MyBusinessFragment.class, ShipListFragment.class,
				SystemMessageFragment.class, GooddListFragment.class };
		for (int i = 0; i < ids.length; i++) {
			open(a, a.findViewById(ids[i]), pages[i]);
		}
	}
}
