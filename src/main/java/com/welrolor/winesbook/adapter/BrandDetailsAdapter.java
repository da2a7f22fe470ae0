/*
 * Shows an expandable list in which level rows act as headers and person rows each hold a WebView
 * that loads the item's content as a URL. Tapping a header's title button toggles its expanded
 * state through the base adapter's expand and collapse calls. It then redraws the header's arrow
 * icon and the iv view from the new state. The two view-type constants tie each entity type to its
 * layout in the constructor.
 */
package com.welrolor.winesbook.adapter;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.entity.LevelItem;
import com.welrolor.winesbook.adapter.entity.Person;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class BrandDetailsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_PERSON = 2;


    public BrandDetailsAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_1, R.layout.item_m1s);
        addItemType(TYPE_PERSON, R.layout.item_m2);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_1:
                // The icon is chosen from the expanded flag at bind time, so a recycled header
                // shows the state of the item now bound to it.
                helper.getView(R.id.ivs).setBackgroundResource(((LevelItem) item).isExpanded() ? R.mipmap.aicon_53 : R.mipmap.aicon_52);
                helper.setText(R.id.name, ((LevelItem) item).getTitle());
                helper.getView(R.id.btn_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This runs before the toggle, so iv is made visible when the header is
                        // about to expand and hidden when it is about to collapse.
                        helper.setVisible(R.id.iv, !((LevelItem) item).isExpanded());
                        // The position is read at click time rather than bind time, because
                        // expanding or collapsing rows above may have moved this header.
                        int pos = helper.getAdapterPosition();
                        if (((LevelItem) item).isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                        // Reads the flag again after the toggle so the icon matches the new state.
                        helper.getView(R.id.ivs).setBackgroundResource(((LevelItem) item).isExpanded() ? R.mipmap.aicon_53 : R.mipmap.aicon_52);
                    }
                });
                break;
            case TYPE_PERSON:
                WebView webView = helper.getView(R.id.web);
                initWebView(webView, "" + ((Person) item).getContent());
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView, String webUrl) {
        webView.requestFocus();
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings web = webView.getSettings();
        web.setJavaScriptEnabled(true);
        web.setBuiltInZoomControls(true);
        web.setSupportZoom(true);
        web.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        web.setUseWideViewPort(true);
        web.setLoadWithOverviewMode(true);
        web.setSavePassword(true);
        web.setSaveFormData(true);
        webView.loadUrl(webUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link followed inside the page loads in this same WebView, and returning
                // true tells the WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error, so such a page is not shown.
                handler.cancel();
            }

        });
    }
}
