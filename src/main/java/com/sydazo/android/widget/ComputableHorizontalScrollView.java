/*
 * HorizontalScrollView with only the XML-inflation constructor and no behavior of its own.
 */
package com.sydazo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ComputableHorizontalScrollView extends HorizontalScrollView {

	public ComputableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
