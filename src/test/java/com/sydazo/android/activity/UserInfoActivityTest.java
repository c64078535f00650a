/*
 * Tests the user info screen, reached from the settings tab while logged in, by editing fields and
 * uploading photos, and checks the result by reading the user back from the server. photo plays a
 * full photo pick: it registers a camera activity and a MediaStore provider, opens the screen's
 * photo menu as a real activity and taps one of its buttons. It answers the menu's camera or
 * gallery request with a 60 by 40 PNG, runs a given step, then passes the menu's result back to
 * the user info screen.
 */
package com.sydazo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import com.chuanloada.android.R;
import com.sydazo.android.AppTest;
import com.sydazo.android.StartApp;
import com.sydazo.android.cloudapi.http.ApiRequests;
import com.sydazo.android.cloudapi.result.UserInfoExt;
import com.sydazo.android.cloudapi.result.UserInfoResultExt;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.sdk.lib.request.ResultCallback;

public class UserInfoActivityTest extends AppTest {
	private Activity userInfo() throws Exception {
		loggedInMain();
		tab(1).performClick();
		main.findViewById(R.id.txt_settings_user_info).performClick();
		return following(main);
	}

	/**
	 * Fetches the stored user with the same API the app uses. The one-slot array lets the
	 * anonymous callback hand out the result, and a failure leaves it null, so the wait keeps
	 * going.
	 */
	private static UserInfoExt onServer(int id) throws InterruptedException {
		UserInfoExt[] user = new UserInfoExt[1];
		ApiRequests.getUserInfoExt(id).execute(new ResultCallback<UserInfoResultExt>() {
			public void onSuccess(UserInfoResultExt result) {
				user[0] = result.getUserInfo();
			}

			public void onFailure(UserInfoResultExt result) {
			}
		});
		await(() -> user[0] != null);
		return user[0];
	}

	/**
	 * Taps a photo of the screen, then the menu's button: the camera writes where EXTRA_OUTPUT says (a file that the
	 * media scanner names) and returns no data; the gallery returns a content Uri. Runs between, then returns the
	 * menu's result to the screen.
	 */
	private static void photo(Activity info, int photo, int button, Runnable between) throws Exception {
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "camera.Shoot";
		// Without a resolvable ACTION_IMAGE_CAPTURE activity the menu would find no camera to
		// start.
		shadowOf(info.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		// Answers any call on the MediaStore authority with a Bundle holding a file Uri for the
		// path argument under EXTRA_STREAM; the other provider methods return nothing.
		ContentProvider scanner = new ContentProvider() {
			@Override
			public Bundle call(String method, String path, Bundle extras) {
				Bundle scanned = new Bundle();
				scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				return scanned;
			}

			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		};
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		scanner.attachInfo(info, media);
		// Registering the provider under MediaStore.AUTHORITY routes the app's media store calls
		// in this test to the provider above.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, scanner);
		info.findViewById(photo).performClick();
		// The tap starts the photo menu for a result, and that request is launched as an activity
		// so its buttons can be clicked.
		ShadowActivity.IntentForResult toPop = shadowOf(info).getNextStartedActivityForResult();
		Activity pop = StartApp.launch(new Intent(toPop.intent));
		pop.findViewById(button).performClick();
		Intent asked = shadowOf(pop).getNextStartedActivityForResult().intent;
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real PNG, 60 by 40 at quality 100, so the app can decode whatever it uploads.
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Intent answer = null;
		// For the camera buttons the image is written to the EXTRA_OUTPUT path and the result
		// intent stays null; for the gallery the data Uri is served from the same bytes by the
		// content resolver.
		if (button != R.id.user_pick_photo) {
			try (FileOutputStream out = new FileOutputStream(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
				png.writeTo(out);
			}
		} else {
			answer = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
			shadowOf(info.getContentResolver()).registerInputStream(answer.getData(), new ByteArrayInputStream(png.toByteArray()));
		}
		// Delivering the request's result makes the menu finish, with its own result set for the
		// user info screen.
		shadowOf(pop).receiveResult(asked, Activity.RESULT_OK, answer);
		assertTrue(pop.isFinishing());
		// Runs after the menu has its result but before the user info screen gets it, so a step
		// here can change the app's state before the upload starts.
		between.run();
		shadowOf(info).receiveResult(toPop.intent, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
	}

	@Test
	public void editedInfoReachesTheServer() throws Exception {
		Activity info = userInfo();
		((EditText) info.findViewById(R.id.et_qq)).setText("20240605");
		((EditText) info.findViewById(R.id.et_phone)).setText("025-58001234");
		((EditText) info.findViewById(R.id.et_sign)).setText("长江干散货 \"诚信\"");
		info.findViewById(R.id.btn_update_user_info_submit).performClick();
		awaitToast("修改资料成功");
		assertTrue(info.isFinishing());
		UserInfoExt user = onServer(AppAccountManager.getCurrentUserId());
		assertEquals("20240605", user.getQQ());
		assertEquals("025-58001234", user.getPhone());
		assertEquals("长江干散货 \"诚信\"", user.getSign());
	}

	@Test
	public void photosFromCameraAndGalleryReachTheServer() throws Exception {
		Activity info = userInfo();
		// Pairs of the view that opens the menu and the menu button: profile photo by camera,
		// profile photo from the gallery, ID card by camera.
		int[][] taps = { { R.id.setting_photo, R.id.user_take_photo }, { R.id.setting_photo, R.id.user_pick_photo },
				{ R.id.user_Idcard, R.id.user_camear } };
		for (int[] tap : taps) {
			// Clears toasts, so the wait below cannot match the previous round's success.
			ShadowToast.reset();
			photo(info, tap[0], tap[1], () -> {});
			awaitToast("图片提交成功");
		}
		UserInfoExt user = onServer(AppAccountManager.getCurrentUserId());
		assertTrue(user.getPhoto().contains("/files/"));
		// After an ID card upload the server reports idCard as 1.
		assertEquals(1, user.getIdCard());
	}

	@Test
	public void refusedPhotoUploadIsToldAsFailed() throws Exception {
		Activity info = userInfo();
		int id = AppAccountManager.getCurrentUserId();
		// Logging out between the menu's result and the upload makes the server refuse it; the id
		// is read first, because after exit there is no current user.
		photo(info, R.id.setting_photo, R.id.user_pick_photo, AppAccountManager::exit);
		awaitToast("图片提交失败");
		assertEquals("", onServer(id).getPhoto());
	}
}
