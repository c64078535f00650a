package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.GooddDetails;

/**
 * 货源详细数据
 */
public class GooddDetailResult extends DataResult<GooddDetails> {
}
