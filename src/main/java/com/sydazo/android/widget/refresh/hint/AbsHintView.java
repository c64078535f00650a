/*
 * Base for hint panels that build their content in onInit and change their message through
 * setHintText.
 */
package com.sydazo.android.widget.refresh.hint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class AbsHintView extends RelativeLayout {

	public AbsHintView(Context context) {
		this(context, null);
	}

	public AbsHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs before any subclass field initializers, so subclass fields set in onInit must not
		// have initializers of their own.
		onInit(context);
	}

	public abstract void onInit(Context context);

	public abstract void setHintText(String hintText);
}
