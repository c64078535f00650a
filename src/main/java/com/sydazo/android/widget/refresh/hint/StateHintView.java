/*
 * Container that stacks a loading layer over a layer of four hint panels and shows the one
 * matching the current HintState. Both layers are built at construction. setState toggles their
 * visibility and stores the state that onClick checks, so a tap on the panel layer reaches the
 * retry listener only in FAILED.
 */
package com.sydazo.android.widget.refresh.hint;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydazo.android.R;

public class StateHintView extends RelativeLayout implements View.OnClickListener {

	public interface RetryListener {

		void onRetry();
	}

	private RelativeLayout completeView;
	private View loadingView;

	private AbsHintView noDataView;
	private AbsHintView wifiOffView;
	private AbsHintView requestFailView;
	private AbsHintView unLoginView;

	private String loadingText;

	/**
	 * Null until the first setState, so taps before then do nothing.
	 */
	private HintState state;

	private RetryListener retryListener;

	public StateHintView(Context context) {
		super(context);
		initViews(context);
	}

	public StateHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public StateHintView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		loadingText = getContext().getString(R.string.default_loading_hint);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		completeView = (RelativeLayout) View.inflate(context, R.layout.request_complete_state_view, null);
		// The casts require these ids in the inflated layout to be AbsHintView subclasses.
		noDataView = (AbsHintView) completeView.findViewById(R.id.hint_view_no_data);
		wifiOffView = (AbsHintView) completeView.findViewById(R.id.hint_view_wifi_off);
		requestFailView = (AbsHintView) completeView.findViewById(R.id.hint_view_request_fail);
		unLoginView = (AbsHintView) completeView.findViewById(R.id.hint_view_unlogin);
		addView(completeView, lp);
		completeView.setOnClickListener(this);

		// Added after completeView, so it draws on top and covers the panels until setState hides
		// it.
		loadingView = View.inflate(context, R.layout.requesting_state_view, null);
		addView(loadingView, lp);
		setBackgroundColor(Color.RED);
	}

	public final void setRetryListener(RetryListener retryListener) {
		this.retryListener = retryListener;
	}

	/**
	 * LOADING refreshes the loading text and shows the top layer, leaving the panels as they were.
	 * Other states hide that layer and show exactly one panel. A null state throws at the switch.
	 */
	public final void setState(HintState state) {
		this.state = state;
		if (state == HintState.LOADING) {
			((TextView) loadingView.findViewById(R.id.requesting_txt)).setText(loadingText);
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.INVISIBLE);
			switch (state) {
			case ACCESS_RESTRICT:
				noDataView.setVisibility(View.INVISIBLE);
				wifiOffView.setVisibility(View.INVISIBLE);
				requestFailView.setVisibility(View.INVISIBLE);
				unLoginView.setVisibility(View.VISIBLE);
				completeView.setClickable(false);
				break;
			case FAILED:
				noDataView.setVisibility(View.INVISIBLE);
				wifiOffView.setVisibility(View.INVISIBLE);
				requestFailView.setVisibility(View.VISIBLE);
				unLoginView.setVisibility(View.INVISIBLE);
				// Only this case makes the layer clickable, which matches the retry check in
				// onClick.
				completeView.setClickable(true);
				break;
			case NO_DATA:
				noDataView.setVisibility(View.VISIBLE);
				wifiOffView.setVisibility(View.INVISIBLE);
				requestFailView.setVisibility(View.INVISIBLE);
				unLoginView.setVisibility(View.INVISIBLE);
				completeView.setClickable(false);
				break;
			case WIFI_OFF:
				noDataView.setVisibility(View.INVISIBLE);
				wifiOffView.setVisibility(View.VISIBLE);
				requestFailView.setVisibility(View.INVISIBLE);
				unLoginView.setVisibility(View.INVISIBLE);
				completeView.setClickable(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the no-data panel receives this text; the other panels keep their defaults.
	 */
	public final void setHintText(String hintText) {
		noDataView.setHintText(hintText);
	}

	@Override
	public void onClick(View v) {
		// The listener is optional, and taps in any other state are ignored.
		if (state == HintState.FAILED && retryListener != null) {
			retryListener.onRetry();
		}
	}
}
