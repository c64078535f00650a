/*
 * ViewPager adapter for the first-run guide pages that wires a start button on the last page.
 * Pages are added and removed by identity, so each list element is both the page view and its key.
 * Clicking the start button stores isFirstIn=false in the "first_pref" preferences, opens
 * MainActivity and finishes the host activity. Saving and restoring page state is turned off.
 */
package com.sydazo.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sydazo.android.activity.MainActivity;
import com.chuanloada.android.R;

import java.util.List;

/**
 * 引导页适配器
 * 
 */
public final class GuidePagerAdapter<T extends View> extends PagerAdapter
{
    /**
     * The page views, shown in list order; a null list counts as zero pages.
     */
    private List<T> views;
    private Activity activity;

    public GuidePagerAdapter(List<T> views, Activity activity)
    {
        super();
        this.views = views;
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView(views.get(position));
        // Only the last page gets a listener. Each time that page is instantiated, a new listener
        // replaces the old one on the same button.
        if (position == views.size() - 1)
        {
            // Searches the whole pager container for start_cld, so exactly one page should carry
            // that id.
            Button startButton = (Button) container.findViewById(R.id.start_cld);
            startButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SharedPreferences preferences = activity.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isFirstIn", false);
                    // commit writes the flag synchronously before the next activity is started.
                    editor.commit();
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        }
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {

    }

    @Override
    public Parcelable saveState()
    {
        // Returning null means the pager saves nothing for this adapter; restoreState likewise
        // ignores what it is given.
        return null;
    }

    @Override
    public void startUpdate(View container)
    {

    }
}
