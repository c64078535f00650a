/*
 * Handles the download manager's completion broadcast for the single download whose id is stored
 * in preferences. It queries that download's status: on success it shows a toast and opens the
 * package installer on the stored file name inside the public Downloads directory, and on failure
 * it shows a toast and clears both stored values. Paused, pending and running states do nothing.
 */
package com.sydazo.android.helper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.sydazo.android.framework.prefs.PrefKey;
import com.sydazo.android.framework.prefs.PreferenceUtils;
import com.sydazo.android.sdk.lib.util.StringUtils;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    private DownloadManager downloadManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			// The manager is fetched once from the application context and kept for later
			// broadcasts delivered to this same receiver instance.
			if (downloadManager == null) {
				downloadManager = (DownloadManager) context
						.getApplicationContext().getSystemService(
								Context.DOWNLOAD_SERVICE);
			}
			long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			// Any completed download whose id differs from the stored one is ignored.
			if (downloadId == PreferenceUtils.getRawLong(PrefKey.DOWNLOAD_ID.name())) {
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				Cursor c = downloadManager.query(query);
				if (c.moveToFirst()) {
					int status = c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_STATUS));
					switch (status) {
					case DownloadManager.STATUS_PAUSED:
						break;
					case DownloadManager.STATUS_PENDING:
						break;
					case DownloadManager.STATUS_RUNNING:
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
						
						String fileName = PreferenceUtils.getRawString(PrefKey.DOWNLOAD_FILE_NAME.name());
						
			            if (!StringUtils.isEmpty(fileName)) {
			                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
			                        + File.separator + fileName;
			                Intent installIntent = new Intent(Intent.ACTION_VIEW);
			                // NEW_TASK is required because a receiver's context is not an activity
			                // and cannot start one without it.
			                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                installIntent.setAction(Intent.ACTION_VIEW);
			                installIntent.setDataAndType(Uri.fromFile(new File(
			                        filePath)),
			                        "application/vnd.android.package-archive");
			                context.startActivity(installIntent);
			            }
						break;
					case DownloadManager.STATUS_FAILED:
						Toast.makeText(context, "下载安装包失败，请重试！", Toast.LENGTH_SHORT).show();
                        // Removing both keys means a later broadcast cannot match the failed
                        // download or reuse its file name.
                        PreferenceUtils.edit()
                            .remove(PrefKey.DOWNLOAD_ID.name())
                            .remove(PrefKey.DOWNLOAD_FILE_NAME.name())
                            .commit();
						break;
					}
				}
				// The cursor is closed whether or not a row was found.
				c.close();
			}
		}
	}

}
