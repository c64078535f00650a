/*
 * Shows an action bar with the user's avatar and name, and opens the user info screen or the login
 * screen when either one is tapped, depending on login state. Setup inflates the layout, sends
 * both views to one click handler and registers for login and logout events in the current
 * observer group. The shown text is set again each time the view is attached to a window and
 * whenever one of those events arrives, both through update().
 */
package com.sydazo.android.widget.main;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydazo.android.R;
import com.sydazo.android.activity.LoginActivity;
import com.sydazo.android.activity.UserInfoActivity;
import com.sydazo.android.cloudapi.result.UserInfo;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.framework.observer.DataObserver;
import com.sydazo.android.framework.observer.EventType;
import com.sydazo.android.framework.observer.ObserverGroup;
import com.sydazo.android.framework.observer.ObserverManager;

public class ActionBarCustomView extends LinearLayout implements
		View.OnClickListener, DataObserver {

	/**
	 * Set in initView, which both constructors call, so these views are non-null by the time
	 * update() runs from onAttachedToWindow or from an event.
	 */
	private ImageView userHeaderView;
	private TextView userNameView;
	
	
	public ActionBarCustomView(Context context) {
		super(context);
		initView(context);
	}

	public ActionBarCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		setBackgroundResource(R.drawable.action_bar_bg);
		inflate(context, com.chuanloada.android.R.layout.layout_my_page_title_bar, this);

		userHeaderView = (ImageView) findViewById(com.chuanloada.android.R.id.user_header_img);
		userHeaderView.setOnClickListener(this);
		userNameView = (TextView) findViewById(com.chuanloada.android.R.id.txt_action_bar_user_name);
		userNameView.setOnClickListener(this);

		// Registers for exactly the two events that change login state, which are the only types
		// onDataChanged acts on.
		ObserverManager.getInstance().addObserver(EventType.LOGIN_SUCCESS,
				this, ObserverGroup.getCurrent());
		ObserverManager.getInstance().addObserver(EventType.LOGOUT, this,
				ObserverGroup.getCurrent());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Login state is read again on every attach, so the first display is set here rather than
		// in the constructor.
		update();
	}

	@Override
	public void onClick(View v) {
		// The avatar and the name lead to the same screen, and taps on any other view do nothing.
		int id = v.getId();
		if (id == com.chuanloada.android.R.id.user_header_img
				|| id == com.chuanloada.android.R.id.txt_action_bar_user_name) {
			if (AppAccountManager.isLoggedIn()) {
				getContext().startActivity(
						new Intent(getContext(), UserInfoActivity.class));
			} else {
				getContext().startActivity(
						new Intent(getContext(), LoginActivity.class));
			}
		}
	}

	@Override
	public void onDataChanged(EventType eventType, Object data) {
		if (EventType.LOGIN_SUCCESS.equals(eventType)) {
			update();
		} else if (EventType.LOGOUT.equals(eventType)) {
			update();
		} 
	}

	/**
	 * Both branches set the same default avatar; only the text differs. getUserInfo is assumed
	 * non-null whenever isLoggedIn is true.
	 */
	public void update() {
		if (AppAccountManager.isLoggedIn()) {
			UserInfo userInfo = AppAccountManager.getUserInfo();
			userNameView.setText(userInfo.getUsername());
			userHeaderView.setImageResource(com.chuanloada.android.R.drawable.default_user_head);
		} else {
			userNameView.setText("登录/注册");
			userHeaderView.setImageResource(com.chuanloada.android.R.drawable.default_user_head);
		}
	}

}
