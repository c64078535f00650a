package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.ShipD;

/**
 * 船舶动态返回结果
 */
public class ShipStatusListResult extends DataListResult<ShipD> {
}
