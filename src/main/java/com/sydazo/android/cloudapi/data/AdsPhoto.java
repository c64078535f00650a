/*
 * Gson-mapped model for one ad image, with its picture source, link and title. equals and hashCode
 * both use all three fields, so two ads with the same values count as duplicates in sets and maps.
 */
package com.sydazo.android.cloudapi.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 广告图片
 */
public class AdsPhoto implements Serializable {

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The getClass check means a subclass instance never equals an AdsPhoto, even when every
        // field matches.
        if (o == null || getClass() != o.getClass())
            return false;
        AdsPhoto photoAds = (AdsPhoto) o;
        // TextUtils.equals treats two null strings as equal, so ads with the same missing fields
        // still match.
        return TextUtils.equals(pic, photoAds.pic) && TextUtils.equals(link, photoAds.link)
                && TextUtils.equals(title, photoAds.title);
    }

    public String getLink() {
        return link;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Each field hash is added with the same weight 37, so swapping values between fields
        // gives the same hash. That is allowed, because equals still tells them apart. A null
        // field adds 0, and overflow wraps as normal int arithmetic.
        int result = 17;
        result += 37 * (pic == null ? 0 : pic.hashCode());
        result += 37 * (link == null ? 0 : link.hashCode());
        result += 37 * (title == null ? 0 : title.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "photoAds [pic=" + pic + ", link=" + link + "," + "title=" + title + "," + "]";
    }

    /**
     * 本地文件或网络地址
     */
    @SerializedName("pic")
    private String pic;

    /**
     * 链接地址
     */
    @SerializedName("link")
    private String link;

    /**
     * 图标名称
     */
    @SerializedName("title")
    private String title;

}
