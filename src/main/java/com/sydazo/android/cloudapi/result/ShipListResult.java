package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.Ship;

/**
 * 船舶列表
 */
public class ShipListResult extends DataListResult<Ship> {
}
