package com.sydazo.android.framework;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.sydazo.android.sdk.lib.common.DeviceInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public final class StorageUtils {
	private static boolean largeScreen = false;

	private static String cacheDir;

	private static String serverAddress = "";
	
	private static boolean enabled = true;

	/**
	 * Requires init first: while cacheDir is still null, string concatenation yields a path
	 * starting with "null". The folder itself is not created here.
	 */
	public static String getObjectCacheDir() {
		return cacheDir + File.separator + "object";
	}

	public static String getImageCacheDir() {
		return cacheDir + File.separator + "image";
	}

	public static void init(Context context) {
		File newCacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				newCacheDir = context.getExternalCacheDir();
			}

			if (newCacheDir == null) {
				final String cacheDirPath = "/Android/data/"
						+ context.getPackageName() + "/cache/";
				newCacheDir = new File(Environment
						.getExternalStorageDirectory().getPath()
						+ cacheDirPath);
			}

			// mkdirs can fail without throwing, so the isDirectory check below decides whether the
			// external path is usable. If it is not, cacheDir falls back to context.getCacheDir().
			newCacheDir.mkdirs();

			if (!newCacheDir.isDirectory()) {
				newCacheDir = null;
			}
		}

		cacheDir = newCacheDir != null ? newCacheDir.getAbsolutePath()
				: context.getCacheDir().getAbsolutePath();

		// 在后台线程中预先解析服务器地址
		new DnsInitThread().start();
	}

	public static void setLargeScreen(boolean largeScreen) {
		StorageUtils.largeScreen = largeScreen;
	}

	

	public static final class DnsInitThread extends Thread {
		public DnsInitThread() {
			super("DNSInitThread");
		}

		@Override
		public final void run() {
			try {
				URL url = new URL(DeviceInfo.ServerConfig.resolve("http://api.server.example:80"));
				InetAddress addr = InetAddress.getByName(url.getHost());

				String ip = addr.getHostAddress();
				if (ip != null) {
					synchronized (serverAddress) {
						// URL.getPort returns -1 when the URL names no port, and that -1 would
						// then appear literally in the stored address.
						serverAddress = url.getProtocol() + "://" + ip + ":"
								+ url.getPort();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
	}
}
