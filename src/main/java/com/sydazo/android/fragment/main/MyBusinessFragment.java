/*
 * Shows the current user's business list with four filter tabs (all, dealt, bidden, not bidden)
 * and a pull-to-refresh list. Cached data from DataCache is shown first, then each refresh fetches
 * the full list from the server and merges it into mResult. The adapter, the row click handler and
 * getCurrentBusinessList all pick their rows from mResult with the filter held in mCurrentStatus,
 * so list positions and click positions line up. Opening a row clears mIsBackToMainFragment, so
 * onDetach then leaves the action bar and the filter alone.
 */
package com.sydazo.android.fragment.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydazo.android.activity.base.ActionBarActivity;
import com.sydazo.android.cloudapi.params.BidDealParams;
import com.sydazo.android.cloudapi.params.BidFilter;
import com.sydazo.android.cloudapi.params.UserIdParams;
import com.sydazo.android.cloudapi.data.Business;
import com.sydazo.android.cloudapi.result.BusinessListResult;
import com.sydazo.android.fragment.base.ActionBarFragment;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.device.AppAccountManager;
import com.sydazo.android.framework.device.NetworkUtils;
import com.sydazo.android.sdk.lib.util.JsonUtils;
import com.sydazo.android.sdk.lib.request.ApiRequest;
import com.sydazo.android.sdk.lib.request.ResultCallback;
import com.sydazo.android.widget.refresh.ZrcListView;

import java.util.ArrayList;
import java.util.List;

public class MyBusinessFragment extends ActionBarFragment implements ZrcListView.OnRefreshListener {

    public static final String TAG = "MyBusinessFragment";

    /**
     * Static, so the chosen filter outlives this instance and is reapplied by updateStatus in
     * onCreateView. Only onDetach sets it back to ALL, and only when leaving to the main screen.
     */
    private static BidFilter mCurrentStatus = BidFilter.ALL;

    // 只拦截点击，不做任何处理
    private static View.OnClickListener dummyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private ZrcListView mListView;

    private TextView mAllTextView;
    private TextView mWinTextView;
    private TextView mRepliedTextView;
    private TextView mNoReplyTextView;

    /**
     * True while leaving this fragment returns to the main screen. It is set at the end of
     * onCreateView and cleared when a row opens the details screen.
     */
    private boolean mIsBackToMainFragment;

    /**
     * Holds the merged list. It starts from the cache and stays null until the cache or the first
     * successful refresh supplies one.
     */
    private BusinessListResult mResult;

