/*
 * Helpers that run the bitmap download and proof upload threads synchronously, starting each and
 * joining it before returning its result, plus one that writes a Bitmap to a timestamp-named JPEG
 * file.
 */
package com.sydazo.android.cloudapi.http;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * 用于文件交互
 */
public final class CloudFileUtils {
	/**
	 * 根据URL下载Bitmap
	 * 
	 * @param url
	 *            图片的URL
	 * @return 返回下载的Bitmap对象
	 */
	public static Bitmap downloadBitmap(URL url) {
		BitmapLoadThread bitmapLoader = new BitmapLoadThread(url);
		bitmapLoader.start();
		try {
			// join blocks the caller until the download ends, so the network work runs on another
			// thread but the caller still waits; if interrupted, getBitmap is read without waiting
			// and may be null.
			bitmapLoader.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return bitmapLoader.getBitmap();
	}

	/**
	 * 保存生成的Bitmap到文件中
	 * 
	 * @param bitmap
	 *            Bitmap对象
	 * @param parentPath
	 *            Bitmap文件所在的目录
	 * @return 返回保存的Bitmap的文件路径
	 */
	public static String saveBitmap(Bitmap bitmap, String parentPath) {
		File parentDir = new File(parentPath);
		// Stays empty for a null bitmap or a write failure, so callers must test for an empty
		// string.
		String bitmapPath = "";
		if (bitmap != null) {
			if (!parentDir.exists()) {
				parentDir.mkdirs();
				Log.d("BusinessDetailsFragment", "Making folder......successfully."); 
			} 
			// The name is the current time in milliseconds, for example 123456789.jpg, so two
			// saves in the same millisecond target the same file.
			String filename = System.currentTimeMillis() + ".jpg";
			File f = new File(parentPath, filename);
			bitmapPath = parentPath + '/' + filename;
			try (FileOutputStream os = new FileOutputStream(f)) {
				// Quality 30 of 100 trades image detail for a smaller file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, os);
				os.flush();
			} catch (IOException e) {
				Log.d("BusinessDetailsFragment", "File Saving Error"); 
				bitmapPath = "";
			}
		}
		return bitmapPath;
	}

	/**
	 * 上传证书
	 * 
	 * @param gsid
	 *            挂单的ID
	 * @param pfid
	 *            证书的ID
	 * @param filePath
	 *            文件路径
	 * @return 返回上传结果
	 */
	public static String uploadProof(String gsid, String pfid, String filePath) {
		ProofUploadThread uploadThread = new ProofUploadThread(gsid, pfid,
				filePath);
		uploadThread.start();
		try {
			// Blocks until the upload ends; if interrupted, the result is read early and may still
			// be empty.
			uploadThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return uploadThread.getResult();

	}

}
