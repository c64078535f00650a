package com.sydazo.android.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public final class FadePageTransformer implements ViewPager.PageTransformer {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public final void transformPage(View page, float position) {
		// Pages more than one width off screen are fully hidden.
		if (position < -1) { // [-Infinity,-1)
			// Ranges up to 1.2 at the centre and 0.2 at either edge; values above 1 are left to
			// setAlpha.
			page.setAlpha(0);
		} else if (position <= 1) { // [-1,1]
			//  position   : current to left , 0 to -1
			//  position   : current to right , 0 to 1
			page.setAlpha(1 - Math.abs(position) + 0.2f);
		} else { // (1,+Infinity]
			page.setAlpha(0);
		}
	}
}
