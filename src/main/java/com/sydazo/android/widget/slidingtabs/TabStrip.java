/*
 * Row of tab views recoloured to mark the selected page. SlidingTabLayout feeds it the pager's
 * scroll state and the selected position with its fractional offset; each position update
 * invalidates, and onDraw sets colours and alpha. With zero offset, the selected tab shows its
 * icon drawable in the highlight colour, and the others show their background image in the normal
 * colour. During a drag, or a settle right after one, the selected tab cross-fades with its right
 * neighbour.
 */
package com.sydazo.android.widget.slidingtabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chuanloada.android.R;

final class TabStrip extends LinearLayout {

	private static final class AccessTag {

		private AccessTag() {
		}
	}

	/**
	 * Blends channel by channel, ratio parts color1 to the rest color2, and drops alpha. Red 200
	 * and 100 at ratio 0.25 gives 0.25*200+0.75*100 = 125.
	 */
	private static int blendColors(int color1, int color2, float ratio) {
		float inverseRatio = 1.0F - ratio;
		float r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio;
		float g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio;
		float b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio;
		return Color.rgb((int) r, (int) g, (int) b);
	}

	private int selectedPosition;
	private float positionOffset;

	private int scrollState;
	/**
	 * -1 until the first setScrollState; lets onDraw detect a settle that follows a drag.
	 */
	private int lastScrollState;

	private final AccessTag tag;
	private int iconId;
	private int textId;

	public TabStrip(Context context) {
		this(context, (byte) 0);
	}

	private TabStrip(Context context, byte ignored) {
		super(context, null);
		this.scrollState = -1;
		this.lastScrollState = -1;
		// ViewGroups skip onDraw by default; clearing the flag lets invalidate run the colouring.
		setWillNotDraw(false);
		this.tag = new AccessTag();
	}

	public final void resetSelected() {
		selectedPosition = 0;
	}

	public final void setScrollState(int state) {
		lastScrollState = scrollState;
		scrollState = state;
	}

	final void setSelectedPositionAndOffset(int position, float positionOffset) {
		this.selectedPosition = position;
		this.positionOffset = positionOffset;
		invalidate();
	}

	public final void setIconId() {
		iconId = R.id.tab_icon;
	}

	public final void setTextId() {
		textId = R.id.tab_text;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		int childCount = getChildCount();
		// Plain TextView tabs (no setCustomTabIds) have no icon or text views to colour.
		if (childCount <= 0 || iconId == 0) {
			return;
		}

		int highlightColor = getResources().getColor(com.sydazo.android.R.color.standard_color_mobile);
		int lowlightColor = getResources().getColor(R.color.sliding_tab_normal);

		View selectedChild = getChildAt(selectedPosition);
		ImageView selectedImageView = (ImageView) selectedChild.findViewById(iconId);
		TextView selectedTextView = (TextView) selectedChild.findViewById(textId);
		if (positionOffset == 0.0F) {
			for (int i = 0; i < childCount; i++) {
				selectedImageView.getBackground().setAlpha(0);
				selectedImageView.getDrawable().setAlpha(255);
				selectedTextView.setTextColor(highlightColor);
				if (i != selectedPosition) {
					View child = getChildAt(i);
					ImageView imageView = (ImageView) child.findViewById(iconId);
					TextView textView = (TextView) child.findViewById(textId);
					imageView.getDrawable().setAlpha(0);
					imageView.getBackground().setAlpha(255);
					textView.setTextColor(lowlightColor);
				}
			}
			return;
		}

		// While dragging, cross-fade the selected tab with the next one
		if ((scrollState == ViewPager.SCROLL_STATE_DRAGGING || (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING) && (scrollState == ViewPager.SCROLL_STATE_SETTLING))
				&& (selectedPosition + 1 < getChildCount())) {
			// Reached only when dragging, or settling right after a drag (&& binds tighter than
			// ||), and only when a right neighbour exists; other settles leave the colours
			// unchanged.
			View child = getChildAt(selectedPosition + 1);
			ImageView imageView = (ImageView) child.findViewById(iconId);
			TextView textView = (TextView) child.findViewById(textId);

			// Offset 0.3 gives the selected tab background alpha 76, drawable alpha 178 and text
			// 30% toward the normal colour; the neighbour gets the mirror values.
			selectedImageView.getBackground().setAlpha((int) (255.0F * positionOffset));
			selectedImageView.getDrawable().setAlpha((int) (255.0F * (1.0F - positionOffset)));
			selectedTextView.setTextColor(blendColors(lowlightColor, highlightColor, positionOffset));

			imageView.getBackground().setAlpha((int) (255.0F * (1.0F - positionOffset)));
			imageView.getDrawable().setAlpha((int) (255.0F * positionOffset));
			textView.setTextColor(blendColors(lowlightColor, highlightColor, 1.0F - positionOffset));
		}
	}
}
