package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.Comment;

/**
 * 该货船的总体信息
 * 
 */
public class CommentResult extends DataResult<Comment> {

}
