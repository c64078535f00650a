/*
 * Shows the current user's ships in a pull-to-refresh list and marks each one as updated or not
 * updated. The list first draws from the cached result, then calls refresh(), which makes the list
 * call back into onRefreshStart. That method fetches a new result from the API, stores it in the
 * cache and in mResult, and redraws the list. Tapping a ship opens UpdateShipStatusFragment in the
 * main container on the back stack. mIsBackToMainFragment decides whether onDetach resets the
 * activity's action bar.
 */
package com.sydazo.android.fragment.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydazo.android.activity.base.ActionBarActivity;
import com.sydazo.android.cloudapi.params.ListParams;
import com.sydazo.android.cloudapi.data.ShipD;
import com.sydazo.android.cloudapi.result.ShipStatusListResult;
import com.sydazo.android.fragment.base.ActionBarFragment;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.sdk.lib.util.JsonUtils;
import com.sydazo.android.sdk.lib.util.StringUtils;
import com.sydazo.android.sdk.lib.request.BaseResult;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.sydazo.android.widget.refresh.ZrcListView;
import com.chuanloada.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lists the user's ships with an updated or not-updated status; shows cached data at once, then
 * refreshes from the API. Implements ZrcListView.OnRefreshListener so the list can call
 * onRefreshStart.
 */
public class ShipStatusListFragment extends ActionBarFragment implements ZrcListView.OnRefreshListener {
    /**
     * Cleared just before a ship's detail page replaces this fragment, so onDetach leaves the
     * action bar alone; onCreateView sets it back to true when the view is built again.
     */
    private boolean mIsBackToMainFragment = true;

    public static final String TAG = "UpdateShipFragment";
    private ZrcListView mListView;
    /**
     * The cached list at first and the latest API result after a successful refresh; it may be
     * null when nothing is cached, which getCount turns into an empty list.
     */
    private ShipStatusListResult mResult;

