/*
 * Runs the phone-number sign-up screen. It reads the phone, password, auth-code and QQ fields,
 * checks them through AppAccountManager and then calls AppAccountManager.register. The get-code
 * button hands a CountdownTask to AppAccountManager.sendAuthCode. That task posts numbered
 * messages to the handler field, which locks the button, shows the seconds left and then restores
 * it. The agreement checkbox feeds both the register checks and mChecker, which recolours the
 * register button. onCreate must run before anything else, because every other method uses the
 * views it finds; its observer registration is undone in onDestroy.
 */
package com.sydazo.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.sydazo.android.R;
import com.sydazo.android.activity.base.ActionBarActivity;
import com.sydazo.android.framework.observer.DataObserver;
import com.sydazo.android.framework.observer.EventType;
import com.sydazo.android.framework.observer.ObserverManager;
import com.sydazo.android.framework.device.check.RegisterChecker;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.sdk.lib.util.StringUtils;

import java.util.regex.Pattern;

public class RegisterActivity extends ActionBarActivity implements View.OnClickListener, DataObserver {
    public static final String TAG = "UserNameRegisterFragment";
    private CheckBox mAgreeCheckBox;
    private Button mButtonGetAuthCode;
    private Button mButtonRegister;
    private EditText mEditTextAuthCode;
    private EditText mEditTextPassword;
    private EditText mEditTextPhone;
    private EditText mEditTextQQ;
    // Messages from CountdownTask: 0 = started, 1 = one second passed, 2 = finished
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    RegisterActivity.this.mButtonGetAuthCode.setEnabled(false);
                    break;
                case 1:
                    Integer num = (Integer) msg.obj;
                    // The count arrives boxed in msg.obj. Because secondsLeft starts at 61, the
                    // first tick carries 60, and that is the only value that takes this branch and
                    // turns the button grey.
                    if (num.intValue() >= 60) {
                        RegisterActivity.this.mButtonGetAuthCode.setEnabled(false);
                        RegisterActivity.this.mButtonGetAuthCode.setBackgroundResource(R.color.standard_btn_gray);
                    }
                    // Each tick relabels the button with the count, so it shows 60 down to 0
                    // before case 2 restores it.
                    RegisterActivity.this.mButtonGetAuthCode.setText("获取验证码(" + num + ")");
                    break;
                case 2:
                    // Restores the label, re-enables the button and swaps the grey background back
                    // to the selector, undoing cases 0 and 1.
                    RegisterActivity.this.mButtonGetAuthCode.setText(com.chuanloada.android.R.string.get_auth_code);
                    RegisterActivity.this.mButtonGetAuthCode.setEnabled(true);
                    RegisterActivity.this.mButtonGetAuthCode.setBackgroundResource(R.drawable.selector_standard_btn_mobile);
                    break;
            }
        }
    };
    /**
     * Repeats the register checks without toasts (checkAgree and validatePassword both get false).
     * It is used only to pick the register button's background when the agreement box is toggled.
     */
    private RegisterChecker mChecker = new RegisterChecker() {
        @Override
        public final boolean isValid() {
            String phone = RegisterActivity.this.mEditTextPhone.getText().toString();
            String password = RegisterActivity.this.mEditTextPassword.getText().toString();
            String code = RegisterActivity.this.mEditTextAuthCode.getText().toString();
            // Short-circuits left to right: an unticked box returns false before the code or
            // password is examined, and a code of only spaces counts as empty.
            return RegisterActivity.this.checkAgree(false) && !code.trim().isEmpty() && AppAccountManager.validatePassword(password, phone, false);
        }
    };

    // Counts the auth-code resend delay down once per second and reports each step to the handler.
    private static final class CountdownTask extends AsyncTask {
        /**
         * Starts one above the first shown number because runCountdown decrements before each
         * sleep. The button therefore reads 60 down to 0, about 61 seconds in all.
         */
        private int secondsLeft = 61;
        private Handler uiHandler;

        public CountdownTask(Handler handlerIn) {
            this.uiHandler = handlerIn;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs on the AsyncTask worker thread, so the sleeps block only this thread. UI
            // changes happen through the handler, which runs on the thread whose looper created
            // it.
            return runCountdown();
        }

        /**
         * Trace: send 0, then 61→60, sleep, send 1 with 60; and so on until 1→0, sleep, send 1
         * with 0; then 0→-1 sends 2 and returns the empty string as the task result.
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

    /**
     * Used by the click path with showToast true, so the user is told to tick the agreement, and
     * by mChecker with false, which stays silent. The result is just the box's checked state.
     */
    private boolean checkAgree(boolean showToast) {
        boolean isChecked = this.mAgreeCheckBox.isChecked();
        if (!isChecked && showToast) {
            ToastUtils.showToast("请勾选同意注册协议");
        }
        return isChecked;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.chuanloada.android.R.layout.layout_name_register);
        this.mAgreeCheckBox = (CheckBox) findViewById(com.chuanloada.android.R.id.check_register_agree);
        this.mEditTextPhone = (EditText) findViewById(com.chuanloada.android.R.id.et_register_phone);
        this.mEditTextAuthCode = (EditText) findViewById(com.chuanloada.android.R.id.et_register_auth_code);
        this.mEditTextQQ = (EditText) findViewById(com.chuanloada.android.R.id.et_register_qq);
        // Prefills the phone field when the platform reports a non-empty line number; otherwise
        // the field keeps its layout content.
        String phoneNum = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        if (StringUtils.isNotEmpty(phoneNum)) {
            this.mEditTextPhone.setText(phoneNum);
        }
        this.mEditTextPassword = (EditText) findViewById(com.chuanloada.android.R.id.et_user_password);
        this.mButtonRegister = (Button) findViewById(com.chuanloada.android.R.id.btn_register);
        this.mButtonRegister.setOnClickListener(this);
        this.mButtonGetAuthCode = (Button) findViewById(com.chuanloada.android.R.id.btn_fetch_auth_code);
        this.mButtonGetAuthCode.setOnClickListener(this);
        // The box is ticked before the listener is attached, so this initial setChecked does not
        // recolour the register button.
        this.mAgreeCheckBox.setChecked(true);
        this.mAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RegisterActivity.this.mButtonRegister.setBackgroundResource(RegisterActivity.this.mChecker.isValid() ? R.drawable.selector_standard_btn_mobile : R.color.standard_btn_gray);
                RegisterActivity.this.mButtonRegister.setPadding(0, 0, 0, 0);
            }
        });
        ObserverManager.getInstance().addObserver(EventType.LOGIN_SUCCESS, this);
    }

    @Override
    public void onClick(View v) {
        if (v == this.mButtonRegister) {
            String phone = this.mEditTextPhone.getText().toString();
            String qq = this.mEditTextQQ.getText().toString();
            String password = this.mEditTextPassword.getText().toString();
            String code = this.mEditTextAuthCode.getText().toString();
            // Checks run in order: agreement, then password against the phone, then a non-blank
            // code. The first failure ends the tap, and validatePassword gets true here, unlike in
            // mChecker.
            if (checkAgree(true) && AppAccountManager.validatePassword(password, phone, true)) {
                if (this.mEditTextAuthCode.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToast("验证码不能为空！");
                } else {
                    // Shows the progress dialog, then registers with the phone as typed,
                    // untrimmed. This class never dismisses the dialog itself.
                    ToastUtils.showDialog(this, getString(com.chuanloada.android.R.string.doing_register));
                    AppAccountManager.register(this, phone, password, code, qq);
                }
            }
        } else if (v == this.mButtonGetAuthCode) {
            String phone = this.mEditTextPhone.getText().toString().trim();
            if (AppAccountManager.validatePhone(phone, false)) {
                // Each valid tap builds a fresh CountdownTask bound to this activity's handler.
                // The button is disabled only when that task posts its first message.
                AppAccountManager.sendAuthCode(phone, new CountdownTask(this.handler));
            } else {
                ToastUtils.showLongToast("请输入正确的手机号！");
            }
        }
        if (v == this.mEditTextQQ) {
            String qq = this.mEditTextQQ.getText().toString();
            // [0-9]* also matches the empty string, so an empty QQ field raises no toast.
            if (!Pattern.compile("[0-9]*").matcher(qq).matches()) {
                ToastUtils.showLongToast("QQ号只能为数字");
            }
        }
    }

    @Override
    public void onDataChanged(EventType eventType, Object data) {
        // Only LOGIN_SUCCESS closes the screen; every other event type is ignored.
        if (EventType.LOGIN_SUCCESS.equals(eventType)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObserverManager.getInstance().removeObserver(this);
    }
}
