/*
 * Base fragment that puts a freshly inflated action bar into the host activity's container before
 * the subclass builds its content. The final three-argument onCreateView finds the container and
 * replaces any existing bar view in place, or appends one if none exists. It then wraps the bar in
 * an ActionBarController and calls the abstract two-argument onCreateView. The bar view and
 * controller stay in fields, so hideActionBar, showActionBar and rebuildActionBar work only after
 * onCreateView has run.
 */
package com.sydazo.android.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydazo.android.activity.base.ActionBarController;
import com.sydazo.android.framework.base.BaseFragment;
import com.chuanloada.android.R;

/**
 * 说明：在{@link ActionBarFragment}类的onCreateView完成对ActionBar的初始化，子类不可重写该方法
 */
public abstract class ActionBarFragment extends BaseFragment {

    /**
     * Activity container that holds the bar; looked up again on every build and rebuild.
     */
    private ViewGroup mContentView;
    /**
     * This fragment's own bar view, inflated on each onCreateView and reused as is by
     * rebuildActionBar.
     */
    private ViewGroup mActionBarView;
    private ActionBarController mActionBarController;


    /**
     * 获得Action Bar的控制器
     *
     * @return ActionBar控制器
     */
    public ActionBarController getActionBarController() {
        return mActionBarController;
    }

    /**
     * 隐藏Action Bar
     */
    public void hideActionBar() {
        // The controller is null until onCreateView creates it, so call this only after the view
        // exists.
        mActionBarController.setVisible(false);
    }

    /**
     * 由子类重写该方法，继承BaseFragment中的onCreateView功能
     *
     */
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * 初始化ActionBar
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContentView = (ViewGroup) getActivity().findViewById(R.id.action_bar_activity_container);
        mActionBarView = (ViewGroup) View.inflate(getActivity(), R.layout.action_bar, null);

        View oldActionBar = getActivity().findViewById(R.id.action_bar_controller);
        if (oldActionBar != null) {
            // Inserting at the old bar's index keeps the bar's place among the container's
            // children: if the old bar was child 0, the new one becomes child 0.
            int index = mContentView.indexOfChild(oldActionBar);

            mContentView.removeViewAt(index);
            LinearLayout.LayoutParams abcParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height));

            mContentView.addView(mActionBarView, index, abcParams);
            // Giving the new bar the lookup id lets the next fragment or rebuild find it and
            // replace it.
            mActionBarView.setId(R.id.action_bar_controller);
        } else {
            mContentView.addView(mActionBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height)));
        }

        mActionBarController = ActionBarController.create(mActionBarView);
        mActionBarController.setTitle(getActivity().getTitle());
        // The fragment may already be detached when the click arrives, so onBackPressed is called
        // only while an activity is attached.
        mActionBarController.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        // Runs after the bar title is set, so a subclass can replace the activity title here
        // through getActionBarController.
        return onCreateView(inflater, container);
    }

    /**
     * 显示ActionBar
     */
    public void showActionBar() {
        mActionBarController.setVisible(true);
    }

    /**
     * 将ActionBar重新放入内容容器中
     */
    public void rebuildActionBar() {
        // Puts this fragment's existing bar view back where the current bar sits, with the same
        // height rule as onCreateView; mActionBarView is null unless onCreateView ran first.
        mContentView = (ViewGroup) getActivity().findViewById(R.id.action_bar_activity_container);

        View oldActionBar = getActivity().findViewById(R.id.action_bar_controller);
        if (oldActionBar != null) {
            int index = mContentView.indexOfChild(oldActionBar);

            mContentView.removeViewAt(index);
            LinearLayout.LayoutParams abcParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height));

            mContentView.addView(mActionBarView, index, abcParams);
            mActionBarView.setId(R.id.action_bar_controller);
        } else {
            mContentView.addView(mActionBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height)));
        }
    }
}
