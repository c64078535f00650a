/*
 * Uploads one proof file as a multipart POST to the uploadProof action, with gsid and pfid in the
 * query string, and keeps a text outcome that getResult returns. It follows the same request and
 * reply steps as PicUploadThread, but names the part GooddShip and sends no broadcast.
 * CloudFileUtils.uploadProof starts it and joins before reading the result.
 */
package com.sydazo.android.cloudapi.http;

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
final class ProofUploadThread extends Thread {

	private String uploadUrl;
	private String filePath;
	/**
	 * Empty until run finishes; then a success message, or a failure message carrying the server
	 * Error text or the exception.
	 */
	private String result = "";

	/**
	 * 获取上传结果
	 * 
	 * @return 返回上传结果
	 */
	public String getResult() {
		return result;
	}

	/**
	 * 实例化ProofUploadThread
	 * 
	 * @param gsid
	 *            挂单ID
	 * @param pfid
	 *            证件ID
	 * @param filePath
	 *            文件路径
	 */
	public ProofUploadThread(String gsid, String pfid, String filePath) {
		// gsid and pfid go into the query unencoded; for example 7 and 3 give &gsid=7&pfid=3.
		uploadUrl = "http://www.cargo-app.example/index.php?act=AppApi." + "uploadProof" + "&gsid="
				+ gsid + "&pfid=" + pfid;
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
			ds.writeBytes("Content-Disposition: form-data; "
					+ "name=\"GooddShip\";filename=\"" + filePath + "\"" + end);
			ds.writeBytes(end);
			// 读取文件
			FileInputStream fStream = new FileInputStream(filePath);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int len = 0;
			// Copies in 1024-byte chunks, writing only the bytes each read returned.
			while ((len = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, len);
			}
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fStream.close();
			ds.flush();
			// Opening the input stream completes the request and waits for the reply.
			InputStreamReader is = new InputStreamReader(con.getInputStream(), "UTF-8");
			StringBuffer sb = new StringBuffer();
			int ch;
			while ((ch = is.read()) != -1) {
				sb.append((char) ch);
			}
			JSONObject jsonLog = new JSONObject(sb.toString());
			// Code 1 means success; any missing key throws JSONException, which the catch below
			// turns into a failure.
			int code = jsonLog.getInt("Code");
			String error = jsonLog.getString("Error");
			jsonLog.getString("msg");
			if (code == 1) {
				result = "上传成功";
			} else {
				result = "上传失败" + error;
			}
			ds.close();
		} catch (Exception e) {
			// Any exception, including a missing file or a malformed reply, becomes a failure
			// message with the exception's toString.
			result = "上传失败" + e;
		}
	}

}
