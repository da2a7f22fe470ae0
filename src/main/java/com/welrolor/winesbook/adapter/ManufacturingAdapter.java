/*
 * Shows a two-level expandable list. Type 1 rows are headers with a title and an arrow icon, and a
 * tap expands or collapses their children. Type 2 rows hold a WebView that loads the item's
 * content string as a URL. Each item's getItemType must return TYPE_LEVEL_1 or TYPE_PERSON so the
 * library picks the matching layout registered in the constructor.
 */
package com.welrolor.winesbook.adapter;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.entity.LevelItem;
import com.welrolor.winesbook.adapter.entity.Person;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class ManufacturingAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_PERSON = 2;


    Context context;
    public ManufacturingAdapter(ArrayList<MultiItemEntity> data, Context context) {
        super(data);
        this.context = context;
        // Maps view type 1 to item_m1 and type 2 to item_winemarker; a type with no registration
        // has no layout to inflate.
        addItemType(TYPE_LEVEL_1, R.layout.item_m1);
        addItemType(TYPE_PERSON, R.layout.item_winemarker);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_1:
                helper.setBackgroundRes(R.id.ivs, ((LevelItem)item).isExpanded() ? R.mipmap.aicon_53 : R.mipmap.aicon_52);
                helper.setText(R.id.name, ((LevelItem) item).getTitle());
                // The listener is set again on every bind and replaces the old one, so it always
                // refers to the item currently held by this holder.
                helper.getView(R.id.btn_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, because expanding or
                        // collapsing an earlier header shifts the rows below it.
                        int pos = helper.getAdapterPosition();
                        if (((LevelItem) item).isExpanded()) {
                            helper.setBackgroundRes(R.id.ivs, R.mipmap.aicon_53);
                            collapse(pos);
                        }else {
                            helper.setBackgroundRes(R.id.ivs, R.mipmap.aicon_52);
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_PERSON:
                WebView webView = helper.getView(R.id.item_winemarker_webview);
                    // The content string goes straight to loadUrl, so it must be something the
                    // WebView can load. The page loads again every time the row is rebound.
                    webView.loadUrl(((Person) item).getContent());

                break;
        }
    }

}
