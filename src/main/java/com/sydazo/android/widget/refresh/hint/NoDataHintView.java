/*
 * Panel for an empty result: onInit inflates its layout into itself, paints the main background
 * and shows a default message. It is the only panel whose text StateHintView.setHintText replaces.
 */
package com.sydazo.android.widget.refresh.hint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sydazo.android.R;

public class NoDataHintView extends AbsHintView {

	private TextView hintText;

	public NoDataHintView(Context context) {
		super(context);
	}

	public NoDataHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onInit(Context context) {
		setBackgroundColor(getResources().getColor(R.color.main_bg));
		View.inflate(context, R.layout.hint_view_not_data, this);
		hintText = (TextView) findViewById(R.id.tv_hint_view_no_data);
		hintText.setText(R.string.default_no_data_hint);
	}

	@Override
	public final void setHintText(String hintText) {
		this.hintText.setText(hintText);
	}
}
