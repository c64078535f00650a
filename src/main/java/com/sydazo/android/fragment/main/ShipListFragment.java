/*
 * Lists the current user's ships and lets the user add a ship or open an existing one in
 * AddShipFragment. The cached list from DataCache is shown first. A refresh then fetches the list,
 * stores it back in the cache and replaces mResult. mIsBackToMainFragment is cleared when
 * navigating to AddShipFragment, so onDetach resets the action bar only when leaving to the main
 * screen.
 */
package com.sydazo.android.fragment.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydazo.android.activity.base.ActionBarActivity;
import com.sydazo.android.cloudapi.params.ListParams;
import com.sydazo.android.cloudapi.data.Ship;
import com.sydazo.android.cloudapi.result.ShipListResult;
import com.sydazo.android.fragment.base.ActionBarFragment;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.sdk.lib.util.JsonUtils;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.sydazo.android.widget.refresh.ZrcListView;

import java.util.List;

/**
 * 船只列表
 */
public class ShipListFragment extends ActionBarFragment implements ZrcListView.OnRefreshListener {

    public static final String TAG = "ShipManageFragment";

    public static ShipListFragment newInstance() {
        return new ShipListFragment();
    }

    /**
     * Starts true. The add entry clears it before navigating, and the end of onCreateView sets it
     * true again.
     */
    private boolean mIsBackToMainFragment=true;

    // 数据包括 船名
    private ZrcListView mListView;
    private ShipListResult mResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(com.chuanloada.android.R.layout.fragment_ship_list, null);

        // The add entry opens an empty AddShipFragment on the back stack, so Back returns to this
        // list.
        view.findViewById(com.chuanloada.android.R.id.layout_add_ship).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsBackToMainFragment=false;
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(com.chuanloada.android.R.id.fragment_container_main,
                                AddShipFragment.newInstance())
                        .addToBackStack("AddShipFragment").commitAllowingStateLoss();
            }
        });

        // 初始化刷新组建
        mListView = (ZrcListView) view.findViewById(com.chuanloada.android.R.id.list_view_ship_list);
        getResources()
                .getDimensionPixelOffset(com.sydazo.android.R.dimen.screen_margin_horizontal);
        int vertPadding = getResources()
                .getDimensionPixelOffset(com.sydazo.android.R.dimen.screen_margin_vertical);
        mListView.setPadding(0, vertPadding, 0, vertPadding);

        // Removing the divider drawable while setting a divider height leaves a plain gap of
        // item_margin between rows.
        mListView.setDivider(null);
        mListView.setDividerHeight(getResources().getDimensionPixelSize(com.sydazo.android.R.dimen.item_margin));
        // The cached list is shown before the refresh below completes.
        mResult = DataCache.getShipList();
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, int position) {
                List<Ship> datas = mResult.getDataList();
                // Only a non-empty list is used. Position comes from the adapter, which reads this
                // same list, so the tapped Ship is passed to AddShipFragment.
                if (datas != null && datas.size() > 0) {
                    getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .replace(
                                    com.chuanloada.android.R.id.fragment_container_main,
                                    AddShipFragment.newInstance(datas.get(position)))
                            .addToBackStack("AddShipFragment")
                            .commitAllowingStateLoss();
                }
            }
        });
        //进行刷新操作
        mListView.refresh();
        getActionBarController().setTitle("我的船只");
        mIsBackToMainFragment=true;
        return view;
    }

    /**
     * Each row shows only the name of the ship at its position in mResult.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), com.chuanloada.android.R.layout.ship_list_item, null);
            }
            ((TextView) convertView.findViewById(com.chuanloada.android.R.id.txt_ship_list_ship_name)).setText(mResult
                    .getDataList().get(position).getName());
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
            // A null result, meaning nothing has been cached or fetched yet, gives an empty list.
            return mResult != null ? mResult.getDataList().size() : 0;
        }
    };

    @Override
    public void onDetach() {
        // Skipped when the user went to AddShipFragment, so that screen keeps the current action
        // bar.
        if(mIsBackToMainFragment){
            if (getActivity() instanceof ActionBarActivity) {
                ((ActionBarActivity) getActivity()).getActionBarController().reset();
                ((ActionBarActivity) getActivity()).rebuildActionBar();
            }
        }
        super.onDetach();
    }

    @Override
    public void onRefreshStart() {
        int userId = AppAccountManager.getCurrentUserId();
        // Builds the request from the current user id and 1 as the second ListParams argument,
        // sent as JSON under the ShipUser key.
        String params = JsonUtils.toJson(new ListParams(userId, 1));
        new ApiRequest<ShipListResult>(ShipListResult.class, "http://www.cargo-app.example/index.php?act=AppApi."
                + "getShipList").addParam("ShipUser", params).execute(new ResultCallback<ShipListResult>() {
            @Override
            public void onSuccess(ShipListResult result) {
                // The response replaces both the cached list and mResult wholesale; nothing from
                // the earlier list is kept.
                DataCache.saveShipList(result);
                mResult = result;
                mAdapter.notifyDataSetChanged();
                mListView.setRefreshSuccess();
            }

            @Override
            public void onFailure(ShipListResult result) {
                // On failure the previous list stays on screen.
                mListView.setRefreshFail();
            }
        });
    }
}
