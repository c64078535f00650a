/*
 * Process-wide singleton that tracks the live activities, the one that is resumed and the one that
 * was last paused. setPaused clears the resumed slot, so getResumed returns null between one
 * activity's pause and the next one's resume.
 */
package com.sydazo.android.framework.base;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class ActivityStack {
	private static ActivityStack instance;

	private Set<Activity> activities = new HashSet<Activity>();
	private Activity resumed = null;
	private Activity paused = null;

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}

		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public Activity getResumed() {
		return resumed;
	}

	public void removeActivity(Activity activity) {
		if (paused == activity) {
			paused = null;
		}

		activities.remove(activity);
	}

	public void setResumed(Activity activity) {
		resumed = activity;
	}

	public void setPaused(Activity activity) {
		resumed = null;
		paused = activity;
	}
}
