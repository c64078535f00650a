/*
 * Request body for a rating, with an id, a float score and a comment under the "rating_comment"
 * key.
 */
package com.sydazo.android.cloudapi.params;

import com.google.gson.annotations.SerializedName;

/**
 * 请求参数
 */
public final class RatingParams {

    @SerializedName("id")
    private int id;

    @SerializedName("rating")
    private float rating;

    @SerializedName("rating_comment")
    private String ratingComment;

    public RatingParams(int id, float rating, String ratingComment) {
        this.id = id;
        this.rating = rating;
        this.ratingComment = ratingComment;
    }

}
