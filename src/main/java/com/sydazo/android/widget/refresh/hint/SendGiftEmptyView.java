/*
 * Recharge empty panel reused for the gift log, with its own message.
 */
package com.sydazo.android.widget.refresh.hint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydazo.android.R;

public class SendGiftEmptyView extends GoRechargeEmptyView {

	public SendGiftEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onInit(Context context) {
		// Must come first, because the label looked up below exists only after the parent inflates
		// its layout.
		super.onInit(context);
		TextView hint = (TextView) findViewById(R.id.txt_recharge_no_data_hint);
		hint.setText(R.string.send_gift_log_empty);
	}

}
