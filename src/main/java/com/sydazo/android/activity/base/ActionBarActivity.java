/*
 * Wraps the content view set on the activity inside an inflated LinearLayout root that also holds
 * the action bar, and keeps the bar title in step with the activity title. onCreate must run
 * first, because it inflates the root, finds the bar view, builds the controller and wires the
 * back button to finish(). The setContentView overloads then route through buildContentView, which
 * wraps the content only while the bar is visible.
 */
package com.sydazo.android.activity.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydazo.android.framework.base.BaseActivity;
import com.chuanloada.android.R;

/**
 * {@link BaseActivity}的子类，带有ActionBar
 */
public class ActionBarActivity extends BaseActivity {
	/**
	 * Kept so rebuildActionBar can re-add the same view after it has been removed from the root.
	 */
	private View mActionBarView;
	private ActionBarController mActionBarController;
	private LinearLayout mRootView;

	/**
	 * ActionBar可见时，将内容视图放入带有ActionBar的根视图中
	 * 
	 * @param contentView
	 *            内容视图
	 */
	protected View buildContentView(View contentView) {
		// If the bar is hidden when setContentView runs, the content is set directly and the root
		// holding the bar is never shown; a later showActionBar only changes the switcher's
		// visibility.
		if (mActionBarController.isVisible()) {
			// A null content view still returns the root, so the activity then shows just the bar.
			if (contentView != null) {
				ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				mRootView.addView(contentView, layoutParams);
			}
			contentView = mRootView;
		}
		return contentView;
	}

	/**
	 * 获取{@link ActionBarController}
	 * 
	 * @return 返回ActionBarController实例
	 */
	public ActionBarController getActionBarController() {
		return mActionBarController;
	}

	/**
	 * 获取根视图
	 * 
	 * @return 返回根视图
	 */
	protected final View getRootView() {
		return this.mRootView;
	}

	/**
	 * 隐藏TitleBar
	 */
	public void hideActionBar() {
		this.mActionBarController.setVisible(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated with a null parent, so the root gets its layout params only when it is passed
		// to super.setContentView.
		this.mRootView = ((LinearLayout) View.inflate(this,
				R.layout.activity_actionbar, null));
		this.mActionBarView = this.mRootView
				.findViewById(R.id.action_bar_controller);
		// create throws IllegalArgumentException if no ViewSwitcher header is found under the bar
		// view.
		this.mActionBarController = ActionBarController
				.create(this.mActionBarView);
		this.mActionBarController.setTitle(getTitle());

		this.mActionBarController.getBackButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public final void onClick(View view) {
						ActionBarActivity.this.finish();
					}
				});
	}

	public void rebuildActionBar() {
		// Re-inserts the kept bar view at its old index with the fixed height from resources, or
		// appends it at the end if it is no longer in the root.
		View view = this.mRootView.findViewById(R.id.action_bar_controller);
		int h = getResources().getDimensionPixelSize(
				R.dimen.abc_action_bar_default_height);
		if (view != null) {
			int index = this.mRootView.indexOfChild(view);
			this.mRootView.removeViewAt(index);
			this.mRootView.addView(this.mActionBarView, index,
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		} else {
			this.mRootView.addView(this.mActionBarView,
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent, so layout params on the XML root are not applied;
		// buildContentView supplies MATCH_PARENT when it wraps.
		View contentView = getLayoutInflater().inflate(layoutResID, null);
		super.setContentView(buildContentView(contentView));
	}

	@Override
	public void setContentView(View contentView) {
		super.setContentView(buildContentView(contentView));
	}

	@Override
	public void setContentView(View contentView,
			ViewGroup.LayoutParams layoutParams) {
		super.setContentView(buildContentView(contentView), layoutParams);
	}

	@Override
	public void setTitle(int resId) {
		// Both overloads forward to the controller so the bar follows the activity title, and both
		// need onCreate to have created the controller first.
		super.setTitle(resId);
		this.mActionBarController.setTitle(resId);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		this.mActionBarController.setTitle(title);
	}

	/**
	 * 显示TitleBar
	 */
	public void showActionBar() {
		this.mActionBarController.setVisible(true);
	}
}
