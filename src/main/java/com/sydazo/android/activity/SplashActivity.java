/*
 * Shows the launch screen with the app version and starts BaseService. It fires background work:
 * location, the current user's info if logged in, ship types, the insurance list and cities. After
 * a fixed delay it opens either the guide or the main screen and finishes itself. The choice rests
 * on the isFirstIn flag in the first_pref preferences, which defaults to true when absent, so
 * without a stored false the user lands on GuideActivity. init posts a delayed GO_HOME or GO_GUIDE
 * message, handleMessage turns it into an activity start, and onDestroy drops any message still
 * pending.
 */
package com.sydazo.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.sydazo.android.cloudapi.http.CloudApi;
import com.sydazo.android.cloudapi.result.InsuranceListResult;
import com.sydazo.android.cloudapi.result.ShipTypeListResult;
import com.sydazo.android.common.CityDataLoader;
import com.sydazo.android.framework.location.LocationHelper;
import com.sydazo.android.framework.base.BaseActivity;
import com.sydazo.android.framework.base.BaseApplication;
import com.sydazo.android.framework.base.BaseService;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ResultCallback;

public class SplashActivity extends BaseActivity {
    private static final int GO_GUIDE = 1001;
    private static final int GO_HOME = 1000;
    private static final int MESSAGE_DELAY_LAUNCH = 1;
    private static final int MESSAGE_DELAY_LAUNCH_TIME = 1500;
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private static final long SPLASH_DELAY_MILLIS = 3000;
    boolean isFirstIn = false;
    /**
     * Created while the activity is built, so the delayed messages are handled on that thread's
     * looper, where startActivity and finish are called.
     */
    private Handler mHandle = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case SplashActivity.GO_HOME:
                    SplashActivity.this.goHome();
                    break;
                case SplashActivity.GO_GUIDE:
                    SplashActivity.this.goGuide();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Both targets finish the splash, so going back from the next screen does not return here.
     */
    private void goGuide() {
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    private void goHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void init() {
        // A missing key reads as true, which selects the guide path.
        this.isFirstIn = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("isFirstIn", true);
        if (!this.isFirstIn) {
            // Either way the splash screen waits 3000 ms before moving on.
            this.mHandle.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        } else {
            this.mHandle.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }
    }

    private void initRequest() {
        // The requests run independently of the navigation timer; nothing waits for them before
        // the next screen opens.
        location();
        if (AppAccountManager.isLoggedIn()) {
            AppAccountManager.fetchUserInfo(AppAccountManager.getCurrentUserId());
        }
        // Failures of this request and the insurance request are ignored; only a success is
        // written to DataCache.
        CloudApi.getShipTypeList().execute(new ResultCallback() {
            @Override
            public final void onSuccess(BaseResult result) {
                DataCache.saveShipTypeList((ShipTypeListResult) result);
            }

            @Override
            public final void onFailure(BaseResult result) {
            }
        });
        CloudApi.getInsuranceList().execute(new ResultCallback() {
            @Override
            public final void onSuccess(BaseResult result) {
                DataCache.saveInsuranceList((InsuranceListResult) result);
            }

            @Override
            public final void onFailure(BaseResult result) {
            }
        });
        CityDataLoader.loadCities(null);
    }

    public void location() {
        final LocationHelper helper = new LocationHelper(BaseApplication.getInstance());
        // Auto-locate is switched on before the request and doubles as a once-only flag for the
        // callback.
        helper.setAutoLocate(true);
        helper.requestLocation(new com.baidu.location.c() {
            @Override
            public final void a(BDLocation arg0) {
                // After the first successful result, the helper is stopped and auto-locate
                // cleared. Later callbacks then fall through without overwriting
                // LocationHelper.address.
                if (helper.getAutoLocate()) {
                    // 61 and 161 are the location types of a successful fix
                    boolean isSuccess = arg0 != null && (arg0.e() == 61 || arg0.e() == 161);
                    if (isSuccess) {
                        LocationHelper.address = arg0.h();
                        helper.stop();
                        helper.setAutoLocate(false);
                    }
                }
            }

            @Override
            public final void b(BDLocation arg0) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.chuanloada.android.R.layout.layout_entry);
        try {
            ((TextView) findViewById(com.chuanloada.android.R.id.txt_splash_version_name)).setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry only logs the trace and leaves the version label as the
            // layout set it.
            e.printStackTrace();
        }
        // The service and requests start before init schedules the delayed jump.
        startService(new Intent(this, BaseService.class));
        initRequest();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending navigation, so the next screen does not open after the back key.
        this.mHandle.removeMessages(GO_HOME);
        this.mHandle.removeMessages(GO_GUIDE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.c.a.c.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.c.a.c.b(this);
    }
}
