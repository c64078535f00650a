package com.sydazo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;
import com.sydazo.android.StartApp;

public class MainActivityTest extends AppTest {
	public static MainActivity main() throws Exception {
		return (MainActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	public static View tab(Activity main, int i) {
		return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tab)).getChildAt(0)).getChildAt(i);
	}

	/** Awaits the activity that this one starts and shows it. */
	public static Activity following(Activity activity) throws Exception {
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return StartApp.launch(started[0]);
	}

	/** The first view of the type under root, depth first. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) return type.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void fourTabsAndSettingsWhileLoggedOutOpensLogin() throws Exception {
		MainActivity main = main();
		String[] titles = main.getResources().getStringArray(R.array.radio_tabs_text);
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		for (int i = 3; i >= 0; i--) {
			assertEquals(titles[i], ((TextView) tab(main, i).findViewById(R.id.tab_text)).getText().toString());
			if (i == 1) continue;
			tab(main, i).performClick();
			assertEquals(i, pager.getCurrentItem());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		tab(main, 1).performClick();
		assertEquals("您还没有登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, following(main).getClass());
	}
}
