/*
 * Shows the help page in a WebView: the inflated layout root is cast to WebView and loaded with
 * the help URL passed through DeviceInfo.ServerConfig.resolve.
 */
package com.sydazo.android.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sydazo.android.framework.base.BaseFragment;
import com.sydazo.android.sdk.lib.common.DeviceInfo;
import com.chuanloada.android.R;

public class HelpFragment extends BaseFragment{

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// The cast requires the root element of fragment_help to be a WebView.
    	WebView rootview = (WebView) inflater.inflate(R.layout.fragment_help, null);
    	rootview.loadUrl(DeviceInfo.ServerConfig.resolve("http://www.shipping.example/help.html"));
        return rootview;
    }
}
