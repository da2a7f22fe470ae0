/*
 * Binds wine list rows through the project's BaseHolder: a Glide-loaded logo plus name, country,
 * city, sort name and odor name in their text views.
 */
package com.welrolor.winesbook.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseHolder;
import com.welrolor.winesbook.sql.DataBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<DataBean, BaseHolder> {

    private Context context;

    public HomeAdapter(@LayoutRes int layoutResId, @Nullable List<DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseHolder helper, DataBean item) {
        // Glide is tied to the context given at construction, so image loads follow that context's
        // lifecycle.
        Glide.with(context).load(item.getLogo()).into((ImageView) helper.getView(R.id.picture));
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.country, item.getCountry());
        // The address view shows only the city field.
        helper.setText(R.id.address, item.getCity());
        helper.setText(R.id.alcohol_type, item.getSort_name());
        helper.setText(R.id.taste, item.getOdor_name());
    }
}
