/*
 * Shows an expandable list with three row types. A level header row toggles its children open or
 * closed when its title is tapped. A person summary row shows sex, age and company, and a person
 * detail row loads the person's content into a WebView. The constructor maps each type to its own
 * layout, and convert switches on the view type before casting the item to LevelItem or Person.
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

public class WinemakerAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Item types that entries must report so that each one gets a registered layout and the
     * matching branch in convert.
     */
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_PERSON = 2;
    public static final int TYPE_PERSON_TITLE = 3;
    Context context;

    public WinemakerAdapter(ArrayList<MultiItemEntity> data,Context context) {
        super(data);
        this.context=context;
        addItemType(TYPE_LEVEL_1, R.layout.item_m1);
        addItemType(TYPE_PERSON_TITLE, R.layout.item_m3);
        addItemType(TYPE_PERSON, R.layout.item_winemarker);


    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_1:
                helper.setBackgroundRes(R.id.ivs,((LevelItem) item).isExpanded()? R.mipmap.aicon_53 : R.mipmap.aicon_52);
                helper.setText(R.id.name, ((LevelItem) item).getTitle());

                // The listener is reattached on every bind and reads the adapter position only
                // when tapped, so it still targets the right row after an expand or collapse
                // shifts the rows above it.
                helper.getView(R.id.btn_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = helper.getAdapterPosition();
                        if (((LevelItem) item).isExpanded()){
                            helper.setBackgroundRes(R.id.ivs,R.mipmap.aicon_53);
                            collapse(pos);
                        }else {
                            helper.setBackgroundRes(R.id.ivs,R.mipmap.aicon_52);
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_PERSON_TITLE:
                Person person=(Person) item;
                // Sex code 1 is shown as 男 and any other value as 女.
                helper.setText(R.id.sex,person.getSex()==1?"男":"女");
                helper.setText(R.id.age,person.getAge());
                helper.setText(R.id.company_name,person.getCompany_name());
                break;
            case TYPE_PERSON:
                WebView webView=helper.getView(R.id.item_winemarker_webview);
                webView.loadUrl(((Person) item).getContent());
                break;
        }
    }
}
