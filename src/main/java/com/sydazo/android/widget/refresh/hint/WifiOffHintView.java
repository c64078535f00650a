/*
 * Panel StateHintView shows for WIFI_OFF: onInit inflates its layout into this view and sets a
 * default message. That message stays unless setHintText is called on this panel directly, since
 * StateHintView forwards text only to the no-data panel.
 */
package com.sydazo.android.widget.refresh.hint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sydazo.android.R;

public class WifiOffHintView extends AbsHintView {

	private TextView hintText;

	public WifiOffHintView(Context context) {
		super(context);
	}

	public WifiOffHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onInit(Context context) {
		setBackgroundColor(getResources().getColor(R.color.main_bg));
		View.inflate(context, R.layout.hint_view_wifi_off, this);
		hintText = (TextView) findViewById(R.id.txt_hint_view_wifi_off);
		hintText.setText(R.string.default_wifi_off_hint);
	}

	@Override
	public final void setHintText(String hintText) {
		this.hintText.setText(hintText);
	}
}
