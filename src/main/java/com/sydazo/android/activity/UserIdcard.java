/*
 * Offers a small chooser: take a photo with the camera, or pick an image through
 * ACTION_GET_CONTENT, and return the outcome to the activity that started it. The camera path
 * first creates an empty JPEG file in external storage and passes its Uri as EXTRA_OUTPUT. Request
 * code 3 marks the camera and 4 the picker. onActivityResult fills the launching intent with the
 * Uri, any returned extras and the bitmap, then returns it with the request code as the result
 * code. Touches outside the buttons, or the cancel button, close the screen.
 */
package com.sydazo.android.activity;

import android.app.Activity;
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

public class UserIdcard extends Activity implements View.OnClickListener {
	private LinearLayout idCardLayout;
	private Button cameraButton;
	private Button photoButton;
	private Button cancelButton;
	/**
	 * The intent this activity was started with; onActivityResult fills it and passes it back as
	 * the result data.
	 */
	private Intent launchIntent;

	private String cameraFilePath;
	private Bitmap photoBitmap=null;
	private Uri photoUri=null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// A cancelled or failed pick leaves the screen open so the user can choose again.
		if(resultCode==Activity.RESULT_OK){
			// The camera writes the photo to EXTRA_OUTPUT and need not return data.
			if(requestCode==3)
				launchIntent.setData(photoUri);
			if(data!=null){
				if(data.getExtras()!=null){
					photoBitmap=(Bitmap) data.getExtras().get("data");/*图像数据*/
					// Copies every returned extra, then adds the file Uri, the request code and
					// the bitmap under fixed keys.
					launchIntent.putExtras(data.getExtras());
					launchIntent.putExtra("uri", photoUri);
					launchIntent.putExtra("requestCode", requestCode);
					launchIntent.putExtra("image", photoBitmap);
				}
				if(data.getData()!=null){
					// For a gallery pick, the chosen content Uri arrives here and replaces any Uri
					// set before.
					launchIntent.setData(data.getData());
				}
			}
			// The caller tells camera (3) from gallery (4) by the result code rather than by
			// RESULT_OK.
			UserIdcard.this.setResult(requestCode, launchIntent);
			UserIdcard.this.finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useridcard);
		launchIntent=getIntent();
		cameraButton = (Button) findViewById(R.id.user_camear);
		photoButton = (Button) findViewById(R.id.user_photo);
		cancelButton=(Button) findViewById(R.id.btn_user_cancel);
		idCardLayout=(LinearLayout) findViewById(R.id.idCard_layout);
		 // Taps on the content layout are consumed here to show a hint, so they never reach
		 // onTouchEvent and do not close the screen.
		 idCardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击空白地方可以关闭", Toast.LENGTH_SHORT).show();
			}
		 });
		cameraButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	//捕捉点击空白界面关闭
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_camear:
	        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        // If no app handles image capture, the tap does nothing.
	        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
	            File photoFile = null;
	            try {
	                photoFile = createImageFile();
	                cameraFilePath = "file:" + photoFile.getAbsolutePath();
	            } catch (IOException ex) {
	                Toast.makeText(getApplicationContext(), "创建照片文件失败", Toast.LENGTH_SHORT).show();
	            }
	          // When createImageFile throws, photoFile stays null and the camera is not started;
	          // only the toast remains.
	          if (photoFile != null) {
	               photoUri = Uri.fromFile(photoFile);
	               takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
					startActivityForResult(takePictureIntent, 3);
	          }
	        }
			break;
		case R.id.user_photo:
			Intent picture = new Intent();
			picture.setType("image/*");
			picture.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 4 marks the gallery pick in onActivityResult.
			startActivityForResult(picture, 4);
			break;
		case R.id.btn_user_cancel:
			this.finish();
			break;
		default:
			break;
		}
	}
    private File createImageFile() throws IOException {
        // The name is JPEG_, the local time as yyyyMMdd_HHmmss, and _. createTempFile adds
        // generated characters before .jpg, so two shots in the same second still get different
        // files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStorageDirectory();
        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
        );
    }
}
