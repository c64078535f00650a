/*
 * Shows a web page in a WebView under the shared action bar, with the page and the bar title
 * supplied through setters. title and url must be set before the view is created, because
 * onCreateView reads them only once. On detach it shows the host activity's custom bar view and
 * asks the activity to rebuild its bar.
 */
package com.sydazo.android.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sydazo.android.activity.base.ActionBarActivity;
import com.sydazo.android.fragment.base.ActionBarFragment;
import com.chuanloada.android.R;

public class AdsFragement extends ActionBarFragment {

    public static final String TAG = "AdsFragement";
    private String title;
    private String url;

    public static AdsFragement newInstance() {
        return new AdsFragement();
    }

    public String getTitle() {
        return title;
    }
    public String getUrl() {
        return url;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The layout's root must be a WebView for this cast; the page starts loading as soon as
        // the view is built.
        WebView webView = (WebView) inflater.inflate(R.layout.adsgg, null);
        webView.loadUrl(url);
        getActionBarController().setTitle(title);
        return webView;
    }
    @Override
    public void onDetach() {
        if (getActivity() instanceof ActionBarActivity) {
            ((ActionBarActivity) getActivity()).getActionBarController()
                    .showCustomView();
            ((ActionBarActivity) getActivity()).rebuildActionBar();
        }

        super.onDetach();
    }

}
