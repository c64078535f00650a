/*
 * Holds the parameters of one image load, namely source URL, optional file name, cache directory,
 * target size and scale type, and derives the on-disk cache path from them.
 */
package com.sydazo.android.sdk.core.image;

import android.widget.ImageView.ScaleType;

import com.sydazo.android.sdk.lib.util.KeyUtils;

import java.io.File;

final class ImageRequest {

	private String cacheDir;
    private String url;
    private String fileName;
    private int width;
    private int height;
    private ScaleType scaleType;
    private ImageCache.CacheListener listener;

    
    public final String getUrl() {
		return url;
	}


	public final String getFileName() {
		return fileName;
	}


	/**
	 * The path is the cache directory, a separator, and either the file name or, when it is null,
	 * the URL's MD5 hash.
	 */
	public final String getCachePath() {
		String file = fileName;
		if (file == null) {
			file = KeyUtils.Md5Hasher.hash(url);
		}
		return cacheDir + File.separator + file;
	}


	public final int getWidth() {
		return width;
	}


	public final int getHeight() {
		return height;
	}


	public final ScaleType getScaleType() {
		return scaleType;
	}


	@Override
    public final boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ImageRequest that = (ImageRequest) o;

        // Equality and the hash use only the URL and file name, so requests for one image at
        // different sizes or scale types are equal.
        return !(url != null ? !url.equals(that.url) : that.url != null)
            && !(fileName != null ? !fileName.equals(that.fileName) : that.fileName != null);
    }

    @Override
    public final int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        return result;
    }
}
