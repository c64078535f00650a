/*
 * Base activity that applies the saved colour theme, binds to BaseService, registers with
 * ActivityStack and drops its observer group on destroy. Subclasses put work that needs the
 * service in onPrepared. It runs when the binding connects and again on each later resume while
 * connected.
 */
package com.sydazo.android.framework.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;

import com.sydazo.android.framework.prefs.PrefKey;
import com.sydazo.android.framework.prefs.PreferenceUtils;
import com.sydazo.android.framework.observer.ObserverGroup;
import com.sydazo.android.framework.observer.ObserverManager;

public class BaseActivity extends FragmentActivity {

	private BaseService mBaseService;

	// 销毁时是否自动移除观察者组
	protected boolean mAutoRemoveGroup = true;

	protected ObserverGroup mObserverGroup;

	public final BaseService getMainService() {
		return mBaseService;
	}

	/**
	 * Calls a public getThemeResId method on the runtime class by reflection. If there is none, or
	 * it throws, or it returns null or a non-Integer, the exception is caught and -1 is returned,
	 * which setAppTheme treats as no match.
	 */
	public int getThemeResID() {
		try {
			return (Integer) getClass().getMethod("getThemeResId").invoke(this);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (java.lang.reflect.InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	public final boolean isConnected() {
		return (mBaseService != null);
	}

	protected boolean isCurrentActivity() {
		return this == ActivityStack.getInstance().getResumed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme has to run before any views are inflated, so it comes ahead of super.onCreate
		// and any setContentView in subclasses.
		setAppTheme(getPreferenceTheme());

		super.onCreate(savedInstanceState);

		Intent intent = new Intent(this, BaseService.class);
		bindService(intent, mServiceConnection, BIND_AUTO_CREATE);

		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unbindService(mServiceConnection);

		ActivityStack.getInstance().removeActivity(this);

		if (mAutoRemoveGroup) {
			removeObserverGroup();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		ActivityStack.getInstance().setPaused(this);
		com.c.a.c.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		ActivityStack.getInstance().setResumed(this);
		// Binding is asynchronous, so on the first resume this is normally false and onPrepared
		// comes from onMainServiceConnected instead.
		if (isConnected()) {
			onPrepared();
		}
		com.c.a.c.b(this);
	}

	protected void onMainServiceConnected() {
		onPrepared();
	}

	protected void onMainServiceDisconnected() {

	}

	protected void onPrepared() {

	}

	protected void removeObserverGroup() {
		if (mObserverGroup != null) {
			ObserverManager.getInstance().removeGroup(mObserverGroup);
			mObserverGroup = null;
		}
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			mBaseService = ((BaseService.LocalBinder) service).getService();
			onMainServiceConnected();
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			mBaseService = null;
			onMainServiceDisconnected();
		}
	};

	private ThemeStyle getPreferenceTheme() {
		int savedIndex = PreferenceUtils.getInt(PrefKey.THEME,
				ThemeStyle.NORMAL.ordinal());
		// The stored value must be a valid ordinal from 0 to 2; any other number throws
		// ArrayIndexOutOfBoundsException.
		return ThemeStyle.values()[savedIndex];
	}

	private void setAppTheme(ThemeStyle themeStyle) {
		if (themeStyle != ThemeStyle.NORMAL) {
			int currentThemeId = getThemeResID();
			// Maps the current theme's slot in NORMAL to the same slot in the chosen style. For
			// example, Theme_Standard_SlideBack gives index 1, so BLACK yields
			// Theme_Black_SlideBack. An index of -1 leaves the theme unchanged.
			int index = ThemeStyle.NORMAL.indexOfTheme(currentThemeId);
			if ((index >= 0) && (index < themeStyle.getThemeIds().length)) {
				setTheme(themeStyle.getThemeIds()[index]);
			}
		}
	}
}
