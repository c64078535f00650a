/*
 * Shows the installed version name read from the package manager and starts an update check
 * through AppAccountManager when the button is tapped. If the package lookup fails, the label
 * keeps its layout text.
 */
package com.sydazo.android.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydazo.android.activity.base.BaseSlideClosableActivity;
import com.sydazo.android.framework.device.AppAccountManager;
import com.chuanloada.android.R;

/**
 * 版本管理
 * 
 */
public class VersionActivity extends BaseSlideClosableActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		TextView txtVersionName = (TextView) findViewById(R.id.txt_version_name);
		// getPackageInfo with flags 0 returns the basic package info, which includes versionName.
		try {
			txtVersionName.setText("版本"
					+ getPackageManager().getPackageInfo(getPackageName(),
							0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		findViewById(R.id.btn_check_update).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppAccountManager.checkVersion(VersionActivity.this, false);
					}
				});
	}
}
