/*
 * Shows toasts through one shared Toast that init builds with the application context, and shows
 * at most one LoadingDialog at a time. init must run before any toast call, since toast and
 * appContext start null. The dialog is held in a static field: showing a new one first dismisses
 * the old one, and dismissDialog dismisses it and clears the field.
 */
package com.sydazo.android.framework.device;

import android.content.Context;
import android.widget.Toast;

import com.sydazo.android.framework.widget.dialog.LoadingDialog;

/**
 * 
 * @ClassName: ToastUtils 
 * @Description: 所有的toast 提示通过这个类展示
 *
 */
public class ToastUtils {
 
	private static Toast toast;
	private static LoadingDialog dialog = null;
	private static Context appContext;
 
	public static void init(Context application) {
		appContext = application;
		// One Toast is reused for every message; the show methods change only its text and
		// duration.
		toast = Toast.makeText(application, "", Toast.LENGTH_SHORT);
	}

	public static void showToastRes(int msg) {
		showToastWithDuration(appContext.getString(msg), Toast.LENGTH_SHORT);
	}

	public static void showToast(String msg) {
		showToastWithDuration(msg, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(String msg) {
		showToastWithDuration(msg, Toast.LENGTH_LONG);
	}

	private static void showToastWithDuration(String text, int duration) {
		toast.setText(text);
		toast.setDuration(duration);
		toast.show();
	}
  
	/**
	 *  显示 dialog 从资源文件中 
	 * @param context
	 * @param message
	 */
	public static synchronized void showDialogRes(Context context, int message) {
		String msg = context.getResources().getString(message);
		// Both public entry points end in showDialogImpl; these methods synchronize on the class,
		// so the nested calls reenter the same lock.
		showDialogLocked(context, msg);
	}
	
	  
	/**
	 * 显示 dialog 从字符串中
	 * @param context
	 * @param message
	 */
	public static synchronized void showDialog(Context context, String message) {
		showDialogImpl(context, message);
	}

	  
	/**
	 * @Description: synchronize 内部 调用的方法
	 * @param context
	 * @param message
	 */
	private static synchronized void showDialogLocked(Context context,
			String message) {
		showDialogImpl(context, message);
	}

	/**
	 * 关闭已有的 dialog 并显示新的 dialog
	 * @param context
	 * @param message
	 */
	private static synchronized void showDialogImpl(Context context,
			String message) {
		  
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!!");
		}
		try {
			if (dialog != null) {
				// Dismissing first keeps the field pointing at the only dialog on screen.
				dialog.dismiss();
				dialog = null;
			}

			dialog = new LoadingDialog(context);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.setMessage(message);
			dialog.show();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
	  
	/**
	 * Dialog 的取消
	 */
	public static void dismissDialog() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
	
	
 
	
 
}
