/*
 * Decodes cached image files into bitmaps fitted to a target size, serving as the loader for image
 * load tasks. A bounds-only pass picks a sample size, the real decode follows, and the result is
 * scaled or cropped by the scale type. Where bitmap reuse is supported, bitmaps leaving the
 * in-memory LRU are kept behind soft references and offered back as decode targets when one with
 * the same key and exact size is still alive. init creates the single instance, whose constructor
 * also starts the scheduler's worker threads.
 */
package com.sydazo.android.sdk.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.widget.ImageView.ScaleType;

import com.sydazo.android.sdk.lib.util.BitmapTransforms;
import com.sydazo.android.sdk.lib.util.FeatureFlags;
import com.sydazo.android.sdk.lib.util.FileNameUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ImageCache implements ImageLoadTask.BitmapLoader {

    private static ImageCache instance;
    private TaskScheduler scheduler;

    private File cacheDir;

    /**
     * Created only when bitmap reuse is supported, so it stays null otherwise; both places that
     * touch it check the same feature flag first and hold this cache's lock.
     */
    private Map<String, SoftReference<Bitmap>> softCache;
    private LruCache<String, Bitmap> memoryCache;

    private ImageCache(String imageRoot) {
        scheduler = new TaskScheduler();
        cacheDir = FileNameUtils.getDirectory(imageRoot);
        if (cacheDir == null) {
            cacheDir = new File("");
        }

        // The budget is 5% of the maximum heap, e.g. 64 MB gives 3,355,443 bytes, which the LRU
        // below holds as 3,276 because its sizes are counted in kilobytes.
        int cacheSize = Math.round(0.05f * Runtime.getRuntime().maxMemory());

        // 如果支持BitmapFactory.Options中的inBitmap设置，则启用软链以用于复用Bitmap
        if (FeatureFlags.supportsInBitmap()) {
            softCache = new HashMap<String, SoftReference<Bitmap>>();
        }

        memoryCache = new LruCache<String, Bitmap>(cacheSize / 1024) {
            // Runs when an entry is evicted, replaced or cleared, moving the old bitmap into the
            // soft map under the same key so a later decode can reuse its memory.
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                if (FeatureFlags.supportsInBitmap()) {
                    synchronized (ImageCache.this) {
                        softCache.put(key, new SoftReference<Bitmap>(oldValue));
                    }
                }
            }

            // Sizes are whole kilobytes with a floor of 1, so a 100x100 ARGB_8888 bitmap of 40,000
            // bytes counts as 39 and anything under 1 KB counts as 1; older platforms compute the
            // bytes as row bytes times height.
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
            	if (bitmap == null) {
            		throw new IllegalArgumentException("bitmap must be not null!");
            	}

                final int kbUnit = 1024;
                int byteCount = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? bitmap.getByteCount() : bitmap.getRowBytes() * bitmap.getHeight();
                int kbSize = byteCount / kbUnit;
                return kbSize == 0 ? 1 : kbSize;
            }
        };
    }

    /**
     * Only one instance can exist; calling this again throws instead of replacing it.
     */
    public static synchronized ImageCache init(String imageRoot) {
        if (instance != null) {
            throw new IllegalStateException("ImageCache already existed!");
        } else {
            instance = new ImageCache(imageRoot);
            return instance;
        }
    }

    private Bitmap decodeBitmap(String key, String fileName, int width, int height, ScaleType scaleType) {
    	boolean exists = FileNameUtils.exists(fileName);
    	try {
            if (exists) {
            	FileNameUtils.setLastModified(fileName, System.currentTimeMillis());
                Options options = new Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(fileName, options);
                int outHeight = options.outHeight;
                int outWidth = options.outWidth;
                int inSampleSize = 1;
                // The ratio uses the shorter source side: a 2000x1000 image for 400x300 samples by
                // round(1000/300) = 3. A 2000x100 image for 400x300 rounds to 0, which the next
                // line raises to 1.
                if (width > 0 && height > 0 && (outHeight > height || outWidth > width)) {
                    if (outWidth > outHeight) {
                        inSampleSize = Math.round((float) outHeight / (float) height);
                    } else {
                        inSampleSize = Math.round((float) outWidth / (float) width);
                    }
                }
                inSampleSize = inSampleSize == 0 ? 1 : inSampleSize;
                options.inSampleSize = inSampleSize;
                options.inJustDecodeBounds = false;

                options.inPurgeable = true;
                options.inInputShareable = true;
                
                boolean forceCreate = true;
                // Reuse needs a mutable decode and a key; when a reusable bitmap is found it
                // becomes the decode target and forceCreate turns false, which is handed to the
                // scale and crop helpers below.
                if (FeatureFlags.supportsInBitmap() && key != null) {
                	options.inMutable = true;
                	Bitmap reusable = findReusableBitmap(key, options);
                	if (reusable != null) {
                		options.inBitmap = reusable;
                		forceCreate = false;
                	}
                }
                
                Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
                if (scaleType != null && width > 0 && height > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
                    if (scaleType == ScaleType.FIT_XY) {
                        bitmap = BitmapTransforms.scale(bitmap, width, height, forceCreate);
                    } else if (scaleType == ScaleType.FIT_CENTER) {
                        if (bitmap != null && width > 0 && height > 0) {
                            int currentWidth = bitmap.getWidth();
                            int currentHeight = bitmap.getHeight();
                            if (currentWidth > width) {
                                currentHeight = currentHeight * width / currentWidth;
                                currentWidth = width;
                            }
                            if (currentHeight > 0) {
                                if (currentHeight > height) {
                                    currentWidth = currentWidth * height / currentHeight;
                                    currentHeight = height;
                                }
                            }
                            bitmap = BitmapTransforms.scale(bitmap, currentWidth, currentHeight, forceCreate);
                        }
                    } else if (scaleType == ScaleType.CENTER_CROP) {
                        bitmap = BitmapTransforms.centerCrop(bitmap, width, height, forceCreate);
                    }
                }
                return bitmap;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            System.gc(); // 内存不足时，提示jvm进行内存回收。
        }
        return null;
    }

    public interface CacheListener {
    }

    @Override
    public Bitmap load(final String key, String fileName, int width, int height, final ScaleType scaleType) {
    	
    	return decodeBitmap(key, fileName, width, height, scaleType);
    }
    
    public void clearMemory() {
    	memoryCache.evictAll();
    }
    
	/**
	 * Drops entries whose bitmaps were already collected, then returns the bitmap under the same
	 * key only if it is mutable and exactly matches the sampled size, e.g. a 2000x1000 source at
	 * sample 3 needs 666x333; otherwise null. Shares its lock with the eviction callback.
	 */
	private synchronized Bitmap findReusableBitmap(String key, Options options) {
		Iterator<String> it = softCache.keySet().iterator();
        // 移除过期的
        while (it.hasNext()) {
            SoftReference<Bitmap> softReference = softCache.get(it.next());
            if (softReference.get() == null) {
                it.remove();
            }
        }
        
        Bitmap reusable = null;
        
        // 找到已缓存的
		SoftReference<Bitmap> cached = softCache.get(key);
        if (cached != null && cached.get() != null) {
        	reusable = cached.get();
        	if (reusable.isMutable()) {
                // 只有尺寸与待解码的图片一致时才可复用
                int outWidth = options.outWidth / options.inSampleSize;
                int outHeight = options.outHeight / options.inSampleSize;
                boolean areCompatible = reusable.getWidth() == outWidth && reusable.getHeight() == outHeight;
                reusable = areCompatible ? reusable : null;
            } else {
            	reusable = null;
            }
        }
        
        return reusable;
	}

}
