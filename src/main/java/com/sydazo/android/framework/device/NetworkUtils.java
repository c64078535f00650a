/*
 * Reports whether the mobile or Wi-Fi connection is in the CONNECTED state, checking mobile first;
 * any exception, such as one from a null context, yields false.
 */
package com.sydazo.android.framework.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
    	try {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			//通过ConnectivityManager这个类去获取网络连接的对象
			//判断对象状态
			//其中网络连接方式 ：  TYPE_MOBILE 和 TYPE_WIFI
			NetworkInfo info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			} else {
				// Reached only when mobile info is absent or not connected; other network types
				// never count.
				info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
    	
    	
		return false;
    }
    
    
}
