/*
 * Runs the password-reset screen, using the same handler and CountdownTask pairing as sign-up to
 * lock the get-code button, count 60 down to 0 and restore it. A reset tap checks the new password
 * against the phone and requires a non-blank code. It then sends a RegisterParams built from
 * phone, password and code, as JSON, to the resetPassword action through ApiRequest. On success it
 * opens LoginActivity for a result, and a LOGIN_SUCCESS event from ObserverManager later closes
 * this screen. onCreate must run first, since every handler uses the views it finds.
 */
package com.sydazo.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sydazo.android.activity.base.ActionBarActivity;
import com.sydazo.android.cloudapi.params.RegisterParams;
import com.sydazo.android.framework.observer.DataObserver;
import com.sydazo.android.framework.observer.EventType;
import com.sydazo.android.framework.observer.ObserverManager;
import com.sydazo.android.framework.device.check.RegisterChecker;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.sdk.lib.util.JsonUtils;
import com.sydazo.android.sdk.lib.util.StringUtils;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;

public class ResetPasswordActivity extends ActionBarActivity implements View.OnClickListener, DataObserver {
    private Button mButtonGetAuthCode;
    private Button mButtonReset;
    private EditText mEditTextAuthCode;
    private EditText mEditTextPassword;
    private EditText mEditTextPhone;
    // Messages from CountdownTask: 0 = started, 1 = one second passed, 2 = finished
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ResetPasswordActivity.this.mButtonGetAuthCode.setEnabled(false);
                    break;
                case 1:
                    Integer num = (Integer) msg.obj;
                    // The first tick carries 60, because secondsLeft starts at 61, and that is the
                    // only value that turns the button grey.
                    if (num.intValue() >= 60) {
                        ResetPasswordActivity.this.mButtonGetAuthCode.setEnabled(false);
                        ResetPasswordActivity.this.mButtonGetAuthCode.setBackgroundResource(com.sydazo.android.R.color.standard_btn_gray);
                    }
                    // Ticks relabel the button from 60 down to 0 before case 2 runs.
                    ResetPasswordActivity.this.mButtonGetAuthCode.setText("获取验证码(" + num + ")");
                    break;
                case 2:
                    // Undoes cases 0 and 1: restores the label, re-enables the button and resets
                    // the background selector.
                    ResetPasswordActivity.this.mButtonGetAuthCode.setText(com.chuanloada.android.R.string.get_auth_code);
                    ResetPasswordActivity.this.mButtonGetAuthCode.setEnabled(true);
                    ResetPasswordActivity.this.mButtonGetAuthCode.setBackgroundResource(com.sydazo.android.R.drawable.selector_standard_btn_mobile);
                    break;
            }
        }
    };
    /**
     * Needs a non-blank code and a password that passes the silent validatePassword check. Unlike
     * the sign-up version, there is no agreement box to test.
     */
    private RegisterChecker mChecker = new RegisterChecker() {
        @Override
        public final boolean isValid() {
            String phone = ResetPasswordActivity.this.mEditTextPhone.getText().toString();
            String password = ResetPasswordActivity.this.mEditTextPassword.getText().toString();
            return !ResetPasswordActivity.this.mEditTextAuthCode.getText().toString().trim().isEmpty() && AppAccountManager.validatePassword(password, phone, false);
        }
    };

    // Counts the auth-code resend delay down once per second and reports each step to the handler.
    private static final class CountdownTask extends AsyncTask {
        /**
         * One above the first shown number, because each loop pass decrements before it sleeps.
         */
        private int secondsLeft = 61;
        private Handler uiHandler;

        public CountdownTask(Handler handlerIn) {
            this.uiHandler = handlerIn;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return runCountdown();
        }

        /**
         * Trace: send 0; 61→60, sleep, send 1 with 60; ...; 1→0, sleep, send 1 with 0; 0→-1 sends
         * 2 and returns. That is 61 one-second waits.
         */
        private String runCountdown() {
            Message m = new Message();
            m.what = 0;
            this.uiHandler.sendMessage(m);
            while (true) {
                this.secondsLeft--;
                if (this.secondsLeft < 0) {
                    Message msg = new Message();
                    msg.what = 2;
                    this.uiHandler.sendMessage(msg);
                    return "";
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = this.secondsLeft;
                this.uiHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.chuanloada.android.R.layout.layout_password_reset);
        this.mEditTextPhone = (EditText) findViewById(com.chuanloada.android.R.id.et_reset_phone);
        this.mEditTextAuthCode = (EditText) findViewById(com.chuanloada.android.R.id.et_reset_auth_code);
        // Prefills the phone field only when the platform reports a non-empty line number.
        String phoneNum = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        if (StringUtils.isNotEmpty(phoneNum)) {
            this.mEditTextPhone.setText(phoneNum);
        }
        this.mEditTextPassword = (EditText) findViewById(com.chuanloada.android.R.id.et_reset_password);
        this.mButtonReset = (Button) findViewById(com.chuanloada.android.R.id.btn_reset_password);
        this.mButtonReset.setOnClickListener(this);
        this.mButtonGetAuthCode = (Button) findViewById(com.chuanloada.android.R.id.btn_reset_fetch_auth_code);
        this.mButtonGetAuthCode.setOnClickListener(this);
        ObserverManager.getInstance().addObserver(EventType.LOGIN_SUCCESS, this);
    }

    @Override
    public void onClick(View v) {
        if (v == this.mButtonReset) {
            String phone = this.mEditTextPhone.getText().toString();
            String password = this.mEditTextPassword.getText().toString();
            String code = this.mEditTextAuthCode.getText().toString();
            // Password validation comes first. A blank or spaces-only code is then rejected with
            // its own toast before any request is made.
            if (AppAccountManager.validatePassword(password, phone, true)) {
                if (this.mEditTextAuthCode.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToast("验证码不能为空！");
                } else {
                    ToastUtils.showDialog(this, getString(com.chuanloada.android.R.string.doing_register));
                    ToastUtils.showDialogRes(this, com.sydazo.android.R.string.doing_reset);
                    // The request carries one User parameter holding the JSON form of phone, new
                    // password and code.
                    RegisterParams user = new RegisterParams(phone, password, code);
                    // This callback is where the progress dialog is dismissed, on both success and
                    // failure.
                    new ApiRequest<>(BaseResult.class, "https://www.api-server.example/index.php?act=AppApi." + "resetPassword").addParam("User", JsonUtils.toJson(user)).execute(new ResultCallback<BaseResult>() {
                        @Override
                        public final void onSuccess(BaseResult result) {
                            ToastUtils.dismissDialog();
                            // After a success the user is sent to log in again. This screen stays
                            // open until onDataChanged sees LOGIN_SUCCESS.
                            ResetPasswordActivity.this.startActivityForResult(new Intent(ResetPasswordActivity.this, LoginActivity.class), LoginActivity.LOGIN_REQUEST_CODE);
                            ToastUtils.showLongToast("密码修改成功，请重新登录。");
                        }

                        @Override
                        public final void onFailure(BaseResult result) {
                            // The error text from the result is appended to the failure toast.
                            ToastUtils.showToast("修改密码失败！" + result.getError());
                            ToastUtils.dismissDialog();
                        }
                    });
                }
            }
        } else if (v == this.mButtonGetAuthCode) {
            String phone = this.mEditTextPhone.getText().toString().trim();
            if (AppAccountManager.validatePhone(phone, false)) {
                // The phone is trimmed before validation. Each valid tap hands a fresh task bound
                // to this activity's handler to sendAuthCode.
                AppAccountManager.sendAuthCode(phone, new CountdownTask(this.handler));
            } else {
                ToastUtils.showLongToast("请输入正确的手机号！");
            }
        }
    }

    @Override
    public void onDataChanged(EventType eventType, Object data) {
        // Any event type other than LOGIN_SUCCESS is ignored.
        if (EventType.LOGIN_SUCCESS.equals(eventType)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addObserver call in onCreate.
        ObserverManager.getInstance().removeObserver(this);
    }
}
