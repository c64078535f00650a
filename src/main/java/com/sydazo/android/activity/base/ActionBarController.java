/*
 * Wraps a ViewSwitcher header and exposes its title text, back button, divider, action row and
 * custom container. The switcher shows child 1 whenever the custom container has children and
 * child 0 otherwise, which is how refresh chooses. Instances come only from create, which accepts
 * either the switcher itself or a view containing it, and showing or hiding the whole bar acts on
 * the switcher.
 */
package com.sydazo.android.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.chuanloada.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ActionBar视图控制器
 */
public final class ActionBarController {
	private View titleContainer;
	private ViewSwitcher switcher;
	private View divider;
	private ImageView backButton;
	private TextView titleText;
	private LinearLayout actionLayout;
	private RelativeLayout customLayout;
	private List<ActionBarController.Action> actions = new ArrayList<ActionBarController.Action>();

	/**
	 * 实例化ActionBarController
	 * 
	 * @param switcher
	 *            ViwSwitcher实例
	 */
	private ActionBarController(ViewSwitcher switcher) {
		// Each sub-view is looked up once here; an id missing from the layout leaves that field
		// null, and later calls that use it throw NullPointerException.
		this.switcher = switcher;
		titleContainer = switcher.findViewById(R.id.relative_abc_title);
		titleText = (TextView) (switcher.findViewById(R.id.txt_abc_title));
		divider = switcher.findViewById(R.id.view_abc_divider);
		backButton = (ImageView) (switcher.findViewById(R.id.img_abc_back));
		actionLayout = (LinearLayout) switcher
				.findViewById(R.id.linear_abc_action);
		customLayout = (RelativeLayout) switcher
				.findViewById(R.id.relative_abc_custom);
	}

	/**
	 * 创建ActionBarController实例
	 * 
	 * @param view
	 *            给定的父视图
	 * @return ActionBarController实例
	 */
	public static ActionBarController create(View view) {
		ViewSwitcher switcher;
		// A ViewSwitcher passed in directly is used as is; otherwise the header is searched for by
		// id beneath the given view.
		if (view instanceof ViewSwitcher) {
			switcher = (ViewSwitcher) view;
		} else {
			switcher = (ViewSwitcher) view
					.findViewById(R.id.view_switcher_standard_dialog_header);
		}
		if (switcher == null) {
			throw new IllegalArgumentException(
					"there's no header layout in this view");
		} else {
			return new ActionBarController(switcher);
		}
	}

	/**
	 * 获得返回按钮
	 * 
	 * @return 返回ImageView对象
	 */
	public final ImageView getBackButton() {
		return backButton;
	}

	/**
	 * 设置Title文字
	 * 
	 * @param resId
	 *            资源ID
	 */
	public final void setTitle(int resId) {
		titleText.setText(resId);
	}

	/**
	 * 自定义Action Bar的视图
	 * 
	 * @param view
	 *            给定的视图
	 */
	public final void setCustomView(View view) {
		// Clears earlier custom views so the container holds only this one, filling it; the
		// switcher does not move to it until showCustomView or refresh runs.
		customLayout.removeAllViews();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		customLayout.addView(view, lp);
	}

	/**
	 * 设置Title文字
	 * 
	 * @param title
	 *            CharSequence对象
	 */
	public final void setTitle(CharSequence title) {
		titleText.setText(title);
	}

	/**
	 * 控制Acton Bar是否可见
	 * 
	 * @param visible
	 *            是否可见
	 */
	public final void setVisible(boolean visible) {
		// GONE rather than INVISIBLE releases the bar's space in the parent layout.
		switcher.setVisibility(visible ? View.VISIBLE : View.GONE);
		switcher.requestLayout();
	}

	/**
	 * 隐藏返回按钮及分隔线
	 */
	public final void hideNavigation() {
		backButton.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
	}

	/**
	 * Action Bar是否可见
	 * 
	 * @return 可见时返回true，否则返回false
	 */
	public final boolean isVisible() {
		// Only VISIBLE counts; INVISIBLE and GONE both give false, and
		// ActionBarActivity.buildContentView uses this to decide whether to wrap.
		return switcher.getVisibility() == View.VISIBLE;
	}

	/**
	 * 显示自定义视图
	 */
	public final void showCustomView() {
		// Shows child 1 whether or not a custom view was set; refresh is the variant that checks.
		switcher.setDisplayedChild(1);
	}

	/**
	 * 获取Title对应的视图{@link TextView}对象
	 * 
	 * @return 返回{@link TextView}对象
	 */
	public final TextView getTitleView() {
		return titleText;
	}

	/**
	 * 获取Action Bar视图
	 */
	public final View getActionBarView() {
		return switcher;
	}

	/**
	 * 初始化：隐藏返回按钮及分隔线
	 */
	public final void setup() {
		hideNavigation();
	}

	/**
	 * 设置居中的自定义视图
	 */
	public final void setCenterView(View view) {
		setCustomView(view);
	}

	/**
	 * 有自定义视图时显示自定义视图，否则显示标题
	 */
	public final void refresh() {
		// Example: after setCustomView the container has 1 child, so child 1 is displayed; with 0
		// children, child 0 is.
		switcher.setDisplayedChild(customLayout.getChildCount() > 0 ? 1 : 0);
	}

	/**
	 * 恢复Action Bar原有的视图
	 */
	public final void reset() {
		// Same effect as refresh, so a custom view once set stays selected until the container is
		// emptied.
		refresh();
	}

	/**
	 * Action Bar上的操作项
	 */
	public interface Action {
	}
}
