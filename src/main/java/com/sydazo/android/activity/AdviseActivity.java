/*
 * Lets a logged-in user send a free-text suggestion to the server. The single click listener sees
 * the submit button, checks login state, validates the text, then posts a hand-built JSON payload
 * through ApiRequest. While the request runs, a progress dialog is shown, and both callbacks
 * dismiss it. onCreate must wire the button and look up the text field before any click, because
 * the listener reads mAdviseEditText only when a click arrives.
 */
package com.sydazo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sydazo.android.activity.base.BaseSlideClosableActivity;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.sdk.lib.util.StringUtils;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.chuanloada.android.R;

import org.json.JSONObject;

public class AdviseActivity extends BaseSlideClosableActivity
{
    /**
     * Reacts only to the submit button id; clicks from any other view fall through and do nothing.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int id = view.getId();
            if (id == R.id.btn_submit_advise)
            {
                // A user who is not logged in gets a toast and the login screen, and nothing is
                // sent; the suggestion text stays in the field so it can be submitted after
                // logging in.
                if (AppAccountManager.isLoggedIn() == false)
                {
                    ToastUtils.showToast("请先登录！");
                    startActivity(new Intent(AdviseActivity.this, LoginActivity.class));
                }
                else
                {
                    String advise = mAdviseEditText.getText().toString();
                    // Empty input is rejected before any network call, so the dialog is never
                    // shown for it.
                    if (StringUtils.isEmpty(advise))
                    {
                        ToastUtils.showToast("请输入建议");
                    }
                    else
                    {
                        // The dialog opened here stays up until one of the two callbacks below
                        // dismisses it.
                        ToastUtils.showDialog(AdviseActivity.this, "正在提交建议");
                        // The Suggestion parameter is a JSON object built by string concatenation.
                        // JSONObject.quote wraps the text in quotes and escapes it, so a
                        // suggestion such as a"b with a line break still gives valid JSON; the
                        // user id goes between literal quotes as it is.
                        new ApiRequest<BaseResult>(BaseResult.class,
                                "http://www.app-service.example/index.php?act=AppApi." + "AddSuggestion")
                                .addParam("Suggestion",
                                        "{\"user_id\":\"" + AppAccountManager.getCurrentUserId()
                                                + "\",\"content\":" + JSONObject.quote(advise) + "}")
                                .execute(new ResultCallback<BaseResult>()
                                {
                                    @Override
                                    public void onSuccess(BaseResult result)
                                    {
                                        // Dismissing first means a failure in the later toast or
                                        // setText cannot leave the dialog stuck on screen.
                                        ToastUtils.dismissDialog();
                                        ToastUtils.showToast("提交成功");
                                        // The field is cleared only on success, so after a failure
                                        // the user can retry without retyping.
                                        mAdviseEditText.setText("");
                                    }

                                    @Override
                                    public void onFailure(BaseResult error)
                                    {
                                        ToastUtils.dismissDialog();
                                        // Appends the error text from the failed result to the
                                        // message, so the user sees why it failed.
                                        ToastUtils.showToast("提交失败!" + error.getError());
                                    }
                                });
                    }
                }
            }
        }
    };

    /**
     * Set in onCreate and read by the listener only at click time.
     */
    private EditText mAdviseEditText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_advise);
        findViewById(R.id.btn_submit_advise).setOnClickListener(mClickListener);
        mAdviseEditText = (EditText) findViewById(R.id.et_advise);
    }
}
