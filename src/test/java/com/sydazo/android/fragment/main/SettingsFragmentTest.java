/*
 * Checks the Settings tab of a freshly logged-in user: switching user, the version page's update
 * check, the advice form and sharing. Each test starts from settings(). It then follows the
 * activity an entry opens through following(main), or the intent through started(main). The
 * outcome is read from toasts, dialogs or account state.
 */
package com.sydazo.android.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;
import com.sydazo.android.activity.AdviseActivity;
import com.sydazo.android.activity.LoginActivity;
import com.sydazo.android.framework.device.AppAccountManager;

public class SettingsFragmentTest extends AppTest {
	/** The main screen of a new logged-in user, on the Settings tab. */
	private void settings() throws Exception {
		loggedInMain();
		tab(1).performClick();
	}

	@Test
	public void switchUserLogsOutAndOpensLogin() throws Exception {
		settings();
		main.findViewById(R.id.txt_settings_change_user).performClick();
		// Only after the confirmation is answered is the account logged out and the main screen
		// finished in favour of LoginActivity.
		confirm();
		assertFalse(AppAccountManager.isLoggedIn());
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class, following(main).getClass());
	}

	@Test
	public void versionCheckTellsTheAppIsUpToDateOrThatItFailed() throws Exception {
		settings();
		main.findViewById(R.id.txt_settings_version_info).performClick();
		Activity version = following(main);
		assertEquals("版本1.0", ((TextView) version.findViewById(R.id.txt_version_name)).getText().toString());
		// While the installed version matches the server's, the check ends in the up-to-date
		// toast.
		version.findViewById(R.id.btn_check_update).performClick();
		awaitToast("您当前已经是最新版本！");
		// Lowering the installed versionName to 0.10.1 puts it below the server's 1.0, because its
		// first part, 0, is less than 1. The next check therefore shows the update dialog instead.
		shadowOf(version.getPackageManager()).getInternalMutablePackageInfo(version.getPackageName()).versionName = "0.10.1";
		version.findViewById(R.id.btn_check_update).performClick();
		// Waits until the latest dialog is the one holding the content text view.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_main_content_text) != null);
		assertEquals("发现新版本v1.0\n是否更新？", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.txt_dialog_main_content_text)).getText().toString());
		// Offline, the same button ends in a failure toast.
		offline();
		version.findViewById(R.id.btn_check_update).performClick();
		awaitToast("获取版本信息失败，请重试！");
	}

	@Test
	public void adviceRefusesEmptyTextAndSendsText() throws Exception {
		settings();
		main.findViewById(R.id.txt_settings_advise).performClick();
		Activity advise = following(main);
		assertEquals(AdviseActivity.class, advise.getClass());
		EditText text = (EditText) advise.findViewById(R.id.et_advise);
		// Empty input is refused at once; the toast is read without waiting.
		advise.findViewById(R.id.btn_submit_advise).performClick();
		assertEquals("请输入建议", ShadowToast.getTextOfLatestToast());
		// Spaces pass that first check but are refused after an await, and the text is kept for
		// editing.
		text.setText("  ");
		advise.findViewById(R.id.btn_submit_advise).performClick();
		awaitToast("提交失败!建议内容不能为空");
		assertEquals("  ", text.getText().toString());
		// A successful send clears the field.
		text.setText("希望增加夜间模式");
		advise.findViewById(R.id.btn_submit_advise).performClick();
		awaitToast("提交成功");
		assertEquals("", text.getText().toString());
	}

	@Test
	public void shareOffersTheServersText() throws Exception {
		settings();
		main.findViewById(R.id.btn_setting_share).performClick();
		// The SEND intent is carried in EXTRA_INTENT of the started intent, the way a chooser
		// holds its target.
		Intent send = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("船东找货源、货主找运力，内河航运一个APP就够了。", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
