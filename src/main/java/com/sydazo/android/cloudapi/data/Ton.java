package com.sydazo.android.cloudapi.data;

import java.io.Serializable;

/**
 * 吨位信息
 */
public class Ton implements Serializable {
}
