package com.sydazo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.sydazo.android.activity.MainActivity;
import com.sydazo.android.activity.PopupActivity;
import com.sydazo.android.cloudapi.data.Business;
import com.sydazo.android.cloudapi.params.BidFilter;
import com.sydazo.android.cloudapi.params.IdBiddenParams;
import com.sydazo.android.cloudapi.params.ListParams;
import com.sydazo.android.cloudapi.params.UserIdParams;
import com.sydazo.android.cloudapi.result.BusinessListResult;
import com.sydazo.android.cloudapi.result.ShipStatusListResult;
import com.sydazo.android.fragment.main.MyBusinessFragment;
import com.sydazo.android.framework.base.ActivityStack;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.framework.location.LocationHelper;
import com.sydazo.android.framework.observer.ObserverGroup;
import com.sydazo.android.framework.observer.ObserverManager;
import com.sydazo.android.sdk.core.image.ImageCache;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.sydazo.android.sdk.lib.util.JsonUtils;
import com.sydazo.android.widget.main.WaterListView;

/** The app under its host, against the server stand-in, as StartApp joins them; each test is a new process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String PASSWORD = "abc123";
	/** The app's static state as a new process has it: class, field, value (a class: a new one of it). */
	private static final Object[][] PROCESS_START = { { ImageCache.class, "instance", null },
			{ ActivityStack.class, "instance", null }, { ObserverManager.class, "instance", ObserverManager.class },
			{ ObserverGroup.class, "current", null }, { ObserverGroup.class, "groups", HashMap.class },
			{ ToastUtils.class, "dialog", null }, { MyBusinessFragment.class, "mCurrentStatus", BidFilter.ALL },
			{ WaterListView.class, "waters", ArrayList.class }, { PopupActivity.class, "photoUri", null },
			{ LocationHelper.class, "address", null } };
	protected MainActivity main;

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	@Before
	public void hostUp() throws Exception {
		// Each test gets a new Application, so permissions and the service binding are set up
		// again.
		StartApp.host();
	}

	/** Ends the process: lets the requests under way finish, then sets the state back that a new process would not have. */
	@After
	public void endProcess() throws Exception {
		// Requests still running are let finish first, so they cannot post into the reset state.
		settle();
		for (Object[] f : PROCESS_START) {
			Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
			field.setAccessible(true);
			Constructor<?> c = f[2] instanceof Class ? ((Class<?>) f[2]).getDeclaredConstructor() : null;
			if (c != null) c.setAccessible(true);
			field.set(null, c != null ? c.newInstance() : f[2]);
		}
		// Undoes offline() for the next test.
		System.setProperty("server.url", StartApp.server.getUrl());
	}

	/** Runs the main looper until the condition holds, and fails the test after 10 s. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// Fails after 10 s.
		assertTrue("timed out", StartApp.runUntil(condition, 10000));
	}

	/** Waits until no request of the app is under way, then runs what they posted. */
	protected static void settle() throws InterruptedException {
		// A request counts as under way while any thread has an ApiRequest frame on its stack, its
		// execute lambda included.
		await(() -> Thread.getAllStackTraces().values().stream().noneMatch(s -> Arrays.stream(s)
				.anyMatch(f -> f.getClassName().equals(ApiRequest.class.getName()))));
		// True with 0 ms gives exactly one 100 ms round, which runs the callbacks the requests
		// posted.
		StartApp.runUntil(() -> true, 0);
	}

	protected static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Points the app at a port where no server listens, until the test ends. */
	protected static void offline() throws IOException {
		// The socket only finds a free port and is closed at once, so connections to it are
		// refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("server.url", "http://127.0.0.1:" + closed.getLocalPort());
		}
	}

	/** A phone number that the server has not seen in this run. */
	protected static String newPhone() {
		// Microseconds mod 10^8 as 8 digits after "139", 11 digits in all. Example: 123456789012
		// µs gives "13956789012". Values repeat every 100 s.
		return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
	}

	/** Runs the request and gives the auth code that the server then printed for the phone on its console. */
	protected static String authCode(String phone, Runnable request) throws InterruptedException {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// autoflush, so each line the server prints is in the buffer as soon as it is written.
		System.setOut(new PrintStream(printed, true));
		try {
			request.run();
			Matcher[] code = new Matcher[1];
			// The whole output is searched each round; the first "<phone>: <digits>" wins.
			await(() -> (code[0] = Pattern.compile(phone + ": (\\d+)").matcher(printed.toString())).find());
			return code[0].group(1);
		} finally {
			// Restored even when the wait times out.
			System.setOut(console);
		}
	}

	/** Registers a new ship owner through the app, which then logs in; gives the phone number. */
	protected static String registerAndLogin(Context activity) throws InterruptedException {
		String phone = newPhone();
		AppAccountManager.register(activity, phone, PASSWORD, authCode(phone, () -> AppAccountManager.sendAuthCode(phone, null)), "");
		// Logging in follows the register request, so this waits for it.
		await(AppAccountManager::isLoggedIn);
		return phone;
	}

	/** Registers a new ship owner from a screen of no concern to the test. */
	protected static String registerAndLogin() throws InterruptedException {
		// A bare activity is enough as the context for registering.
		return registerAndLogin(Robolectric.buildActivity(Activity.class).setup().get());
	}

	/** Awaits the activity that this one starts. */
	protected static Intent started(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call gives the next one.
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Awaits the activity that this one starts and shows it. */
	protected static Activity following(Activity activity) throws Exception {
		return StartApp.launch(started(activity));
	}

	/** The first view of the type under root, depth first. */
	protected static <T extends View> T find(View root, Class<T> type) {
		// The root itself counts; children are searched in order, each subtree before its next
		// sibling.
		if (type.isInstance(root)) return type.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	/** The texts of the view with the id in every row of the first list under root. */
	protected static List<String> rows(View root, int textId) {
		ListView l = find(root, ListView.class);
		List<String> r = new ArrayList<>();
		// Every row is built fresh with a null convertView; the id must exist in each row, or this
		// throws.
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			r.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(textId)).getText().toString());
		}
		return r;
	}

	/** Taps the confirm button of the dialog that shows. */
	protected static void confirm() {
		// null when no dialog was shown, which fails here with NullPointerException.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_standard_dialog_confirm).performClick();
	}

	/** Sends one of the app's requests, as the app builds them, and gives the reply. */
	@SuppressWarnings("unchecked")
	protected static <T extends BaseResult> T call(Class<T> type, String act, String key, String json) throws InterruptedException {
		BaseResult[] reply = new BaseResult[1];
		// The host "x" is replaced by server.url in ServerConfig.resolve, so only path and query
		// matter.
		new ApiRequest<T>(type, "http://x/index.php?act=AppApi." + act).addParam(key, json).execute(new ResultCallback<T>() {
			public void onSuccess(T r) {
				reply[0] = r;
			}

			public void onFailure(T r) {
				reply[0] = r;
			}
		});
		// Failures are returned too; callers check getCode().
		await(() -> reply[0] != null);
		return (T) reply[0];
	}

	/** Adds a ship for the user who is logged in; gives the id of its status. */
	protected static int addShip() throws InterruptedException {
		int uid = AppAccountManager.getCurrentUserId();
		call(BaseResult.class, "updateShip", "Ship", "{\"user_id\":" + uid + ",\"no\":\"苏货1\"}");
		// The first ship of a new user is the one just added; page 0.
		return call(ShipStatusListResult.class, "getShipList", "ShipUser", JsonUtils.toJson(new ListParams(uid, 0)))
				.getDataList().get(0).getId();
	}

	/** The ship reports its location: offers loading there become its businesses. */
	protected static void report(int shipd, String area) throws InterruptedException {
		assertEquals(1, call(BaseResult.class, "updateShipd", "ShipD", "{\"id\":" + shipd + ",\"location\":\"" + area + "\"}").getCode());
	}

	/** The ship bids for the business. */
	protected static void bid(int id) throws InterruptedException {
		assertEquals(1, call(BaseResult.class, "setBid", "GooddShip", JsonUtils.toJson(new IdBiddenParams(id))).getCode());
	}

	protected MainActivity main() throws Exception {
		// Also kept in main for tab(), shown() and the helpers that use them.
		return main = (MainActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** The main screen of a new user who has logged in. */
	protected MainActivity loggedInMain() throws Exception {
		registerAndLogin(main());
		return main;
	}

	/** A new user's main screen and ship, reported at the areas, whose offers become its businesses; gives their ids, newest first. */
	protected int[] businesses(String... areas) throws Exception {
		loggedInMain();
		int shipd = addShip();
		for (String area : areas) {
			report(shipd, area);
		}
		return call(BusinessListResult.class, "getMyBusinessList", "GooddShip",
				JsonUtils.toJson(new UserIdParams(AppAccountManager.getCurrentUserId()))).getDataList().stream()
				.mapToInt(Business::getId).toArray();
	}

	protected View tab(int i) {
		// The tab views are the children of the first child of sliding_tab; i counts from 0.
		return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tab)).getChildAt(0)).getChildAt(i);
	}

	/** The page on top of the tabs. */
	protected Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_main);
	}

	protected void awaitShown(Class<?> page) throws InterruptedException {
		// During a change of page the old fragment can still be found, so being resumed is awaited
		// too.
		await(() -> page.isInstance(shown()) && shown().isResumed());
	}

	/** Taps the view and awaits the page that it opens. */
	protected Fragment open(View tapped, Class<?> page) throws InterruptedException {
		tapped.performClick();
		awaitShown(page);
		return shown();
	}

	protected View view(int id) {
		// shown() must be a page with its view created, or this throws.
		return shown().getView().findViewById(id);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}
}
