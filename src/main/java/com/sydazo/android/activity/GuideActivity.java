/*
 * Shows a three-page first-run guide in a ViewPager with a row of dot indicators. onCreate
 * inflates the pages, hands them to GuidePagerAdapter, registers itself as page listener, and only
 * then builds the indicators from the page list. The current page's dot is disabled and every
 * other dot is enabled; onPageSelected moves the disabled state from one dot to the next.
 */
package com.sydazo.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydazo.android.adapter.GuidePagerAdapter;
import com.chuanloada.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener
{

    private ViewPager viewPager;
    private GuidePagerAdapter adapter;
    private List<View> pageViews;
    /**
     * One dot per page, taken from the children of the layout with id ll, in page order.
     */
    private ImageView[] indicators;
    private int currentPage;

    /**
     * Assumes that layout has at least as many children, in page order, as there are pages,
     * because the loop reads child i for each page index.
     */
    private void initIndicators()
    {
        LinearLayout indicatorLinearlayout = (LinearLayout) findViewById(R.id.ll);
        indicators = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++)
        {
            indicators[i] = (ImageView) indicatorLinearlayout.getChildAt(i);
            indicators[i].setEnabled(true);
        }
        // The pager starts on page 0, so the first dot is the one marked as current.
        currentPage = 0;
        indicators[currentPage].setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        LayoutInflater inflater = LayoutInflater.from(this);
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.welcome_one, null));
        pageViews.add(inflater.inflate(R.layout.welcome_2, null));
        pageViews.add(inflater.inflate(R.layout.welcome_3, null));

        // The adapter puts a start button on the last page; that button saves the first-run flag
        // and opens MainActivity.
        adapter = new GuidePagerAdapter(pageViews, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // Must run after pageViews is filled, because the dot array is sized from it.
        initIndicators();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Ignores out-of-range positions and reselecting the current page. Moving from page 0 to
        // page 2 disables dot 2, re-enables dot 0, and sets currentPage to 2.
        if (position >= 0 && position <= pageViews.size() - 1 && currentPage != position)
        {
            indicators[position].setEnabled(false);
            indicators[currentPage].setEnabled(true);
            currentPage = position;
        }
    }
}
