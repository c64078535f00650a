/*
 * Drives the login, register and reset-password screens through their views against the test
 * server, and reads results from toasts and AppAccountManager. loginScreen launches LoginActivity,
 * type fills a field and tapped clicks a view and returns the newest toast. Server replies arrive
 * asynchronously, so those checks wait with awaitToast instead of reading tapped's return value.
 * The last test walks each form's checks in order, filling one field at a time.
 */
package com.sydazo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;
import com.sydazo.android.StartApp;
import com.sydazo.android.fragment.main.AddShipFragment;
import com.sydazo.android.framework.device.AppAccountManager;

public class AccountTest extends AppTest {
	private static Activity loginScreen() throws Exception {
		return StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns the latest toast of the whole run, which is an older toast if this click showed
	 * none; ShadowToast.reset elsewhere clears it.
	 */
	private static String tapped(Activity a, int id) {
		a.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginRefusesAWrongPasswordAndRemembersTheName() throws Exception {
		String phone = registerAndLogin();
		AppAccountManager.exit();
		Activity login = loginScreen();
		// The name field starts empty here: the login done by registerAndLogin does not fill it,
		// and only a successful login on this screen is remembered, as checked below.
		assertEquals("", ((EditText) login.findViewById(R.id.et_login_user_name)).getText().toString());
		type(login, R.id.et_login_user_name, phone);
		type(login, R.id.id_user_password, "wrong99");
		// The click's toast is ignored because the refusal comes later from the server.
		tapped(login, R.id.id_login_btn);
		awaitToast("登录失败！用户名或密码错误");
		assertFalse(AppAccountManager.isLoggedIn());

		type(login, R.id.id_user_password, PASSWORD);
		tapped(login, R.id.id_login_btn);
		// The right password starts MainActivity and finishes the login screen.
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		assertTrue(AppAccountManager.isLoggedIn() && login.isFinishing());

		AppAccountManager.exit();
		Activity again = loginScreen();
		// After a successful login on the screen, a new login screen comes back with both the name
		// and the password filled in.
		assertEquals(phone, ((EditText) again.findViewById(R.id.et_login_user_name)).getText().toString());
		assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.id_user_password)).getText().toString());
	}

	@Test
	public void registerWithTheServersCodeLogsInAndOpensAddShip() throws Exception {
		Activity login = loginScreen();
		tapped(login, R.id.id_register_btn);
		Activity reg = following(login);
		String phone = newPhone();
		type(reg, R.id.et_register_phone, phone);
		type(reg, R.id.et_user_password, PASSWORD);
		// authCode is given the fetch tap as the action that requests a code, and its result is
		// typed into the code field.
		type(reg, R.id.et_register_auth_code, authCode(phone, () -> tapped(reg, R.id.btn_fetch_auth_code)));
		// The fetch button stays disabled once a code has been requested.
		await(() -> !reg.findViewById(R.id.btn_fetch_auth_code).isEnabled());
		tapped(reg, R.id.btn_register);
		await(AppAccountManager::isLoggedIn);
		assertEquals(phone, AppAccountManager.getUserInfo().getMobile());
		// The register screen and the login screen both finish, and the activity started after
		// login is the main one, which is then expected to show AddShipFragment.
		main = (MainActivity) following(login);
		assertTrue(reg.isFinishing() && login.isFinishing());
		awaitShown(AddShipFragment.class);
	}

	@Test
	public void resetPasswordWithTheServersCodeThenLoginWithTheNewOne() throws Exception {
		String phone = registerAndLogin();
		AppAccountManager.exit();
		Activity login = loginScreen();
		tapped(login, R.id.id_find_password);
		Activity reset = following(login);
		type(reset, R.id.et_reset_phone, phone);
		type(reset, R.id.et_reset_password, "new4567");
		// The reset flow uses its own fetch button, and the code is obtained for the same phone.
		type(reset, R.id.et_reset_auth_code, authCode(phone, () -> tapped(reset, R.id.btn_reset_fetch_auth_code)));
		tapped(reset, R.id.btn_reset_password);
		awaitToast("密码修改成功，请重新登录。");
		// After the success toast the reset screen starts a new login screen, which takes the new
		// password.
		Activity again = following(reset);
		type(again, R.id.et_login_user_name, phone);
		type(again, R.id.id_user_password, "new4567");
		tapped(again, R.id.id_login_btn);
		await(AppAccountManager::isLoggedIn);
		assertTrue(reset.isFinishing());
	}

	@Test
	public void formsRefuseHarmlessMistakesAndShowTheServersRefusals() throws Exception {
		Activity login = loginScreen();
		type(login, R.id.et_login_user_name, newPhone());
		assertEquals("用户名和密码不能为空", tapped(login, R.id.id_login_btn));

		tapped(login, R.id.id_register_btn);
		Activity reg = following(login);
		// An empty phone field gives different messages for the fetch button and the register
		// button.
		assertEquals("请输入正确的手机号！", tapped(reg, R.id.btn_fetch_auth_code));
		assertEquals("请输入手机号码", tapped(reg, R.id.btn_register));
		// Ten digits is one short of the 11 the form requires.
		type(reg, R.id.et_register_phone, "1390000000");
		assertEquals("手机号必须是11位", tapped(reg, R.id.btn_register));
		String phone = newPhone();
		type(reg, R.id.et_register_phone, phone);
		assertEquals("请输入密码", tapped(reg, R.id.btn_register));
		// Five and fifteen characters both fall outside the accepted 6 to 14.
		type(reg, R.id.et_user_password, "abc12");
		assertEquals("密码长度必须在6位到14位之内", tapped(reg, R.id.btn_register));
		type(reg, R.id.et_user_password, "abcdefghij12345");
		assertEquals("密码长度必须在6位到14位之内", tapped(reg, R.id.btn_register));
		type(reg, R.id.et_user_password, PASSWORD);
		// The empty code is reported before the unchecked agreement, so the code check comes
		// first.
		assertEquals("验证码不能为空！", tapped(reg, R.id.btn_register));
		((CheckBox) reg.findViewById(R.id.check_register_agree)).setChecked(false);
		assertEquals("请勾选同意注册协议", tapped(reg, R.id.btn_register));
		((CheckBox) reg.findViewById(R.id.check_register_agree)).setChecked(true);
		// The form passes its own checks here, so the refusal of this code comes from the server.
		type(reg, R.id.et_register_auth_code, "000000");
		tapped(reg, R.id.btn_register);
		awaitToast("注册失败！验证码错误");
		assertFalse(AppAccountManager.isLoggedIn());

		// The login screen is still open under the register screen, so its reset link can be
		// tapped.
		tapped(login, R.id.id_find_password);
		Activity reset = following(login);
		type(reset, R.id.et_reset_phone, phone);
		type(reset, R.id.et_reset_password, PASSWORD);
		type(reset, R.id.et_reset_auth_code, "000000");
		tapped(reset, R.id.btn_reset_password);
		// Registration failed above, so the phone is unknown to the server and the reset is
		// refused.
		awaitToast("修改密码失败！该手机号未注册");
	}
}
