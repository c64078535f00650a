/*
 * Fills a relative layout with the action-bar background and a centered title bar layout. Both
 * constructors run the same setup, so the view looks the same whether it is built in code or
 * inflated from XML.
 */
package com.sydazo.android.widget.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sydazo.android.R;

public class ActionBarCenterCustomView extends RelativeLayout {
    
    public ActionBarCenterCustomView(Context context) {
        super(context);
        initView(context);
    }

    public ActionBarCenterCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context) {
        this.setBackgroundResource(R.drawable.action_bar_bg);
        inflate(context, com.chuanloada.android.R.layout.layout_center_title_bar, this);
    }
    
}
