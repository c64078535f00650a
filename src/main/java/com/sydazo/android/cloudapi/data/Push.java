/*
 * Gson-mapped push message with id, title and a numeric time. It also carries a local read flag
 * that callers toggle. equals and hashCode use only id, so flipping the read flag does not change
 * how a message is found in a set or map.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 推送消息
 */
public class Push implements Serializable {

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Push push = (Push) o;

        // Title, time and read state are ignored, so two copies of a message with the same id are
        // equal.
        return id == push.id;

    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public boolean isRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    @Override
    public String toString() {
        return "Push{" + "id=" + id + ", title='" + title + '\'' + ", time='" + time + '\'' + '}';
    }

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    /**
     * The JSON key "ctime" is read as a long into the field named time.
     */
    @SerializedName("ctime")
    private long time;

    /**
     * mRead has no SerializedName, so Gson would use the field name itself for it. The toString
     * output leaves it out.
     */
    public boolean mRead;

}
