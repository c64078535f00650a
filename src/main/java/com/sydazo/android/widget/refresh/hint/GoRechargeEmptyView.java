/*
 * Empty-list panel with a recharge button. onInit inflates its layout into this view, paints the
 * main background and keeps the hint label for setHintText. A click on the button looks up a
 * payment activity class by name and starts it.
 */
package com.sydazo.android.widget.refresh.hint;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sydazo.android.R;

public class GoRechargeEmptyView extends AbsHintView {

	private TextView hintText;

	public GoRechargeEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onInit(Context context) {
		setBackgroundColor(getResources().getColor(R.color.main_bg));
		View.inflate(context, R.layout.hint_view_recharge_list_no_data, this);
		hintText = (TextView) findViewById(R.id.txt_recharge_no_data_hint);
		findViewById(R.id.btn_go_to_recharge).setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				Context context = getContext();
				// The pay activity is resolved by name inside the app's own package
				String className = context.getPackageName() + ".pay_platform.PayActivity";
				try {
					@SuppressWarnings("rawtypes")
					Class clz = Class.forName(className);
					context.startActivity(new Intent(context, clz));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public final void setHintText(String hintText) {
		this.hintText.setText(hintText);
	}
}
