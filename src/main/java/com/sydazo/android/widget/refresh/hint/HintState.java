/*
 * States that StateHintView.setState maps either to its loading layer or to one hint panel.
 */
package com.sydazo.android.widget.refresh.hint;

public enum HintState {
	LOADING(1), WIFI_OFF(2), FAILED(3), NO_DATA(4), ACCESS_RESTRICT(5);

	@SuppressWarnings("unused")
	private int code;

	HintState(int code) {
		this.code = code;
	}
}
