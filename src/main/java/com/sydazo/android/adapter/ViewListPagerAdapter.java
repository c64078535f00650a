/*
 * ViewPager adapter built on the older View-based instantiateItem and destroyItem overloads, which
 * cast the container to ViewPager. Each page is the list element at its position, so the list must
 * not be null, because getCount calls size on it directly.
 */
package com.sydazo.android.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 类说明：
 * 重载ViewPage的Adapter，填充View到页面
 * 
 */
public final class ViewListPagerAdapter extends PagerAdapter
{
    private List<View> views = null;
    private Activity activity;

    public ViewListPagerAdapter(List<View> views, Activity activity)
    {
        super();
        this.views = views;
        this.activity = activity;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View container, Object object)
    {
        return (container == object);
    }
}
