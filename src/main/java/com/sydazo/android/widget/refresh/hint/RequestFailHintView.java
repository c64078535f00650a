/*
 * Panel for a failed request: onInit inflates its layout, paints the main background and sets a
 * default failure message. In StateHintView, FAILED is the state in which tapping this area calls
 * the retry listener.
 */
package com.sydazo.android.widget.refresh.hint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sydazo.android.R;

public class RequestFailHintView extends AbsHintView {

	private TextView hintText;

	public RequestFailHintView(Context context) {
		super(context);
	}

	public RequestFailHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onInit(Context context) {
		setBackgroundColor(getResources().getColor(R.color.main_bg));
		View.inflate(context, R.layout.hint_view_request_fail, this);
		hintText = (TextView) findViewById(R.id.txt_hint_view_request_fail);
		hintText.setText(R.string.default_request_failed_hint);
	}

	@Override
	public final void setHintText(String hintText) {
		this.hintText.setText(hintText);
	}
}
