/*
 * Shows three message lists (business, deal and notice) as pages of a ViewPager, kept in step with
 * a tab bar. The page index passed to newInstance picks the starting page. Page changes select the
 * matching tab and tab changes move the pager, and each side acts only when the index differs. On
 * detach, the activity's action bar is reset unless setIsBackToMainFragment(false) was called
 * first.
 */
package com.sydazo.android.fragment.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydazo.android.adapter.ListPagerAdapter;
import com.sydazo.android.activity.base.ActionBarActivity;
import com.sydazo.android.cloudapi.data.Push;
import com.sydazo.android.fragment.base.ActionBarFragment;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.widget.dialog.StandardDialog;
import com.sydazo.android.widget.ScrollableTabGroup;
import com.sydazo.android.widget.main.BusinessMsgListView;
import com.sydazo.android.widget.main.DealMsgListView;
import com.sydazo.android.widget.main.NoticeMsgListView;
import com.sydazo.android.widget.refresh.ZrcListView;
import com.chuanloada.android.R;

import java.util.ArrayList;
import java.util.List;

//系统消息
public class SystemMessageFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener,
        ScrollableTabGroup.OnTabChangedListener {
    /**
     * Decides whether onDetach resets the action bar; onCreateView sets it back to true whenever
     * the view is rebuilt.
     */
    private boolean mIsBackToMainFragment = true;

    public static final String TAG = "SystemMessageFragment";

    private static final String ARG_PAGE = "page";

    private ViewPager mViewPager;
    private ScrollableTabGroup mTabGroup;

    /**
     * The order of this list fixes the page indexes, which must match the tab indexes used in
     * onPageSelected and onTabChanged: 0 is business, 1 is deal and 2 is notice.
     */
    private List<ZrcListView> mPagerViews;

    private List<Push> mAllPushList = new ArrayList<Push>();


    public static SystemMessageFragment newInstance(int page) {
        SystemMessageFragment fragment = new SystemMessageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_sys_msg, null);

        mViewPager = (ViewPager) v.findViewById(R.id.sys_msg_view_pager);

        BusinessMsgListView businessMsgView = new BusinessMsgListView(getActivity());
        // The business and deal lists get a reference to this fragment; the notice list below does
        // not.
        businessMsgView.setMessageFragment(this);
        businessMsgView.getEmptyView().setHintText("暂无货单消息");

        DealMsgListView dealMsgView = new DealMsgListView(getActivity());
        dealMsgView.getEmptyView().setHintText("暂无中标消息");
        dealMsgView.setMessageFragment(this);

        NoticeMsgListView noticeMsgView = new NoticeMsgListView(getActivity());
        noticeMsgView.getEmptyView().setHintText("暂无公告消息");

        mPagerViews = new ArrayList<ZrcListView>();
        mPagerViews.add(businessMsgView);
        mPagerViews.add(dealMsgView);
        mPagerViews.add(noticeMsgView);

        mViewPager.setAdapter(new ListPagerAdapter<ZrcListView>(mPagerViews));
        mViewPager.setOnPageChangeListener(this);
        // A limit of 3 keeps all three pages alive, so none of the lists is rebuilt when the user
        // moves between pages.
        mViewPager.setOffscreenPageLimit(3);

        mTabGroup = (ScrollableTabGroup) v.findViewById(R.id.sys_msg_navigation);
        mTabGroup.setTabListener(this);

        mIsBackToMainFragment = true;
        getActionBarController().setTitle("系统消息");

        // A page of 2 opens the notice list, while a page of 3 or more is ignored and the pager
        // stays on its default page.
        int page = getArguments().getInt(ARG_PAGE, 0);
        if (page < mPagerViews.size()) {
            mViewPager.setCurrentItem(page);
        }
        return v;
    }

    /**
     * Public so other code can keep the action bar from being reset when it navigates away from
     * this fragment.
     */
    public void setIsBackToMainFragment(boolean b) {
        mIsBackToMainFragment = b;
    }

    @Override
    public void onDetach() {
        // A false flag leaves the action bar as it is; an activity that is not an
        // ActionBarActivity is skipped as well.
        if (mIsBackToMainFragment && getActivity() instanceof ActionBarActivity) {
            ((ActionBarActivity) getActivity()).getActionBarController().reset();
            ((ActionBarActivity) getActivity()).rebuildActionBar();
        }
        super.onDetach();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The index check stops a loop, because selecting a tab calls onTabChanged, which would
        // move the pager again.
        if (mTabGroup.getSelectedIndex() != position) {
            mTabGroup.selectTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabChanged(ScrollableTabGroup tabGroup, View tabView, int index) {
        // This is the mirror of onPageSelected: the pager moves only when its current item differs
        // from the tapped tab.
        if (mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index);
        }
    }


    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.sys_msg_list_item, null);
            }
            final Push push = mAllPushList.get(position);
            TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_sys_msg_title);
            txtTitle.setText(push.getTitle());
            View delBtn = convertView.findViewById(R.id.img_sys_msg_del);
            // The listener captures this row's position and Push object; the deletion happens only
            // after the dialog is confirmed.
            delBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //删除前弹出确认框
                    final StandardDialog dialog = new StandardDialog(getActivity());
                    dialog.setMainContentText("确定要删除这条消息吗？");

                    dialog.setConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Removes the row by its captured position, then redraws the list
                            // before the caches are changed.
                            mAllPushList.remove(position);
                            mAdapter.notifyDataSetChanged();
                            //同步删除推送数据缓存中的这条消息
                            List<Push> pushList = DataCache.getBusinessPushList();
                            List<Push> inviteList = DataCache.getBindPushList();
                            // The same Push object is removed from each cached list that holds it,
                            // and only lists that actually changed are saved back.
                            if(pushList != null && pushList.size() > 0 && pushList.contains(push)){
                                pushList.remove(push);
                                DataCache.saveBusinessPushList(pushList);
                            }
                            if(inviteList != null && inviteList.size() > 0 && inviteList.contains(push)){
                                inviteList.remove(push);
                                DataCache.saveBindPushList(inviteList);
                            }
                        }
                    });
                    dialog.show();
                }
            });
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
            return mAllPushList.size();
        }
    };

}
