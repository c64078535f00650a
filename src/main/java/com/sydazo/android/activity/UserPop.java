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

public class UserPop extends Activity implements View.OnClickListener{
	private LinearLayout popLayout;
	private Button takePhotoButton,pickPhotoButton,cancelButton;
	/**
	 * Intent that started this popup; it is reused as the result intent.
	 */
	private Intent callerIntent;
	private Bitmap photo = null;
	private Uri photoUri = null;
	private String tempPhotoPath;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns nothing and leaves the popup open. Only RESULT_OK builds and
		// returns a result.
		if (resultCode == RESULT_OK) {
			if(requestCode == 1)//相机把照片写入EXTRA_OUTPUT，不一定返回data
				callerIntent.setData(photoUri);
			if(data != null)
			{
				if(data.getExtras() != null)
				{
					photo = (Bitmap)data.getExtras().get("data");
					callerIntent.putExtras(data.getExtras());
					callerIntent.putExtra("uri",photoUri);
					callerIntent.putExtra("requestCode",requestCode);
					callerIntent.putExtra("image",photo);
				}
				// A URI returned by the picker replaces the photoUri set above for the camera.
				if(data.getData() != null)
				{				
					callerIntent.setData(data.getData());
				}
			}
			// The request code becomes the result code: 1 for camera, 2 for gallery.
			setResult(requestCode,callerIntent);
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.user_take_photo:
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Without a camera app the tap does nothing.
			if(i.resolveActivity(getPackageManager()) != null)//判断拍照的程序是否存在，防止返回空值
			{
				File photoFile = null;
				try {
					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
					String imageFileName = "JPEG_" + timeStamp + "_";
					// A timestamped prefix plus the random suffix from createTempFile keeps names
					// unique. On failure a toast is shown and the camera is not started.
					photoFile = File.createTempFile(imageFileName,".jpg",Environment.getExternalStorageDirectory());
					tempPhotoPath = "file:"+photoFile.getAbsolutePath();
				} catch (IOException e) {
					photoFile = null;
					Toast.makeText(getApplicationContext(), "创建照片文件失败", Toast.LENGTH_SHORT).show();
				}
				if(photoFile != null) {
					photoUri = Uri.fromFile(photoFile);
					i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(i, 1);
				}
			}
			break;
		case R.id.user_pick_photo:
			Intent intent = new Intent();   
            //开启Pictures画面Type设定为image   
            intent.setType("image/*");   
            //使用Intent.ACTION_GET_CONTENT这个Action   
            intent.setAction(Intent.ACTION_GET_CONTENT);    
            //取得相片后返回到本画面   
            startActivityForResult(intent, 2);   
			break;
		case R.id.user_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_pop);
		
		callerIntent = getIntent();
		takePhotoButton = (Button)findViewById(R.id.user_take_photo);
		pickPhotoButton = (Button)findViewById(R.id.user_pick_photo);
		cancelButton = (Button)findViewById(R.id.user_cancel);
		popLayout = (LinearLayout)findViewById(R.id.user_pop);
		popLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(getApplicationContext(), "提示：点击空白地方可以关闭", Toast.LENGTH_SHORT).show();
			}
		});
		
		takePhotoButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		pickPhotoButton.setOnClickListener(this);
	}

	/**
	 * A touch that reaches the activity itself, outside the buttons, closes the popup without a
	 * result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	
}
