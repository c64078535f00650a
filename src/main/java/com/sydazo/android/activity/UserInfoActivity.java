/*
 * Shows and edits the signed-in user's profile. It fills the QQ, phone and sign fields from the
 * cached user info, posts edits to the server as a JSON string, and lets the user replace the
 * avatar or ID-card photo. A photo tap sets upload_status to 2 (avatar) or 1 (ID card) and opens a
 * picker for result. onActivityResult then saves the returned bitmap to the public Pictures
 * folder, records its path in shared preferences and starts a background upload. The upload
 * outcome arrives as a broadcast, which UploadResultReceiver handles using the upload_status,
 * imagePath, image, uid and cur_date fields that onActivityResult left behind. When the cached
 * user lacks extended info, that info is fetched and PhotoLoadTask downloads the avatar, reporting
 * back through mHandler.
 */
package com.sydazo.android.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydazo.android.activity.base.BaseSlideClosableActivity;
import com.sydazo.android.cloudapi.http.ApiRequests;
import com.sydazo.android.cloudapi.http.ImageUtil;
import com.sydazo.android.cloudapi.result.UserInfo;
import com.sydazo.android.cloudapi.result.UserInfoExt;
import com.sydazo.android.cloudapi.result.UserInfoResultExt;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.cloudapi.http.CloudFileUtils;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.sdk.lib.util.StringUtils;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.chuanloada.android.R;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人信息
 * 
 */
public class UserInfoActivity extends BaseSlideClosableActivity {

	private EditText mQQEditText;
	private EditText mPhoneEditText;
	private EditText mSignEditText;

	/**
	 * Cached profile from DataCache. onCreate closes the screen when it is null, so the edit and
	 * handler code assume it is set.
	 */
	private UserInfo mUserInfo;
	
	private ImageView userIdcard;
	private static ImageView image_user;
	
	private String userResult;
	
	/**
	 * Folder where ImageUtil.saveBitmap writes picked, captured and downloaded photos. It is
	 * resolved once, when the class loads.
	 */
	private static String mFilePath = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

	/**
	 * Last bitmap picked for upload. The receiver shows it on a view only after the upload
	 * succeeds.
	 */
	private Bitmap image = null;
	
	private String imagePath;
	
	/**
	 * Which photo is being uploaded: 2 for the avatar, 1 for the ID card, set by the click
	 * listeners before a picker opens. It is passed to the uploader and also used as the DataCache
	 * photo key. It starts at 1.
	 */
	private int upload_status = 1;

	private UploadResultReceiver mUploadReceiver;

	/**
	 * uid and cur_date are captured at the start of each onActivityResult and read later by the
	 * upload receiver.
	 */
	private String cur_date;
	private String uid;
	/**
	 * Broadcast actions the receiver listens for; both are added to the filter in onCreate.
	 */
	private final String UPLOAD_SUCCESS = "upload.success";
	private final String UPLOAD_FAILED = "upload.failed";

	/**
	 * 编辑用户信息
	 */
	private void editUserInfo() {
		ToastUtils.showDialogRes(this, R.string.submitting);
		
		// Values are captured as finals so the success callback copies into mUserInfo exactly what
		// was submitted, even if the fields are edited while the request is in flight.
		final String qq = mQQEditText.getText().toString(), phone = mPhoneEditText.getText().toString(), sign = mSignEditText.getText().toString(), password = null;
		
		int user_id = mUserInfo.getId();
		String qq_text = this.mQQEditText.getText().toString();
		String phone_text = this.mPhoneEditText.getText().toString();
		String sign_text = this.mSignEditText.getText().toString();

		// Builds the JSON by hand. JSONObject.quote wraps each value in quotes and escapes it, and
		// every field ends with a comma that is trimmed below. Example: id 7, qq 123, empty phone
		// and sign hi give {"id":"7","qq":"123","phone":"","sign":"hi"}.
		StringBuilder builder = new StringBuilder("{\"id\":\"" + user_id + "\",");

		builder.append("\"qq\":" + JSONObject.quote(qq_text) + ",");
		builder.append("\"phone\":" + JSONObject.quote(phone_text) + ",");
		builder.append("\"sign\":" + JSONObject.quote(sign_text) + ",");

		if (!StringUtils.isEmpty(password)){
			builder.append("\"password\":\"" + password + "\",");
		}
		// Removes the trailing comma so the object closes validly. The sign field is always
		// appended, so there is always one to remove.
		builder.delete(builder.length() - 1, builder.length());

		builder.append("}");
		Log.d("xh", "editUserInfo " + builder.toString());

		// Sends the JSON string as the User parameter. The submitting dialog shown above is
		// dismissed in both callbacks.
		new ApiRequest<BaseResult>(
				BaseResult.class, "https://www.app-host.example/index.php?act=AppApi." + "updateUser").addParam("User",
				builder.toString()).execute(new ResultCallback<BaseResult>() {

			@Override
			public void onSuccess(BaseResult baseResult) {
				ToastUtils.dismissDialog();
				mUserInfo.setQq(qq);
				mUserInfo.setPhone(phone);
				mUserInfo.setSign(sign);
				// Updates the local cache first, then asks AppAccountManager to refetch the user
				// by id, and closes the screen.
				DataCache.saveUserInfo(mUserInfo);
				AppAccountManager.fetchUserInfo(mUserInfo.getId());
				ToastUtils.showToast("修改资料成功");
				finish();
			}

			@Override
			public void onFailure(BaseResult baseResult) {
				// On failure the screen stays open with the edits intact, and the server's error
				// text is appended to the toast.
				ToastUtils.dismissDialog();
				ToastUtils.showToast("修改资料失败！" + baseResult.getError());
			}
		});
	}
	
