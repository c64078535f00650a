/*
 * Gives fragments access to their host activity's BaseService. Both methods yield null or false
 * when the fragment is detached or the host is not a BaseActivity, since instanceof is false for
 * null.
 */
package com.sydazo.android.framework.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	protected String mCurMissionId;

	public final BaseService getMainService() {
		if (getActivity() instanceof BaseActivity) {
			return ((BaseActivity) getActivity()).getMainService();
		} else {
			return null;
		}
	}

	public final boolean isConnected() {
		if (getActivity() instanceof BaseActivity) {
			return ((BaseActivity) getActivity()).getMainService() != null;
		}
		return false;
	}
}
