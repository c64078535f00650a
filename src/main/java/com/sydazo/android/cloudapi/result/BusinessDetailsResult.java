package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.BusinessDetails;

/**
 * 物流信息详细数据
 */
public class BusinessDetailsResult extends DataResult<BusinessDetails> {
}