	public void setUser_photo() {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// uid and cur_date are refreshed on every result because the upload receiver reads them
		// after the upload finishes.
		uid = String.valueOf(AppAccountManager.getCurrentUserId());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		cur_date = dateFormat.format(new Date());

		// Switches on resultCode, not requestCode. UserPop returns its own request code as the
		// result code, so 1 means a camera capture and 2 a gallery pick. Cases 3 and 4 store the
		// path under the USERIDCARD preferences instead of MERCHANT.
		switch (resultCode) {
		case 1:
			// A content URI is preferred. When none came back, the thumbnail bitmap under the
			// extras key data is used instead.
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					try {
						// Loads the full bitmap and copies it into mFilePath. The copy's path is
						// what gets uploaded and what onCreate reloads next time.
						image = MediaStore.Images.Media.getBitmap(
								getContentResolver(), uri);
						imagePath = ImageUtil.saveBitmap(image, mFilePath);
						ToastUtils.showDialog(this, "正在上传照片");

						SharedPreferences prefres = this.getSharedPreferences(
								"MERCHANT", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefres.edit();
						// Stored under MERCHANT/imageId, the same key onCreate and PhotoLoadTask
						// use for the avatar.
						editor.putString("imageId", imagePath);
						editor.commit();
						userResult = ImageUtil.startInBackground(this, ""
								+ uid, "" + upload_status, imagePath);
					} catch (FileNotFoundException e) {
						// When the bitmap cannot be read, the error is only logged and no upload
						// starts.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						image = bundle.getParcelable("data");

						// Unlike the URI branch, this path is not written to preferences, so
						// onCreate will not restore it on the next visit.
						imagePath = ImageUtil.saveBitmap(image, mFilePath);

						ToastUtils.showDialog(this, "正在上传照片");
						userResult = ImageUtil.startInBackground(this, "" + uid,
								"" + upload_status, imagePath);

					}
				}
			}
			break;
		// Same handling as case 1: the code is the gallery result from UserPop.
		case 2:
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					try {
						image = MediaStore.Images.Media.getBitmap(
								getContentResolver(), uri);
						imagePath = ImageUtil.saveBitmap(image, mFilePath);
						ToastUtils.showDialog(this, "正在上传照片");

						SharedPreferences prefres = this.getSharedPreferences(
								"MERCHANT", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefres.edit();
						editor.putString("imageId", imagePath);
						editor.commit();
						userResult = ImageUtil.startInBackground(this, "" + uid,
								"" + upload_status, imagePath);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						image = bundle.getParcelable("data");

						imagePath = ImageUtil.saveBitmap(image, mFilePath);

						ToastUtils.showDialog(this, "正在上传照片");
						userResult = ImageUtil.startInBackground(this, "" + uid,
								"" + upload_status, imagePath);

					}
				}
			}
			break;
		case 3:
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					try {
						image = MediaStore.Images.Media.getBitmap(
								getContentResolver(), uri);
						imagePath = ImageUtil.saveBitmap(image, mFilePath);
						ToastUtils.showDialog(this, "正在上传照片");

						// ID-card photos go under USERIDCARD/imageid, which onCreate reads for the
						// ID-card view.
						SharedPreferences prefres = this.getSharedPreferences(
								"USERIDCARD", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefres.edit();
						editor.putString("imageid", imagePath);
						editor.commit();
						userResult = ImageUtil.startInBackground(this, "" + uid,
								"" + upload_status, imagePath);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						image = bundle.getParcelable("data");

						imagePath = ImageUtil.saveBitmap(image, mFilePath);

						ToastUtils.showDialog(this, "正在上传照片");
						userResult = ImageUtil.startInBackground(this, "" + uid,
								"" + upload_status, imagePath);

					}
				}
			}
			break;
		// Same as case 3, except the thumbnail branch below also updates the cache and view
		// directly.
		case 4:
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					try {
						image = MediaStore.Images.Media.getBitmap(
								getContentResolver(), uri);
						imagePath = ImageUtil.saveBitmap(image, mFilePath);
						ToastUtils.showDialog(this, "正在上传照片");

						SharedPreferences prefres = this.getSharedPreferences(
								"USERIDCARD", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefres.edit();
						editor.putString("imageid", imagePath);
						editor.commit();
						userResult = ImageUtil.startInBackground(this, "" + uid,
								"" + upload_status, imagePath);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						image = bundle.getParcelable("data");

						imagePath = ImageUtil.saveBitmap(image, mFilePath);

						ToastUtils.showDialog(this, "正在上传照片");
						userResult = ImageUtil.startInBackground(this, "" + uid,
								"" + upload_status, imagePath);

						// This branch caches the path and date and shows the bitmap at once,
						// without waiting for the upload broadcast.
						DataCache.savePhotoPath("" + upload_status, imagePath);
						DataCache.savePhotoDate(uid, cur_date);

						if (image != null) {
							userIdcard.setImageBitmap(image);
						}
					}
				}
			}

			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		
		mUserInfo = DataCache.getUserInfo();
		// A cached user that is not UserInfoExt triggers a fetch of the extended info. On success
		// it is cached and the avatar download starts; a failure is ignored.
		if(!(mUserInfo instanceof UserInfoExt)){
			ApiRequests.getUserInfoExt(AppAccountManager.getCurrentUserId()).execute(
					new ResultCallback() {
						@Override
						public void onSuccess(BaseResult result) {
							UserInfoExt userInfoExt = ((UserInfoResultExt) result).getUserInfo();
							DataCache.saveUserInfo(userInfoExt);
							// Downloads the photo URL off the main thread; mHandler then shows the
							// result.
							new PhotoLoadTask(userInfoExt.getPhoto(), mHandler)
									.execute();
						}

						@Override
						public void onFailure(BaseResult result) {
						}

					});
		}
		// Without a cached user nothing can be shown. Returning here also skips registering the
		// receiver, which the null check in onDestroy allows for.
		if (mUserInfo == null) {
			finish();
			return;
		}
		
		((TextView) findViewById(R.id.txt_user_name)).setText("用户名："
				+ mUserInfo.getUsername());
		((TextView) findViewById(R.id.txt_cell_phone)).setText("手机："
				+ mUserInfo.getMobile());

		image_user = (ImageView) findViewById(R.id.setting_photo);
		userIdcard = (ImageView) findViewById(R.id.user_Idcard);
		
		mQQEditText = (EditText) findViewById(R.id.et_qq);
		mQQEditText.setText(mUserInfo.getQQ());
		mPhoneEditText = (EditText) findViewById(R.id.et_phone);
		mPhoneEditText.setText(mUserInfo.getPhone());		
		mSignEditText = (EditText) findViewById(R.id.et_sign);
		mSignEditText.setText(mUserInfo.getSign());	
		//我的头像
		image_user.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks the avatar as the upload target before UserPop opens, so the uploader and
				// receiver treat the coming result as the avatar.
				upload_status=2;
				
				Intent intent = new Intent();
				intent.setClass(UserInfoActivity.this, UserPop.class);
				UserInfoActivity.this.startActivityForResult(intent, 1);
				
			}
		});
		// Restores the last avatar from the saved file path. A missing file only logs the error,
		// and undecodable data leaves the layout's default image.
		SharedPreferences prefres=this.getSharedPreferences("MERCHANT", Context.MODE_PRIVATE);
		if(prefres!=null){
			String imagePath = prefres.getString("imageId", "");
			if(imagePath!=null&&(!"".equals(imagePath))){
				Bitmap bitmap;
				try (FileInputStream in = new FileInputStream(imagePath)) {
					bitmap = BitmapFactory.decodeStream(in);
					if(bitmap!=null){
						image_user.setImageBitmap(bitmap);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}
		//证件照片
		userIdcard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the ID card as the upload target before UserIdcard opens.
				upload_status=1;
				Intent intent = new Intent();
				intent.setClass(UserInfoActivity.this, UserIdcard.class);
				UserInfoActivity.this.startActivityForResult(intent, 2);
			}
		});
		// Same restore, for the ID-card view from USERIDCARD/imageid.
		SharedPreferences prefres1=this.getSharedPreferences("USERIDCARD", Context.MODE_PRIVATE);
		if(prefres1!=null){
			String imagePath = prefres1.getString("imageid", "");
			if(imagePath!=null&&(!"".equals(imagePath))){
				Bitmap bitmap;
				try (FileInputStream in = new FileInputStream(imagePath)) {
					bitmap = BitmapFactory.decodeStream(in);
					if(bitmap!=null){
						userIdcard.setImageBitmap(bitmap);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}
		findViewById(R.id.btn_update_user_info_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						editUserInfo();
					}
				});

		// Registered at the end of onCreate so upload broadcasts are handled while the screen
		// lives; it is unregistered in onDestroy.
		mUploadReceiver = new UploadResultReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction(UPLOAD_SUCCESS);
		filter.addAction(UPLOAD_FAILED);
		this.registerReceiver(mUploadReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		// Null when onCreate returned early without registering.
		if (mUploadReceiver != null) {
			this.unregisterReceiver(mUploadReceiver);
		}
		super.onDestroy();
	}
	
	/**
	 * 上传图片发送
	 */
	private final class UploadResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Success handling relies on the fields set by the last onActivityResult. The path and
			// date are cached, then the bitmap goes to the ID-card view when upload_status is 1,
			// otherwise to the avatar.
			if (intent.getAction().equals(UPLOAD_SUCCESS)) {
				ToastUtils.dismissDialog();

				DataCache.savePhotoPath("" + upload_status, imagePath);
				DataCache.savePhotoDate(uid, cur_date);

				if (upload_status == 1) {
					if (image != null) {
						userIdcard.setImageBitmap(image);
					}
				} else {
					if (image != null) {
						image_user.setImageBitmap(image);
					}
				}
				ToastUtils.showLongToast("图片提交成功");
			} else if (intent.getAction().equals(UPLOAD_FAILED)) {
				// On failure only the dialog and a toast change; the views keep their previous
				// images.
				ToastUtils.dismissDialog();
				ToastUtils.showLongToast("图片提交失败");
			}
		}
	}
	
	/**
	 * Runs on the main thread for PhotoLoadTask. what 0 carries the downloaded bitmap in obj and
	 * refreshes the name and avatar; -1, a download failure, falls to default and is ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				((TextView) findViewById(R.id.txt_user_name)).setText("用户名："
						+ mUserInfo.getUsername());
				Bitmap bm=(Bitmap)msg.obj;
				image_user.setImageBitmap(bm);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Downloads the avatar in the background and saves a copy to mFilePath. It stores the copy's
	 * path under MERCHANT/imageId so onCreate can show it from disk next time.
	 */
	private final class PhotoLoadTask extends AsyncTask {
		private Handler resultHandler;
		private String imageUrl;

		public PhotoLoadTask(String imageUrl, Handler resultHandler) {
			this.imageUrl = imageUrl;
			this.resultHandler = resultHandler;
		}

		@Override
		protected final Object doInBackground(Object... obs) {
			return loadPhoto();
		}

		private String loadPhoto() {
			// A new Message has what 0, so an IOException must set -1 explicitly below.
			Message msg = new Message();

			try {
				// 下载并获取图片
				Bitmap bitmapImage = CloudFileUtils.downloadBitmap(new java.net.URL(imageUrl));
				String path=ImageUtil.saveBitmap(bitmapImage,mFilePath);
				
				SharedPreferences.Editor editor = getSharedPreferences("MERCHANT", Context.MODE_PRIVATE).edit();
				editor.putString("imageId", path);
				editor.commit();
				msg.obj = bitmapImage;
				msg.what = 0;
			} catch (IOException e) {
				msg.what = -1;
			} finally {
				// Sent in finally, so the handler hears about both outcomes.
				resultHandler.sendMessage(msg);
			}
			return "";
		}
	}
}