    /**
     * Maps each tab to its filter by view identity; clicks on any other view do nothing.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mAllTextView) {
                updateStatus(BidFilter.ALL);
            } else if (v == mWinTextView) {
                updateStatus(BidFilter.DEAL);
            } else if (v == mRepliedTextView) {
                updateStatus(BidFilter.BIDDEN);
            } else if (v == mNoReplyTextView) {
                updateStatus(BidFilter.UNBIDDEN);
            }
        }
    };

    /**
     * Rows come from the filter selected by mCurrentStatus. For any filter other than ALL, the
     * filtered list is rebuilt from mResult on every getView and getCount call.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        com.chuanloada.android.R.layout.my_business_list_item, null);
            }

            Business business = null;
            // Position indexes the same filtered list that getCount measured, so it stays in range
            // as long as mResult and mCurrentStatus do not change between the two calls.
            if (mCurrentStatus == BidFilter.ALL) {
                business = mResult.getDataList().get(position);
            } else if (mCurrentStatus == BidFilter.DEAL) {
                business = getDealBusiness().get(position);
            } else if (mCurrentStatus == BidFilter.BIDDEN) {
                business = getBiddenBusiness().get(position);
            } else { // mCurrentStatus == BidFilter.UNBIDDEN
                business = getUnBiddenBusiness().get(position);
            }

            // The unread marker is hidden only when getReadbys() is exactly 1; any other value
            // shows it.
            convertView.findViewById(com.chuanloada.android.R.id.img_unread_business).setVisibility(
                    business.getReadbys() == 1 ? View.INVISIBLE : View.VISIBLE);

            ((TextView) convertView.findViewById(com.chuanloada.android.R.id.txt_business_info)).setText(business
                    .getTitle());
            TextView tv = (TextView) convertView.findViewById(com.chuanloada.android.R.id.txt_business_status);
            // The deal check comes first, so a business that is both dealt and bidden shows the
            // deal label rather than the bidden one.
            tv.setText(business.isDeal() ? "已中" : business.isBidden() ? "已应" : "未应");
            // The text color depends only on isBidden, not on the deal state.
            tv.setTextColor(getResources().getColor(
                    business.isBidden() ? com.sydazo.android.R.color.default_hint
                            : com.sydazo.android.R.color.standard_color_mobile));
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // Items are not exposed through the adapter; the click handler reads the row through
        // getCurrentBusinessList instead.
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // With no cached or fetched data the list is empty.
            if (mResult == null)
                return 0;

            int count = 0;
            if (mCurrentStatus == BidFilter.ALL) {
                count = mResult.getDataList().size();
            } else if (mCurrentStatus == BidFilter.DEAL) {
                count = getDealBusiness().size();
            } else if (mCurrentStatus == BidFilter.BIDDEN) {
                count = getBiddenBusiness().size();
            } else { // mCurrentStatus == BidFilter.UNBIDDEN
                count = getUnBiddenBusiness().size();
            }

            return count;
        }
    };

    public static MyBusinessFragment newInstance() {
        return new MyBusinessFragment();
    }

    /**
     * The tab highlight, the filter and the list are updated in that order. notifyDataSetChanged
     * makes the adapter recount rows under the new filter.
     */
    private void updateStatus(BidFilter status) {
        updateTextSelected(status);
        mCurrentStatus = status;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Exactly one tab ends up selected for each of the four filters.
     */
    private void updateTextSelected(BidFilter status) {
        mAllTextView.setSelected(status == BidFilter.ALL);
        mWinTextView.setSelected(status == BidFilter.DEAL);
        mRepliedTextView.setSelected(status == BidFilter.BIDDEN);
        mNoReplyTextView.setSelected(status == BidFilter.UNBIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(com.chuanloada.android.R.layout.fragment_my_business, null);
        // 初始化刷新组建
        mListView = (ZrcListView) view.findViewById(com.chuanloada.android.R.id.list_view_my_business);
        getResources().getDimensionPixelOffset(com.sydazo.android.R.dimen.screen_margin_horizontal);
        int vertPadding =
                getResources().getDimensionPixelOffset(com.sydazo.android.R.dimen.screen_margin_vertical);
        mListView.setPadding(0, vertPadding, 0, vertPadding);
        // Cached data is shown right away, before the refresh started at the end of this method
        // returns anything.
        mResult = DataCache.getBusinessList();
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        // The network check runs once, when the view is created. If no network is available then,
        // rows get no click listener for the life of this view.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
                @Override
                public void onItemClick(ZrcListView parent, int position) {
                    // Cleared before navigating, so onDetach keeps the action bar and the filter
                    // while the details screen is shown.
                    mIsBackToMainFragment = false;
                    List<Business> datas = getCurrentBusinessList();
                    // Guards against a position past the end of the current filtered list, for
                    // example if the data changed after the row was drawn.
                    if (datas != null && datas.size() > position) {
                        Business business = datas.get(position);
                        // Replaces the main container and adds to the back stack, so Back returns
                        // here. commitAllowingStateLoss commits even after the activity state has
                        // been saved.
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(
                                        com.chuanloada.android.R.id.fragment_container_main,
                                        BusinessDetailsFragment.newInstance(business.getId()))
                                .addToBackStack("BusinessDetailsFragment")
                                .commitAllowingStateLoss();
                    }
                }
            });
        }
        // 防止点击事件上浮
        view.findViewById(com.chuanloada.android.R.id.view).setOnClickListener(dummyListener);
        View linearLayout = view.findViewById(com.chuanloada.android.R.id.tab_layout);
        linearLayout.setOnClickListener(dummyListener);
        // The tab views must be found before updateStatus below, because updateTextSelected uses
        // all four of them.
        mAllTextView = (TextView) view.findViewById(com.chuanloada.android.R.id.txt_my_business_tab_all);
        mWinTextView = (TextView) view.findViewById(com.chuanloada.android.R.id.txt_my_business_tab_win);
        mRepliedTextView = (TextView) view.findViewById(com.chuanloada.android.R.id.txt_my_business_tab_replied);
        mNoReplyTextView = (TextView) view.findViewById(com.chuanloada.android.R.id.txt_my_business_tab_no_reply);
        mAllTextView.setSelected(true);
        mAllTextView.setOnClickListener(mClickListener);
        mWinTextView.setOnClickListener(mClickListener);
        mRepliedTextView.setOnClickListener(mClickListener);
        mNoReplyTextView.setOnClickListener(mClickListener);
        // Reapplies the filter kept in the static field, so a filter chosen before the view was
        // recreated stays selected.
        updateStatus(mCurrentStatus);
        // The refresh listener was registered with setOnRefreshListener(this) above, before this
        // call.
        mListView.refresh();
        // Set last, so a freshly built view counts as returning to the main screen until a row is
        // opened.
        mIsBackToMainFragment = true;
        getActionBarController().setTitle("我的货单");
        return view;
    }

    /**
     * For ALL, the list inside mResult itself is returned, while the other filters return new
     * lists built by the helpers below.
     */
    private List<Business> getCurrentBusinessList() {
        if (mCurrentStatus == BidFilter.ALL) {
            return mResult.getDataList();
        } else if (mCurrentStatus == BidFilter.DEAL) {
            return getDealBusiness();
        } else if (mCurrentStatus == BidFilter.BIDDEN) {
            return getBiddenBusiness();
        } else { // mCurrentStatus == BidFilter.UNBIDDEN
            return getUnBiddenBusiness();
        }
    }

    /**
     * Keeps bidden items that are not dealt. Dealt items are excluded, so this list and
     * getDealBusiness never share an entry.
     */
    private List<Business> getBiddenBusiness() {
        List<Business> datas = new ArrayList<Business>();
        if (mResult != null) {
            for (Business business : mResult.getDataList()) {
                if (business.isBidden() && !business.isDeal()) {
                    datas.add(business);
                }
            }
        }
        return datas;
    }

    /**
     * Keeps every item whose isBidden is false, whatever its deal state.
     */
    private List<Business> getUnBiddenBusiness() {
        List<Business> datas = new ArrayList<Business>();
        if (mResult != null) {
            for (Business business : mResult.getDataList()) {
                if (!business.isBidden()) {
                    datas.add(business);
                }
            }
        }
        return datas;
    }

    /**
     * Keeps every item whose isDeal is true, whether or not it was bidden.
     */
    private List<Business> getDealBusiness() {
        List<Business> datas = new ArrayList<Business>();
        if (mResult != null) {
            for (Business business : mResult.getDataList()) {
                if (business.isDeal()) {
                    datas.add(business);
                }
            }
        }
        return datas;
    }

    @Override
    public void onDetach() {
        // Only when going back to the main screen: the activity's action bar is reset and rebuilt,
        // and the filter returns to ALL. When leaving for the details screen both are kept.
        if (mIsBackToMainFragment) {
            if (getActivity() instanceof ActionBarActivity) {
                ((ActionBarActivity) getActivity()).getActionBarController().reset();
                ((ActionBarActivity) getActivity()).rebuildActionBar();
            }
            mCurrentStatus = BidFilter.ALL;
        }
        super.onDetach();
    }

    @Override
    public void onRefreshStart() {
        int userId = AppAccountManager.getCurrentUserId();
        // The filter here is always ALL, so the request always carries UserIdParams for the
        // current user and the full list is fetched. Tab filtering happens locally.
        BidFilter filter = BidFilter.ALL;
        String params =
                JsonUtils
                        .toJson(filter == BidFilter.ALL ? new UserIdParams(userId)
                                : new BidDealParams(userId, filter.getBidden(), filter.getDeal()));
        // The JSON params are sent under the GooddShip key.
        new ApiRequest<BusinessListResult>(BusinessListResult.class, "https://www.cargo-app.example/index.php?act=AppApi."
                + "getMyBusinessList").addParam("GooddShip", params).execute(
                new ResultCallback<BusinessListResult>() {
                    @Override
                    public void onSuccess(BusinessListResult result) {
                        // Reads mResult once, so the merge below works on a single snapshot.
                        BusinessListResult currentResult = mResult;
                        // When both the response and the current data are null there is nothing to
                        // show, so this throws instead of setting mResult to null.
                        if (result == null && currentResult == null) {
                            throw new IllegalArgumentException("combineResult failed!Both result are null!CacheResult:["
                                    + result + "] newResult:[" + currentResult + "]");
                        }
                        // 合并新旧数据，重复项以当前数据为准并排在后面
                        if (currentResult != null && result != null) {
                            // removeAll relies on Business.equals: items in the new list that
                            // equal a current one are dropped, then the current items are
                            // appended. For example, new [A, B, C] and current [B, D] give [A, C,
                            // B, D].
                            List<Business> dataList = result.getDataList();
                            List<Business> currentList = currentResult.getDataList();
                            dataList.removeAll(currentList);
                            dataList.addAll(currentList);
                            // The paging values come from the current result, not from the
                            // response.
                            result.setPage(currentResult.getPage());
                            result.setSize(currentResult.getSize());
                            result.setDataList(dataList);
                            currentResult = result;
                        } else if (currentResult == null) {
                            currentResult = result;
                        }
                        mResult = currentResult;
                        mListView.setRefreshSuccess();
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(BusinessListResult result) {
                        // On failure the list keeps showing the data already in mResult.
                        mListView.setRefreshFail();
                    }
                });
    }
}
