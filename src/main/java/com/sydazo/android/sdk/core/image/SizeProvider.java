/*
 * Single-method interface for any source that reports an integer size.
 */
package com.sydazo.android.sdk.core.image;

/**
 * 获取尺寸
 */
public interface SizeProvider {

    int getSize();
}
