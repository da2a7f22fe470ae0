/*
 * Shows a web page in a WebView that has JavaScript turned on. The page's URL is kept in the
 * fragment's arguments. The sibling panorama fragments reuse this class and only change which
 * subclass is created.
 */
package com.welrolor.winesbook.ui.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import butterknife.BindView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseFragment;

/**
 * The panorama of the bottle: shows the page at the URL it was made with.
 */
public class WebOneFargment extends BaseFragment {
    @BindView(R.id.web_view)
    WebView webView;

    public static Fragment getInstance(String url) {
        return withUrl(new WebOneFargment(), url);
    }

    /**
     * Shared by the subclasses' factories. The URL is stored in the arguments rather than a field,
     * so a fragment the system recreates still has it.
     */
    static Fragment withUrl(Fragment fragment, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initView() {
        // JavaScript is turned on here, so the page loaded in initData can run its scripts.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void initData() {
        // Reads the URL from the arguments that withUrl set. A fragment made without them would
        // have no arguments to read.
        webView.loadUrl(getArguments().getString("url"));
    }
}
