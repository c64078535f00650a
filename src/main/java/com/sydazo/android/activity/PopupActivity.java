/*
 * Popup that lets the caller get an image, either by taking a photo or by picking one from the
 * gallery, and passes it back on the caller's own intent. The camera path creates a temporary JPEG
 * file and gives its Uri to the camera app with request code 1; the gallery path uses
 * ACTION_GET_CONTENT with request code 2. On RESULT_OK, onActivityResult copies the Uri, extras
 * and bitmap onto launchIntent and returns it. The result code it returns is the request code, not
 * RESULT_OK. Touches outside the button panel close the popup.
 */
package com.sydazo.android.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chuanloada.android.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PopupActivity extends Activity implements View.OnClickListener {
	private Button takePhotoButton;
	private Button pickPhotoButton;
	private Button cancelButton;
	private LinearLayout popLayout;
	/**
	 * The intent that started this activity; onCreate stores it, and results are written onto it
	 * and sent back.
	 */
	private Intent launchIntent;
	private File photoFile = null;
	
	/**
	 * Static, so the last camera Uri is shared by every instance in the process.
	 */
	static Uri photoUri = null;
	private String photoPath;
	private String tempPath = null;
	private String tempName = null;
	private Bitmap photoBitmap = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick does nothing here, and the popup stays open.
		if (resultCode == Activity.RESULT_OK) {
			// The camera writes the photo to EXTRA_OUTPUT and need not return data.
			if (requestCode == 1) {
				// Uses the Uri from the last camera launch, since the camera may return null data.
				launchIntent.setData(photoUri);
			}
			if (data != null) {
				if (data.getExtras() != null) {
					// Holds the thumbnail bitmap under the "data" extra, which is present only
					// when the returning app supplies it.
					photoBitmap = (Bitmap) (data.getExtras().get("data"));
					launchIntent.putExtras(data.getExtras());
					launchIntent.putExtra("uri", photoUri);
					launchIntent.putExtra("requestCode", requestCode);
					launchIntent.putExtra("image", photoBitmap);
				}
				// Gallery picks report the chosen image as the data Uri, which replaces the camera
				// Uri set above.
				if (data.getData() != null) {
					launchIntent.setData(data.getData());
				}
			}
			// The caller receives 1 for a camera result or 2 for a gallery result as its
			// resultCode.
			setResult(requestCode, launchIntent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Does nothing when no app can handle image capture.
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
				photoFile = null;
				try {
					// The file name carries a timestamp prefix and gets a random suffix from
					// createTempFile, in the external storage root.
					photoFile = File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", ".jpg", Environment.getExternalStorageDirectory());
					photoPath = "file:" + photoFile.getAbsolutePath();
				} catch (IOException ex) {
					Toast.makeText(getApplicationContext(), "创建照片文件失败", Toast.LENGTH_SHORT).show();
				}

				// If the file could not be created, the camera is not started; only a toast is
				// shown.
				if (photoFile != null) {
					photoUri = Uri.fromFile(photoFile);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(takePictureIntent, 1);
				}
			}
			break;
		case R.id.btn_pick_photo:
			// If no app handles the picker intent, the exception is swallowed and nothing happens.
			try {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, 2);
			} catch (ActivityNotFoundException e) {
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);

		launchIntent = getIntent();
		takePhotoButton = (Button)findViewById(R.id.btn_take_photo);
		pickPhotoButton = (Button)findViewById(R.id.btn_pick_photo);
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		popLayout = (LinearLayout) findViewById(R.id.pop_layout);
		// 添加选择窗口范围监听可以优先获取触点，即不再执行onTouchEvent()函数，点击其他地方时执行onTouchEvent()函数销毁Activity
		popLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(PopupActivity.this.getApplicationContext(), "提示：点击空白地方可以关闭", Toast.LENGTH_SHORT).show();
			}
		});
		cancelButton.setOnClickListener(this);
		pickPhotoButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes it, down events included; returning true
		// consumes the event.
		finish();
		return true;
	}
}
