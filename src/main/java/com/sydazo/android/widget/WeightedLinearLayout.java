/*
 * Caps the layout's measured size at a fraction of the display when its width is only bounded
 * (AT_MOST). It measures normally, then measures again with exact sizes if either dimension
 * exceeds its cap.
 */
package com.sydazo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

/**
 * 此Layout对象在onMeasure阶段根据屏幕宽高, 对当前View对象的尺寸进行权重化修正.
 * 
 */
public class WeightedLinearLayout extends LinearLayout {

	public WeightedLinearLayout(Context context) {
		super(context);
	}

	public WeightedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 先设定一个参考基准, 即当前环境的分辨率类型
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		boolean isPortraitMode = screenWidth < screenHeight;

		// 再取自身宽度的限制类型
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

		// 先保持原来的测量结果
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 再根据参考基准矫正水平方向和垂直方向上的尺寸(如有必要)
		int measuredWidth = this.getMeasuredWidth();
		int measuredHeight = this.getMeasuredHeight();
		int widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth,
				MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(measuredHeight,
				MeasureSpec.EXACTLY);
		boolean changed = false;

		// Portrait caps width at 90% and height at 85% of the screen; landscape is the reverse.
		// E.g. portrait 1080x1920 with a measured width of 1000 gives a limit of 972, so the width
		// is forced to 972.
		float widthRate = isPortraitMode ? 0.9f : 0.85f;
		float heightRate = isPortraitMode ? 0.85f : 0.9f;

		// Height is capped only under an AT_MOST width spec as well; an EXACTLY or UNSPECIFIED
		// width keeps the first measurement.
		if (widthSpecMode == MeasureSpec.AT_MOST) {
			final int widthLimit = (int) (screenWidth * widthRate);
			if (measuredWidth > widthLimit) {
				widthSpec = MeasureSpec.makeMeasureSpec(widthLimit,
						MeasureSpec.EXACTLY);
				changed = true;
			}

			final int heightLimit = (int) (screenHeight * heightRate);
			if (measuredHeight > heightLimit) {
				heightSpec = MeasureSpec.makeMeasureSpec(heightLimit,
						MeasureSpec.EXACTLY);
				changed = true;
			}

		}

		// The second pass makes both dimensions exact, keeping the uncapped one at its first
		// measured size.
		if (changed) {
			super.onMeasure(widthSpec, heightSpec);
		}
	}
}
