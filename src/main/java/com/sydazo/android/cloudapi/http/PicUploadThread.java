/*
 * Uploads one file to the user-picture action as a multipart POST and reports the outcome by
 * broadcast. The constructor appends the id and type to the query string, and run resolves the URL
 * through DeviceInfo.ServerConfig, streams the file as a single part and reads the JSON reply. It
 * sends upload.success when the reply's Code is 1 and upload.failed otherwise or on any exception.
 */
package com.sydazo.android.cloudapi.http;

import android.content.Context;
import android.content.Intent;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.sydazo.android.sdk.lib.common.DeviceInfo;

/**
 * 用于上传的线程类
 */
final class PicUploadThread extends Thread {

	private String uploadUrl;
	private String filePath;
	private Context context;
	/**
	 * Empty until run finishes; then a success message, or a failure message with the server Error
	 * text or the exception.
	 */
	private String result = "";

	/**
	 * 实例化PicUploadThread
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            用户ID
	 * @param type
	 *            资料的类型
	 * @param filePath
	 *            文件路径
	 */
	public PicUploadThread(Context context, String id, String type,
			String filePath) {
		String baseUrl = "http://www.cargo-app.example/index.php?act=AppApi." + "uploadUserPic";
		this.context = context;
		// Id and type are appended without URL encoding; for example id 5 and type 2 add
		// &uid=5&type=2.
		uploadUrl = baseUrl + "&uid=" + id + "&type=" + type;
		this.filePath = filePath;
	}

	/* 
	 * 上传线程
	 */
	@Override
	public void run() {
		try {
			URL url = new URL(DeviceInfo.ServerConfig.resolve(uploadUrl));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			// The closing line reuses this boundary with two extra hyphens, so it must not occur
			// inside the file bytes.
			String boundary = "*****";
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			String end = "\r\n";
			String twoHyphens = "--";
			ds.writeBytes(twoHyphens + boundary + end);
			// The file part is named AppUser and its filename field is the full local path as
			// given.
			ds.writeBytes("Content-Disposition: form-data; "
					+ "name=\"AppUser\";filename=\"" + filePath + "\"" + end);
			// A blank line ends the part headers; the file bytes follow directly, with no
			// Content-Type line for the part.
			ds.writeBytes(end);
			// 读取文件
			FileInputStream fStream = new FileInputStream(filePath);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int len = 0;
			// Copies the file in 1024-byte chunks, writing only the len bytes each read returned.
			while ((len = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, len);
			}
			ds.writeBytes(end);
			// Closing boundary --*****-- ends the multipart body.
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fStream.close();
			ds.flush();
			// Opening the input stream completes the request and waits for the reply, which is
			// read one char at a time.
			InputStreamReader is = new InputStreamReader(con.getInputStream(), "UTF-8");
			StringBuffer sb = new StringBuffer();
			int ch;
			while ((ch = is.read()) != -1) {
				sb.append((char) ch);
			}
			JSONObject jsonLog = new JSONObject(sb.toString());
			// getInt and getString throw JSONException when Code, Error or msg is absent, which
			// lands in the catch as a failure.
			int code = jsonLog.getInt("Code");
			String error = jsonLog.getString("Error");
			jsonLog.getString("msg");
			if (code == 1) {
				result = "上传成功";
			} else {
				result = "上传失败" + error;
			}
			ds.close();
			Intent intent = new Intent();
			// The broadcast has no extras; only its action tells success from failure.
			intent.setAction(code == 1 ? "upload.success" : "upload.failed");
			this.context.sendBroadcast(intent);
		} catch (Exception e) {
			Intent intent = new Intent();
			intent.setAction("upload.failed");
			this.context.sendBroadcast(intent);
			result = "上传失败" + e;
		}
	}

}
