/*
 * Minimal ViewPager adapter that shows a list of views in order, using each view as its own page
 * key. Pages are attached in instantiateItem and detached in destroyItem. A null list gives zero
 * pages.
 */
package com.sydazo.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ListPagerAdapter<T extends View> extends PagerAdapter {
    private List<T> views;

    public ListPagerAdapter(List<T> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity, since instantiateItem returns the view it adds.
        return view == object;
    }
}
