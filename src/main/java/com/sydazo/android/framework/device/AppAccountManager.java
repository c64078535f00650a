/*
 * Static helpers for account and app-update flows. Login and registration send API requests whose
 * callbacks cache the user info in DataCache, write a login action record, and broadcast
 * LOGIN_SUCCESS or LOGIN_FAIL through ObserverManager. Logged-in state and the current user id are
 * read from that cached user info. The update check compares the server's dotted version with the
 * installed one. When the server is newer, it either reuses an APK already in Downloads, which
 * ContentLengthFetcher and then DownloadVerifier check through TaskRunner, or shows a dialog that
 * enqueues a DownloadManager download and records its id in preferences. The imei field is shared
 * state that readImei fills and each login record embeds.
 */
package com.sydazo.android.framework.device;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.sydazo.android.R;
import com.sydazo.android.cloudapi.http.ApiRequests;
import com.sydazo.android.cloudapi.params.LoginParams;
import com.sydazo.android.cloudapi.params.RegisterParams;
import com.sydazo.android.cloudapi.result.UserInfo;
import com.sydazo.android.cloudapi.result.UserInfoResult;
import com.sydazo.android.cloudapi.result.UserInfoResultExt;
import com.sydazo.android.cloudapi.result.VersionResult;
import com.sydazo.android.framework.observer.EventType;
import com.sydazo.android.framework.observer.ObserverManager;
import com.sydazo.android.framework.cache.CacheKey;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.prefs.PrefKey;
import com.sydazo.android.framework.prefs.PreferenceUtils;
import com.sydazo.android.framework.widget.dialog.StandardDialog;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.sydazo.android.sdk.lib.task.TaskRunner;
import com.sydazo.android.sdk.lib.util.FileNameUtils;
import com.sydazo.android.sdk.lib.util.JsonUtils;
import com.sydazo.android.sdk.lib.util.KeyUtils;
import com.sydazo.android.sdk.lib.util.StringUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppAccountManager {
    /**
     * Starts empty and is replaced only by readImei, so login records carry an empty value unless
     * readImei ran first.
     */
    private static String imei = "";

    /**
     * Refreshes the cached user info for the given id; a failed request is ignored and leaves the
     * cache as it was.
     */
    public static void fetchUserInfo(int id) {
        ApiRequests.getUserInfoExt(id).execute(new ResultCallback<UserInfoResultExt>() {
            @Override
            public void onSuccess(UserInfoResultExt result) {
                DataCache.saveUserInfo(result.getUserInfo());
            }

            @Override
            public void onFailure(UserInfoResultExt result) {

            }
        });
    }

    /**
     * Throttles automatic checks to one silent check per day. The time is saved as soon as the
     * request is started, so a check that fails still counts for that day.
     */
    public static void doUpdateCheckInDaily(Context context) {
        long now = System.currentTimeMillis();
        long prev = PreferenceUtils.getLong(PrefKey.PREVIOUS_CHECK_UPDATE_TIME_KEY);

        // Strictly greater than a day: a previous check at 09:00 triggers again at 09:00:01 the
        // next day but not at exactly 09:00.
        if (now - prev > DateUtils.DAY_IN_MILLIS) {
            // 版本号
            checkVersion(context, true);

            // 保存时间
            PreferenceUtils.edit().putLong(PrefKey.PREVIOUS_CHECK_UPDATE_TIME_KEY.name(),
                    now).commit();
        }
    }

    /**
     * Shows a progress dialog, then on success caches the user, saves credentials, records the
     * login and notifies observers; both paths dismiss the dialog first.
     */
    public static void login(final Context context, final String username, final String password) {
        ToastUtils.showDialogRes(context, R.string.doing_login);
        ApiRequests.login(new LoginParams(username, password))
                .execute(new ResultCallback<UserInfoResult>() {
                    public void onSuccess(UserInfoResult result) {
                        ToastUtils.dismissDialog();
                        ToastUtils.showToast("登录成功");
                        // Must come before recordAction, which sends nothing unless a cached user
                        // gives a positive id.
                        DataCache.saveUserInfo(result.getUserInfo());
                        // The username is kept as given, while the password is stored only after
                        // KeyUtils.Cipher.encrypt.
                        PreferenceUtils.edit().putString(PrefKey.USER_NAME.name(), username)
                                .putString(PrefKey.PASSWORD.name(), KeyUtils.Cipher.encrypt(password)).commit();
                        recordAction(RA_TYPE_LOGIN, "{\"imei\": \""
                                + imei + "\"}");
                        ObserverManager.getInstance().notifyObservers(EventType.LOGIN_SUCCESS);
                    }

                    @Override
                    public void onFailure(UserInfoResult result) {
                        ToastUtils.dismissDialog();
                        if (result.isUnableConnectServer()) {
                            ToastUtils.showToast("网络连接异常");
                        } else {
                            ToastUtils.showToast("登录失败！" + result.getError());
                        }
                        ObserverManager.getInstance().notifyObservers(EventType.LOGIN_FAIL);
                    }
                });
    }

    /**
     * Sends the parameters as one JSON string under "User". On success it logs in with the same
     * acode and password through loginAndFlagRegister, so observers receive the register flag.
     */
    public static void register(final Context context, final String acode, final String password,
                                String company, String qq) {
        ToastUtils.showDialogRes(context, R.string.doing_register);
        RegisterParams params = new RegisterParams(acode, password, company, qq);
        new ApiRequest<BaseResult>(BaseResult.class,
                "https://www.shipapp.example/index.php?act=AppApi." + "registerV2")
                .addParam("User", JsonUtils.toJson(params))
                .execute(new ResultCallback<BaseResult>() {
                    public void onSuccess(BaseResult result) {
                        ToastUtils.dismissDialog();
                        // The register dialog is dismissed before loginAndFlagRegister opens its
                        // own login dialog.
                        loginAndFlagRegister(context, acode, password);
                    }

                    @Override
                    public void onFailure(BaseResult result) {
                        ToastUtils.showToast("注册失败！" + result.getError());
                        ToastUtils.dismissDialog();
                    }
                });
    }

    /**
     * silent only hides the "already latest" and failure toasts; a newer version still leads to
     * the install or update dialog.
     */
    public static void checkVersion(final Context context,
                                    final boolean silent) {
        Log.d("xh", "getVersion ");
        new ApiRequest<VersionResult>(VersionResult.class,
                "https://www.shipapp.example/index.php?act=AppApi." + "getVer")
                .execute(new ResultCallback<VersionResult>() {
            @Override
            public void onSuccess(VersionResult result) {
                try {
                    String packageName = context.getPackageName();
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(packageName, 0);
                    String versionName = packageInfo.versionName;
                    // The dot is escaped because split takes a regular expression.
                    String[] localVersionName = versionName.split("\\.");
                    String[] serverVersionName = result.getData()
                            .getVersionName().split("\\.");
                    int compare = 0;
                    // Compares numeric segments left to right, treating a missing segment as 0,
                    // and stops at the first difference. Local "1.2" against server "1.2.1" gives
                    // 0, 0, then -1, which means update. "1.10" against "1.9" gives 1, so there is
                    // no update. A non-numeric segment throws NumberFormatException, which is
                    // caught below.
                    for (int i = 0; compare == 0 && i < Math.max(localVersionName.length, serverVersionName.length); i++) {
                        compare = Integer.compare(i < localVersionName.length ? Integer.parseInt(localVersionName[i]) : 0,
                                i < serverVersionName.length ? Integer.parseInt(serverVersionName[i]) : 0);
                    }
                    // Equal versions, or a local version ahead of the server, count as up to date.
                    if (!(compare < 0)) {
                        if (!silent) {
                            ToastUtils.showToast("您当前已经是最新版本！");
                        }
                    } else {
                        // skip while an earlier update download is still running
                        boolean isDownloading = false;
                        // showUpdateDialog stores this id; -1 means no download has been recorded.
                        long downloadId = PreferenceUtils.getRawLong(PrefKey.DOWNLOAD_ID.name());
                        if (downloadId != -1) {
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(downloadId);
                            DownloadManager downloadManager = (DownloadManager) context.getApplicationContext()
                                    .getSystemService(Context.DOWNLOAD_SERVICE);
                            if (downloadManager != null) {
                                Cursor downloadCursor = downloadManager.query(query);
                                // An id that DownloadManager no longer knows yields an empty
                                // cursor, so isDownloading stays false.
                                if (downloadCursor.moveToFirst()) {
                                    // Only STATUS_RUNNING blocks; pending, paused, failed or
                                    // finished downloads fall through to the file check.
                                    isDownloading = downloadCursor.getInt(downloadCursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_RUNNING;
                                }
                                downloadCursor.close();
                            }
                        }

                        if (!isDownloading) {
                            // Same directory and URL-derived file name that showUpdateDialog
                            // downloads to, so a finished earlier download is found here.
                            String localPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                                    + File.separator
                                    + FileNameUtils.getFileName(result.getData().getApkUrl());

                            // an already downloaded APK is installed only if its size matches the server's
                            final File file = new File(localPath);
                            if (file.exists()) {
                                // The fetcher stores the server's size here and the verifier reads
                                // it, so the verifier must run only after the fetcher has
                                // finished. If the fetch fails the value stays 0.
                                final AtomicInteger contentLength = new AtomicInteger(0);
                                TaskRunner.execute(new ContentLengthFetcher(result, contentLength),
                                    new DownloadVerifier(file, contentLength, context, result));
                            } else {
                                showUpdateDialog(context, result);
                            }
                        }
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    // Both caught errors end the check with only a stack trace, even when silent
                    // is false.
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VersionResult result) {
                if (!silent) {
                    ToastUtils.showToast("获取版本信息失败，请重试！");
                }
            }
        });
    }

    /**
     * Package-private so DownloadVerifier can offer the download again after discarding a bad
     * file. Confirming enqueues a download into public Downloads. It then saves the download id
     * and file name so the next checkVersion can detect a running download. If DownloadManager is
     * unavailable, nothing is enqueued or saved.
     */
    static void showUpdateDialog(final Context context, final VersionResult result) {
        StandardDialog dialog = new StandardDialog(context);
        dialog.setMainContentText("发现新版本" + 'v' + result.getData().getVersionName()
                + "\n" + "是否更新？");
        dialog.setConfirmText("更新");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String apkUrl = result.getData().getApkUrl();
                Uri uri = Uri.parse(apkUrl);
                String fileName = FileNameUtils.getFileName(apkUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // The MIME type comes from the URL's extension; MimeTypeMap returns null for an
                // unknown extension.
                String extension = MimeTypeMap.getFileExtensionFromUrl(apkUrl);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                request.setMimeType(type);
                request.setShowRunningNotification(true);
                request.setVisibleInDownloadsUi(true);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                request.setTitle("示例航运-正在下载最新版本……");
                DownloadManager manager = (DownloadManager) context.getApplicationContext()
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                if (manager != null) {
                    long id = manager.enqueue(request);
                    // commit writes synchronously, so the id is stored before the click handler
                    // returns.
                    PreferenceUtils.edit()
                            .putLong(PrefKey.DOWNLOAD_ID.name(), id)
                            .putString(PrefKey.DOWNLOAD_FILE_NAME.name(), fileName)
                            .commit();
                }
            }
        });
        dialog.show();
    }

    /**
     * downTimeTask is optional. An AsyncTask can be executed only once, so each call needs a new
     * task instance.
     */
    public static void sendAuthCode(String phone, final AsyncTask<Integer, Integer, String> downTimeTask) {
        new ApiRequest<BaseResult>(BaseResult.class,
                "http://www.shipapp.example/index.php?act=AppApi." + "getAuthCode")
                .addParam("mobile", phone)
                .execute(new ResultCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                ToastUtils.showLongToast("短信验证码已经发到您的手机上，请注意查看。");
                if (downTimeTask != null) {
                    // off the serial executor, which the 61 s countdown would hold from other tasks
                    downTimeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onFailure(BaseResult result) {
                ToastUtils.showToast(result.getError());
            }
        });
    }

    /**
     * Clears only the four cached entries; the username and encrypted password saved in
     * preferences remain.
     */
    public static void exit() {
        DataCache.removeKey(CacheKey.USER_INFO);
        DataCache.removeKey(CacheKey.SHIP_LIST);
        DataCache.removeKey(CacheKey.SHIP_STATUS_LIST);
        DataCache.removeKey(CacheKey.BUSINESS_LIST);
    }

    public static String getImei() {
        return imei;
    }

    /**
     * Does nothing when getCurrentUserId is -1 or not positive. info is inserted unquoted as a
     * JSON value, so it must already be JSON text. With uid 42 and type "1" the payload is
     * {"uid":"42", "type":"1", "info":{"imei": "..."}}. Request results and any thrown error are
     * ignored.
     */
    public static void recordAction(String type, String info) {
        int id = getCurrentUserId();
        if (id > 0) {
            try {
                new ApiRequest<BaseResult>(BaseResult.class,
                        "http://www.shipapp.example/index.php?act=AppApi." + "recordAction")
                    .addParam("ReqData", "{\"uid\":\"" + id + "\", \"type\":\"" + type + "\", \"info\":" + info + "}")
                    .execute(new ResultCallback<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // NOOP.
                        }

                        @Override
                        public void onFailure(BaseResult result) {
                            // NOOP.
                        }
                    });
            } catch (Throwable e) {
                // NOOP
            }
        }
    }

    public static UserInfo getUserInfo() {
        return DataCache.getUserInfo();
    }

    /**
     * Overwrites the shared imei with the device id from TelephonyManager; this needs the
     * phone-state permission.
     */
    public static void readImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = telephonyManager.getDeviceId();
    }

    public static boolean isLoggedIn() {
        return DataCache.getUserInfo() != null;
    }

    /**
     * -1 when nothing is cached, which recordAction treats as not logged in.
     */
    public static int getCurrentUserId() {
        return isLoggedIn() ? DataCache.getUserInfo().getId() : -1;
    }

    /**
     * Checks the phone number first, and only the first failing rule shows a toast. The password
     * length must be 6 to 14 inclusive, so with a valid phone "abc12" (5 characters) fails.
     */
    public static boolean validatePassword(String password, String phone, boolean showToast) {
        boolean valid = true;
        if (!validatePhone(phone, showToast)) {
            valid = false;
        } else {
            if (StringUtils.isEmpty(password)) {
                if (showToast) {
                    ToastUtils.showToast("请输入密码");
                }
                valid = false;
            } else if (password.length() < 6 || password.length() > 14) {
                if (showToast) {
                    ToastUtils.showToast("密码长度必须在6位到14位之内");
                }
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Only the length is checked: any 11-character string passes, whatever its characters.
     */
    public static boolean validatePhone(String phone, boolean showToast) {
        boolean valid = false;
        if (StringUtils.isEmpty(phone)) {
            if (showToast) {
                ToastUtils.showToast("请输入手机号码");
            }
        } else {
            if (phone.length() == 11) {
                valid = true;
            } else {
                if (showToast) {
                    ToastUtils.showToast("手机号必须是11位");
                }
            }
        }

        return valid;
    }

    /**
     * Same as login, except that it saves no credentials to preferences and sends LOGIN_SUCCESS
     * with "RegisterFlag" so observers can tell a post-registration login apart.
     */
    public static void loginAndFlagRegister(final Context context, String username, String password) {
        ToastUtils.showDialogRes(context, R.string.doing_login);
        ApiRequests.login(new LoginParams(username, password))
                .execute(new ResultCallback<UserInfoResult>() {
                    public void onSuccess(UserInfoResult result) {
                        ToastUtils.dismissDialog();
                        ToastUtils.showToast("登录成功");
                        DataCache.saveUserInfo(result.getUserInfo());
                        recordAction(RA_TYPE_LOGIN, "{\"imei\": \""
                                + imei + "\"}");
                        ObserverManager.getInstance().notifyObservers(EventType.LOGIN_SUCCESS, "RegisterFlag");
                    }

                    @Override
                    public void onFailure(UserInfoResult result) {
                        ToastUtils.dismissDialog();
                        if (result.isUnableConnectServer()) {
                            ToastUtils.showToast("网络连接异常");
                        } else {
                            ToastUtils.showToast("登录失败！" + result.getError());
                        }
                        ObserverManager.getInstance().notifyObservers(EventType.LOGIN_FAIL);
                    }
                });
    }

    /**
     * Action type code sent with each login record.
     */
    private final static String RA_TYPE_LOGIN = "1";
}
