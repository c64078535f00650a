/*
 * Carries one image request through decoding and downloading. loadAndDeliver builds a cache key,
 * asks the loader to decode the request's cache file and posts any bitmap to the handler;
 * downloadToCache fetches the URL into a temporary file, renames it to the cache path on success,
 * and then runs loadAndDeliver again.
 */
package com.sydazo.android.sdk.core.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.sydazo.android.sdk.lib.http.HttpClient;
import com.sydazo.android.sdk.lib.util.FileNameUtils;
import com.sydazo.android.sdk.lib.util.KeyUtils;
import com.sydazo.android.sdk.lib.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

final class ImageLoadTask {

    private ImageRequest request;
    private BitmapLoader loader;
    private Handler handler;

    public boolean loadAndDeliver() {
    	String url = request.getUrl();
        String fileName = request.getFileName();
        int width = request.getWidth();
        int height = request.getHeight();
        
    	// Only negative sizes are rejected; zero passes through.
    	if (width < 0 || height < 0) {
    		throw new IllegalArgumentException("width and height must be > 0!!");
    	}
    	
    	StringBuilder keyBuilder = new StringBuilder();
        if (StringUtils.isEmpty(fileName)) {
        	keyBuilder.append(KeyUtils.Md5Hasher.hash(url));
        } else {
        	keyBuilder.append(fileName);
        }
        // The key is the file name, or the URL's MD5 hash when the name is null or empty, followed
        // by the size, e.g. "a.png" at 200x100 gives "a.png200x100".
        String key = keyBuilder.append(width).append('x').append(height).toString();
        
        // The bitmap is decoded from the cache path; the key only travels with it to the loader.
        Bitmap bitmap = loader.load(key, request.getCachePath(), request.getWidth(), request.getHeight(), request.getScaleType());
        
        boolean found = false;
        if (bitmap != null) {
            // Posts message code 2 with the bitmap as its object; the method returns true only
            // when this happens.
            Message.obtain(handler, 2, bitmap).sendToTarget();
        	found = true;
        }
        
        return found;
    }

    final void downloadToCache() {
        // Downloading into a .tmp sibling and renaming only afterwards keeps a partial file off
        // the cache path; a failed download or rename deletes the temp file.
        String tmp = request.getCachePath() + ".tmp";
        try {
            boolean downloadOk = downloadFile(request.getUrl(), tmp);
            if (downloadOk && FileNameUtils.rename(tmp, request.getCachePath())) {
                loadAndDeliver();
            } else {
                FileNameUtils.delete(tmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * Returns true only for an HTTP 200 response whose body was copied without an exception; any
	 * other status or a null response creates no file.
	 */
	private static boolean downloadFile(String url, String file) {
		boolean downloadOk = false;
		HttpClient.HttpResponse response = HttpClient.get(url);
		if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK) {
			OutputStream os = null;
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			try {
				os = new FileOutputStream(file);
				bis = new BufferedInputStream(response.getInputStream(), 8 * 1024); // 8K缓存
				bos = new BufferedOutputStream(os, 8 * 1024); // 8K缓存
				byte[] bytes = new byte[8 * 1024];
				int length = -1;
				int retryCount = 0;
				// 读到流末尾后再重试若干次
				while (true) {
					length = bis.read(bytes);
					if (length < 0) {
						if (retryCount < 10) {
							retryCount++;
							continue;
						}
						break;
					}
					bos.write(bytes, 0, length);
				}
				downloadOk = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					response.getInputStream().close();
					if (bis != null) {
						bis.close();
					}
					if (bos != null) {
						bos.close();
					}
					if (os != null) {
						os.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return downloadOk;
	}

	public interface BitmapLoader {

		Bitmap load(String key, String fileName, int width, int height, ImageView.ScaleType scaleType);
	}

}
