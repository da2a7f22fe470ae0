/*
 * Shows a two-level expandable list: TYPE_LEVEL_1 header rows open or shut their child rows
 * through the base adapter's expand and collapse, and TYPE_PERSON child rows load their content
 * string as a URL in an embedded WebView. Each item's own type must match one of the two
 * constants, since the constructor maps each to a layout and convert switches on the same values.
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

public class EnterpriseAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public EnterpriseAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_1, R.layout.item_m1s);
        addItemType(TYPE_PERSON, R.layout.item_m2);
    }

    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_PERSON = 2;

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_1:
                // The arrow icon mirrors the expansion state at bind time: aicon_53 when expanded,
                // aicon_52 when collapsed.
                helper.getView(R.id.ivs).setBackgroundResource(((LevelItem) item).isExpanded() ? R.mipmap.aicon_53 : R.mipmap.aicon_52);
                helper.setText(R.id.name, ((LevelItem) item).getTitle());
                helper.getView(R.id.btn_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Visibility is computed before the toggle, so iv is shown when a
                        // collapsed header is about to open and hidden when an open one is about
                        // to close.
                        helper.setVisible(R.id.iv, !((LevelItem) item).isExpanded());
                        // The position is read at click time rather than bind time, because
                        // expanding or collapsing earlier headers shifts the positions of later
                        // rows.
                        int pos = helper.getAdapterPosition();
                        if (((LevelItem) item).isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                        // Read again after the toggle so the icon shows the new state.
                        helper.getView(R.id.ivs).setBackgroundResource(((LevelItem) item).isExpanded() ? R.mipmap.aicon_53 : R.mipmap.aicon_52);
                    }
                });
                break;
            case TYPE_PERSON:
                WebView webView = helper.getView(R.id.web);
                // String concatenation turns a null content into the text "null" instead of
                // passing null to loadUrl.
                initWebView(webView, ((Person) item).getContent() + "");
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
                // Links open inside the same WebView; returning true tells it the navigation was
                // handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel();
            }
        });
    }
}
