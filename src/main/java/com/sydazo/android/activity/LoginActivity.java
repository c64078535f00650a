/*
 * Login screen that also opens the register and reset-password screens. Username and password are
 * filled in from preferences, with the password passed through KeyUtils.Cipher.decrypt. A login
 * request is handed to AppAccountManager, and the screen does not close itself after the click. It
 * waits for a LOGIN_SUCCESS event from ObserverManager, then opens MainActivity and finishes. A
 * RESULT_OK coming back from one of its request codes also closes it. The observer added in
 * onCreate is removed in onDestroy.
 */
package com.sydazo.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sydazo.android.activity.base.BaseSlideClosableActivity;
import com.sydazo.android.framework.observer.DataObserver;
import com.sydazo.android.framework.observer.EventType;
import com.sydazo.android.framework.observer.ObserverManager;
import com.sydazo.android.framework.prefs.PreferenceUtils;
import com.sydazo.android.framework.prefs.PrefKey;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.sdk.lib.util.KeyUtils;
import com.sydazo.android.sdk.lib.util.StringUtils;
import com.chuanloada.android.R;

public class LoginActivity extends BaseSlideClosableActivity implements DataObserver
{
    /**
     * Public, so other screens can start this activity with it; onActivityResult accepts it
     * together with the two private codes.
     */
    public static final int LOGIN_REQUEST_CODE = 60;
    private static final int REGISTER_REQUEST_CODE = 61;
    private static final int RESET_REQUEST_CODE = 62;

    private static final String TAG = "baseactivity";

    /**
     * 记录登录的用户名和密码
     */
    private EditText mUserNameView;
    private EditText mPasswordView;
    private Button mLoginButton;

    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int id = view.getId();
            if (id == R.id.id_register_btn)
            {
                // Started for a result so that a successful registration, reported with RESULT_OK,
                // closes this screen too.
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class),
                        REGISTER_REQUEST_CODE);
            }
            else if (id == R.id.id_login_btn)
            {
                String username = mUserNameView.getText().toString();
                String password = mPasswordView.getText().toString();
                // Both fields are required; either one empty shows a toast and stops before any
                // login call.
                if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password))
                {
                    ToastUtils.showLongToast("用户名和密码不能为空");
                    return;
                }
                // The outcome is not returned here; success arrives later through onDataChanged.
                AppAccountManager.login(LoginActivity.this, username, password);
            }
            else if (id == R.id.id_find_password)
            {
                startActivityForResult(new Intent(LoginActivity.this, ResetPasswordActivity.class),
                        RESET_REQUEST_CODE);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored after the superclass has seen them.
        if (requestCode != LOGIN_REQUEST_CODE &&
                requestCode != REGISTER_REQUEST_CODE &&
                requestCode != RESET_REQUEST_CODE)
            return;

        if (resultCode == Activity.RESULT_OK)
        {
            // Any RESULT_OK from the register, reset or login flows means the user is done here,
            // so the screen closes.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_login);
        mUserNameView = (EditText) findViewById(R.id.et_login_user_name);
        // Restores the last saved username; the default empty string leaves the field blank on
        // first use.
        mUserNameView.setText(PreferenceUtils.getString(PrefKey.USER_NAME, ""));
        mPasswordView = (EditText) findViewById(R.id.id_user_password);
        // The stored password is read encrypted and decrypted before display; an absent value
        // reaches decrypt as the empty default.
        mPasswordView.setText(KeyUtils.Cipher.decrypt(PreferenceUtils.getString(PrefKey.PASSWORD, "")));
        mLoginButton = (Button) findViewById(R.id.id_login_btn);
        findViewById(R.id.id_register_btn).setOnClickListener(mClickListener);
        findViewById(R.id.id_login_btn).setOnClickListener(mClickListener);
        findViewById(R.id.id_find_password).setOnClickListener(mClickListener);
        // Must be balanced by removeObserver in onDestroy, or the manager would keep calling a
        // finished activity.
        ObserverManager.getInstance().addObserver(EventType.LOGIN_SUCCESS, this);
        AppAccountManager.doUpdateCheckInDaily(LoginActivity.this);
    }

    @Override
    public void onDataChanged(EventType eventType, Object data)
    {
        if (EventType.LOGIN_SUCCESS.equals(eventType))
        {
            Intent intent = new Intent(this, MainActivity.class);
            // The register flow passes "RegisterFlag" as event data; it becomes extra type=1,
            // which MainActivity reads in onCreate to open AddShipFragment after a delay.
            if ("RegisterFlag".equals(data))
                intent.putExtra("type", 1);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ObserverManager.getInstance().removeObserver(this);
    }
}
