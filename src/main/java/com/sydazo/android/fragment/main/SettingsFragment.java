/*
 * Settings screen whose five entries share one click listener that dispatches on view id. The
 * entries that need an account (profile, switch user, share) first check
 * AppAccountManager.isLoggedIn() and send a logged-out user to the login screen. Sharing fetches
 * the share text from the server, shows a progress dialog while waiting, and hands the text to the
 * system share chooser.
 */
package com.sydazo.android.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydazo.android.activity.AdviseActivity;
import com.sydazo.android.activity.LoginActivity;
import com.sydazo.android.activity.UserInfoActivity;
import com.sydazo.android.activity.VersionActivity;
import com.sydazo.android.cloudapi.result.ShareResult;
import com.sydazo.android.framework.base.BaseFragment;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.framework.widget.dialog.StandardDialog;
import com.sydazo.android.sdk.lib.util.StringUtils;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.ResultCallback;

public class SettingsFragment extends BaseFragment {

    /**
     * One listener serves every entry; views with any other id are ignored.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.chuanloada.android.R.id.txt_settings_user_info) {
                // 个人信息设置
                if (AppAccountManager.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                } else {
                    // 未登录
                    ToastUtils.showToast("请先登录！");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

            } else if (id == com.chuanloada.android.R.id.txt_settings_change_user) {
                // 切换用户
                if (AppAccountManager.isLoggedIn()) {
                    // A logged-in user must confirm first, because switching clears the current
                    // account information.
                    StandardDialog dialog = new StandardDialog(getActivity());
                    dialog.setMainContentText("此操作将清空现有账号信息，确定要切换用户吗？");
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On confirm, the steps run in this order: the account is cleared, the
                            // hosting activity is finished, then the login screen is started.
                            AppAccountManager.exit();
                            getActivity().finish();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    });
                    dialog.show();
                } else {
                    // With no logged-in account there is nothing to confirm, so the cache is
                    // cleared and the login screen opens directly.
                    DataCache.clear();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            } else if (id == com.chuanloada.android.R.id.txt_settings_version_info) {
                // 版本信息
                startActivity(new Intent(getActivity(), VersionActivity.class));
            } else if (id == com.chuanloada.android.R.id.txt_settings_advise) {
                // 意见反馈
                startActivity(new Intent(getActivity(), AdviseActivity.class));
            } else if (id == com.chuanloada.android.R.id.btn_setting_share) {
                // APP分享
                if (AppAccountManager.isLoggedIn()) {
                    // The progress dialog is dismissed in both onSuccess and onFailure, so either
                    // outcome closes it.
                    ToastUtils.showDialog(getActivity(), "正在获取分享消息");
                    Log.d("xh", "getShare ");
                    new ApiRequest<ShareResult>(ShareResult.class, "http://www.cargo-app.example/index.php?act=AppApi."
                            + "getShare").execute(new ResultCallback<ShareResult>() {
                        @Override
                        public void onSuccess(ShareResult result) {
                            ToastUtils.dismissDialog();
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, "航运通APP");
                            String text = result.getData();
                            // The server text is treated as HTML and reduced to plain text. An
                            // empty or missing text gives an empty message body.
                            intent.putExtra(Intent.EXTRA_TEXT,
                                    StringUtils.isEmpty(text) ? "" : Html.fromHtml(text).toString());
                            // The send intent carries FLAG_ACTIVITY_NEW_TASK and is wrapped in a
                            // chooser, so the user picks the target app.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(intent, "航运通APP"));
                        }

                        @Override
                        public void onFailure(ShareResult result) {
                            ToastUtils.dismissDialog();
                            // The error from the failed result is appended to the failure toast.
                            ToastUtils.showToast("获取分享消息失败！" + result.getError());
                        }
                    });
                } else {
                    // 未登录
                    ToastUtils.showToast("请先登录！");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        }
    };

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only delegates to the base class.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each entry below is bound to the same mClickListener, which tells them apart by view id.
        View view = inflater.inflate(com.chuanloada.android.R.layout.fragment_settings, null);
        // 个人信息设置
        view.findViewById(com.chuanloada.android.R.id.txt_settings_user_info).setOnClickListener(mClickListener);
        // 切换用户
        view.findViewById(com.chuanloada.android.R.id.txt_settings_change_user).setOnClickListener(mClickListener);
        // 版本信息
        view.findViewById(com.chuanloada.android.R.id.txt_settings_version_info).setOnClickListener(mClickListener);
        // 意见反馈
        view.findViewById(com.chuanloada.android.R.id.txt_settings_advise).setOnClickListener(mClickListener);
        // APP分享
        view.findViewById(com.chuanloada.android.R.id.btn_setting_share).setOnClickListener(mClickListener);
        return view;
    }
}
