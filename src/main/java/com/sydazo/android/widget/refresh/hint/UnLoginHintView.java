/*
 * Panel StateHintView shows for ACCESS_RESTRICT: onInit inflates its layout into this view and
 * sets the main background and a default message. setHintText overwrites that message on the kept
 * label.
 */
package com.sydazo.android.widget.refresh.hint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sydazo.android.R;

public class UnLoginHintView extends AbsHintView {

	private TextView hintText;

	public UnLoginHintView(Context context) {
		super(context);
	}

	public UnLoginHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onInit(Context context) {
		setBackgroundColor(getResources().getColor(R.color.main_bg));
		View.inflate(context, R.layout.hint_view_unlogin, this);
		hintText = (TextView) findViewById(R.id.txt_hint_view_unlogin);
		hintText.setText(R.string.default_unlogin_hint);
	}

	@Override
	public final void setHintText(String hintText) {
		this.hintText.setText(hintText);
	}
}
