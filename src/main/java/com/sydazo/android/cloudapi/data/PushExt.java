/*
 * Push message that also carries a "content" string. It keeps id-only equality and inherits
 * hashCode from Push.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

/**
 * 推送消息
 */
public class PushExt extends Push {

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The getClass check means a PushExt never equals a plain Push with the same id. Content
        // is not compared.
        if (o == null || getClass() != o.getClass())
            return false;

        Push push = (Push) o;

        return getId() == push.getId();

    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Push{" + "id=" + getId() + ", title='" + getTitle() + '\'' + ", content='" + content
                + '\'' + ", time='" + getTime() + '\'' + '}';
    }

    @SerializedName("content")
    private String content;

}