    public static ShipStatusListFragment newInstance() {
        return new ShipStatusListFragment();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        mListView = (ZrcListView) inflater.inflate(R.layout.refresh_load_list_view, null);
        int dp13 = getResources().getDimensionPixelOffset(com.sydazo.android.R.dimen.screen_margin_horizontal);
        dp13 = getResources().getDimensionPixelOffset(com.sydazo.android.R.dimen.screen_margin_vertical);
        // Only vertical padding is applied, with the same value for top and bottom; horizontal
        // padding stays zero.
        mListView.setPadding(0, dp13, 0, dp13);

        View headerView = inflater.inflate(R.layout.update_ship_header, null);
        // The header takes list position 0, so data rows start at position 1 in the click handler.
        mListView.addHeaderView(headerView);

        View footerView = inflater.inflate(R.layout.update_ship_footer, null);
        mListView.addFooterView(footerView);

        mListView.setDivider(null);

        //先拿缓存数据，再通过刷新请求api更新缓存数据
        mResult = DataCache.getShipStatusList();
        // The adapter reads mResult on every redraw, so replacing mResult and notifying the
        // adapter is enough to show new data.
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, int position) {
                // Skips taps on the header and footer rows, before any index into the data list is
                // made.
                if (position == 0 || ZrcListView.isFooterPosition(parent, position)) {
                    return;
                }

                mIsBackToMainFragment = false;

                // Subtracts one for the header, so position 1 maps to the first ship at index 0.
                ShipD ship = mResult.getDataList().get(position - 1);
                //判断两小时内是否更新过货船状态
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                boolean hasUpdated = false;
                try {
                    if (!StringUtils.isEmpty(ship.getAtime())) {
                        Date date = sdf.parse(ship.getAtime());
                        // The window is 2 × 3600 × 1000 = 7,200,000 ms; an atime 90 minutes old
                        // gives 5,400,000, which counts as updated, while 3 hours gives
                        // 10,800,000, which does not.
                        if (System.currentTimeMillis() - date.getTime() < 2L * 3600L * 1000) {//两小时内更新时间
                            hasUpdated = true;
                        }
                    }
                } catch (ParseException e) {
                    // An unparseable atime leaves hasUpdated false, so the ship opens as not
                    // updated.
                    e.printStackTrace();
                }
                Fragment fragment = UpdateShipStatusFragment.newInstance(ship, hasUpdated);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // Adding to the back stack lets back navigation return here, and onCreateView then
                // runs again and sets the flag back to true.
                fm.beginTransaction().replace(R.id.fragment_container_main, fragment).addToBackStack("UpdateShipBusinessFragment").commitAllowingStateLoss();
            }
        });


        // Starts a refresh right away, which triggers onRefreshStart, so the cached rows are
        // replaced once the API answers.
        mListView.refresh();// 下拉刷新数据

        mIsBackToMainFragment = true;
        getActionBarController().setTitle("更新船盘");
        return mListView;
    }

    @Override
    public void onDetach() {
        // The action bar is reset only when leaving for the main screen, not when a ship's detail
        // page replaced this fragment.
        if (mIsBackToMainFragment && getActivity() instanceof ActionBarActivity) {
            ((ActionBarActivity) getActivity()).getActionBarController().reset();
            ((ActionBarActivity) getActivity()).rebuildActionBar();
        }
        super.onDetach();
    }

    @Override
    public void onRefreshStart() {
        // The request asks for the current user's ship list, sending a ListParams built from the
        // user id and 0 as JSON under the "ShipUser" key.
        int userId = AppAccountManager.getCurrentUserId();
        String apiName = "getShipList";
        String url = "https://api.cargo.example/index.php?act=AppApi." + apiName;
        new ApiRequest<ShipStatusListResult>(ShipStatusListResult.class, url)
                .addParam("ShipUser", JsonUtils.toJson(new ListParams(userId, 0)))
                .execute(new ResultCallback() {

                    @Override
                    public void onSuccess(BaseResult result) {
                        ShipStatusListResult r = (ShipStatusListResult) result;

                        //更新缓存数据
                        DataCache.saveShipStatusList(r);

                        // The cache is saved before the in-memory result is swapped, so the next
                        // onCreateView starts from this newer list.
                        mResult = r;
                        mAdapter.notifyDataSetChanged();
                        mListView.setRefreshSuccess();// 刷新成功
                    }

                    @Override
                    public void onFailure(BaseResult result) {
                        // On failure mResult and the cache stay as they were, so the old rows stay
                        // on screen.
                        mListView.setRefreshFail();// 刷新失败
                    }

                });
    }

    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.update_ship_list_item, null);
            }
            ShipD ship = mResult.getDataList().get(position);
            TextView txtShipName = (TextView) convertView.findViewById(R.id.txt_ship_name);
            txtShipName.setText(ship.getShipName());
            TextView txtShipStatus = (TextView) convertView.findViewById(R.id.txt_ship_status);

            //两小时内更新过货船状态即显示为已更新
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            boolean hasUpdated = false;
            try {
                if (!StringUtils.isEmpty(ship.getAtime())) {
                    Date date = sdf.parse(ship.getAtime());
                    // Uses the same two-hour rule as the click handler, so a row's label matches
                    // the flag passed to the detail page.
                    if (System.currentTimeMillis() - date.getTime() < 2L * 3600L * 1000) {//两小时内更新时间
                        hasUpdated = true;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (hasUpdated) {
                txtShipStatus.setText("已更新");
                txtShipStatus.setTextColor(getActivity().getResources().getColor(com.sydazo.android.R.color.default_hint));
            } else {
                txtShipStatus.setText("未更新");
                txtShipStatus.setTextColor(getActivity().getResources().getColor(com.sydazo.android.R.color.new_color_mobile));
            }
            return convertView;
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // Returns 0 while no result is cached, so getView is never asked for a row of a null
            // result.
            return mResult != null ? mResult.getDataList().size() : 0;
        }
    };

}
