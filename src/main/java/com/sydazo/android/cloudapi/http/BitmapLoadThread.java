/*
 * Background thread that resolves its URL through DeviceInfo.ServerConfig, opens it and decodes
 * the stream into a Bitmap, which the caller reads through getBitmap after join.
 */
package com.sydazo.android.cloudapi.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.sydazo.android.sdk.lib.common.DeviceInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 用于下载Bitmap的Thread
 */
final class BitmapLoadThread extends Thread {
	private URL url;
	private Bitmap bitmap;

	/**
	 * 获得加载的Bitmap对象
	 * 
	 * @return 返回加载的Bitmap对象
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * 实例化BitmapLoadThread
	 * 
	 * @param url
	 *            图片的URL
	 */
	public BitmapLoadThread(URL url) {
		this.url = url;
	}

	/* 
	 * 从URL中获取Bitmap，在Thread中代替
	 * UI线程去获取。
	 */
	@Override
	public void run() {
		try {
			// When the URL or the stream fails, bitmap stays null, so getBitmap then returns null.
			bitmap = BitmapFactory.decodeStream(new URL(DeviceInfo.ServerConfig.resolve(url.toString())).openStream());
		} catch (MalformedURLException e) {
			Log.d("refresh ui thread", "The URL is not valid");
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("refresh ui thread", "The bitmap decode failed.");
			e.printStackTrace();
		}
	}
}
