/*
 * Main screen: a four-tab ViewPager with a sliding tab strip, plus a back stack of fragments shown
 * over it in fragment_container_main. Tab setup comes from parallel arrays of titles, icons and
 * fragment classes, indexed by the PAGE_ constants. Page changes, tab clicks and notification
 * intents each clear the fragment back stack, so any fragment shown over a tab is removed when the
 * user moves around. A type=1 extra from the login screen opens AddShipFragment a second after
 * creation. Notifications reach processNotify only through onNewIntent, and onCreate does not call
 * it.
 */
package com.sydazo.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sydazo.android.activity.base.ActionBarActivity;
import com.sydazo.android.fragment.main.AddShipFragment;
import com.sydazo.android.fragment.main.HelpFragment;
import com.sydazo.android.fragment.main.InfoFragment;
import com.sydazo.android.fragment.main.MainFragment;
import com.sydazo.android.fragment.main.SettingsFragment;
import com.sydazo.android.fragment.main.SystemMessageFragment;
import com.sydazo.android.framework.observer.ObserverGroup;
import com.sydazo.android.framework.observer.ObserverManager;
import com.sydazo.android.framework.device.ToastUtils;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.helper.HelperMarker;
import com.sydazo.android.widget.FadePageTransformer;
import com.sydazo.android.widget.main.ActionBarCenterCustomView;
import com.sydazo.android.widget.slidingtabs.SlidingFragmentAdapter;
import com.sydazo.android.widget.slidingtabs.SlidingTabLayout;
import com.sydazo.android.widget.slidingtabs.TabInfo;
import com.chuanloada.android.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActionBarActivity implements ViewPager.OnPageChangeListener, SlidingTabLayout.OnTabClickListener {

    /**
     * Extras read by processNotify: the boolean marks a notification launch, and the int picks
     * which SystemMessageFragment list to show.
     */
    public static final String INTENT_FROM_NOTIFY = "intent_from_notify";
    public static final String INTENT_MSG_TYPE = "intent_msg_type";

    /**
     * Message type values passed to SystemMessageFragment.newInstance; MSG_TYPE_BUSINESS is also
     * the default when the extra is missing.
     */
    public static final int MSG_TYPE_BUSINESS = 0;
    public static final int MSG_TYPE_DEAL = 1;
    public static final int MSG_TYPE_NOTICE = 2;

    private List<TabInfo> mTabItems;
    private Fragment mCurFragment;

    /**
     * These indexes must match the array order in initTabItems: 0 MainFragment, 1
     * SettingsFragment, 2 HelpFragment, 3 InfoFragment.
     */
    private static final int PAGE_MAIN = 0;
    private static final int PAGE_HELP = 2;
    private static final int PAGE_INFO = 3;
    private static final int PAGE_SETTINGS = 1;
    private ViewPager mViewPager;

    private void initSlidingTab(Bundle savedInstanceState)
    {
        initTabItems(savedInstanceState);
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        mViewPager.setPageTransformer(true, new FadePageTransformer());
        SlidingFragmentAdapter adapter = new SlidingFragmentAdapter(getSupportFragmentManager(), mTabItems);
        mViewPager.setAdapter(adapter);
        // A limit of 4 with four pages keeps every tab's fragment alive, so switching tabs does
        // not recreate them.
        mViewPager.setOffscreenPageLimit(4);
        // false jumps straight to the main page without the scroll animation.
        mViewPager.setCurrentItem(PAGE_MAIN, false);

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab);
        slidingTabLayout.setCustomTabIds();
        slidingTabLayout.populateTabStrip(adapter);
        // The strip drives the pager, and this activity gets page changes through the strip rather
        // than the pager directly.
        slidingTabLayout.setViewPager(mViewPager);
        slidingTabLayout.setOnPageChangeListener(this);
        slidingTabLayout.setOnTabClickListener(this);
    }

    private void initTabItems(Bundle savedInstanceState)
    {
        mTabItems = new ArrayList<TabInfo>();
        // Each of the four arrays, including the string array resource, must hold at least
        // TAB_COUNT entries, or the loop goes out of bounds.
        final int TAB_COUNT = 4;
        String[] tabTitles = getResources().getStringArray(R.array.radio_tabs_text);
        int[] tabIcons = new int[] { R.drawable.home, R.drawable.settings, R.drawable.help_ico, R.drawable.advise };
        int[] tabSelectedIcons = new int[] { R.drawable.home_on, R.drawable.settings_on, R.drawable.help_on_ico, R.drawable.advise_on };
        Class<? extends Fragment>[] tabFragments = new Class[] { MainFragment.class, SettingsFragment.class, HelpFragment.class, InfoFragment.class };
        for (int i = 0; i < TAB_COUNT; i++)
        {
            // savedInstanceState is passed to each TabInfo so tab fragments can be restored after
            // the activity is recreated.
            mTabItems.add(new TabInfo(
                    tabTitles[i],
                    tabIcons[i],
                    tabSelectedIcons[i],
                    tabFragments[i],
                    savedInstanceState));
        }
    }

    @Override
    @SuppressLint("HandlerLeak") 
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The group registered here is removed in onDestroy through ObserverGroup.getCurrent().
        mObserverGroup = ObserverGroup.register();
        setContentView(R.layout.activity_main2);
        getActionBarController().setup();
        int padding = getResources().getDimensionPixelSize(com.sydazo.android.R.dimen.container_padding_horizontal);
        getActionBarController().getActionBarView().setPadding(padding, 0, padding, 0);
        initSlidingTab(savedInstanceState);
        
        // Only extra type=1 starts the delayed AddShipFragment; any other value, or a missing
        // extra, skips it.
        if (getIntent().getIntExtra("type", 0) == 1)
            new AsyncTask<Integer, Integer, String>()
            {
                // The Handler is created when the task is constructed on the UI thread, so
                // handleMessage, and the fragment transaction in it, runs on the UI thread.
                private Handler handler = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        // commitAllowingStateLoss lets the transaction go through even if the
                        // activity state has already been saved by the time the message arrives.
                        getSupportFragmentManager().beginTransaction().
                                replace(R.id.fragment_container_main, AddShipFragment.newInstance()).
                                addToBackStack("AddShipFragment").commitAllowingStateLoss();
                    }
                };

                @Override
                protected String doInBackground(Integer... params)
                {
                    // The background work only schedules message 1 a second later, to give the
                    // tabs time to be set up before the fragment is placed over them.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    return "";
                }
            }.execute();

        getActionBarController().setCenterView(new ActionBarCenterCustomView(this));
        getActionBarController().refresh();
        AppAccountManager.doUpdateCheckInDaily(MainActivity.this);
        // Logs action "1" with a JSON body holding the device IMEI.
        AppAccountManager.recordAction("1", "{\"imei\": \""+AppAccountManager.getImei()+"\"}");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ObserverManager.getInstance().removeGroup(ObserverGroup.getCurrent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Notification clicks that reuse this activity are routed here.
        processNotify(intent);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // Every scroll state change queues one pop per back stack entry. popBackStack is
        // asynchronous, so all entries are cleared once the pops run.
        int backCount = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < backCount; i++)
        {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        boolean mustLogin = false;
        switch (position)
        {
        // Going back to the main page clears overlay fragments only for a logged-in user.
        case PAGE_MAIN:
            mustLogin = false;
            if (AppAccountManager.isLoggedIn())
            {
                int backCount = getSupportFragmentManager().getBackStackEntryCount();
                for (int i = 0; i < backCount; i++)
                {
                    getSupportFragmentManager().popBackStack();
                }
            }
            break;
        // Settings is the only page that requires login here; the others, including main, fall to
        // mustLogin false.
        case PAGE_SETTINGS:
            mustLogin = true;
            break;
        default:
            break;
        }
        
        // The pager has already moved to the selected page; a logged-out user is sent to login,
        // but the pager is not switched back.
        if (!AppAccountManager.isLoggedIn() && mustLogin)
        {
            ToastUtils.showToast("您还没有登录！");
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
        }
        else
        {
            mCurFragment = mTabItems.get(position).getFragment();
            if(mCurFragment.isAdded() && mCurFragment instanceof HelperMarker) {
                HelperMarker helper = (HelperMarker) mCurFragment;
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onTabClick(int position)
    {
        // Tapping any tab, including the current one, clears fragments stacked over the tabs.
        int backCount = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < backCount; i++)
        {
            getSupportFragmentManager().popBackStack();
        }
    }
    
    private void processNotify(Intent intent)
    {
        // Intents without the notification flag are ignored.
        if (intent.getBooleanExtra(INTENT_FROM_NOTIFY, false) == false) return;
        
        // switch to main tab
        mViewPager.setCurrentItem(PAGE_MAIN);
        // A logged-out user is left on the main tab with no message screen.
        if(AppAccountManager.isLoggedIn() == false) return;
        
        // jump to corresponding fragment
        int msgType = intent.getIntExtra(INTENT_MSG_TYPE, MSG_TYPE_BUSINESS);
        // Clears earlier overlays so the message fragment becomes the only back stack entry.
        int backCount = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < backCount; i++)
        {
            getSupportFragmentManager().popBackStack();
        }
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_container_main, SystemMessageFragment.newInstance(msgType)).
                addToBackStack(SystemMessageFragment.class.getSimpleName()).
                commitAllowingStateLoss();
    }
}
