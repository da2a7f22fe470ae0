/*
 * Binds each MasterListBean.List entry to one row of the given layout. Each row shows a
 * circle-cropped avatar, the name, like and comment counts, and like and follow states taken from
 * is_good and is_concern. Clicks on the follow, like, comment and share buttons are only
 * registered here. The host receives them through the adapter's item child click listener and
 * decides what to do.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.MasterListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MakeWineAdapter extends BaseQuickAdapter<MasterListBean.List, BaseViewHolder> {
    /**
     * Serves both as Glide's lifecycle owner and as the source of string resources, so it must be
     * non-null before any row binds.
     */
    BaseActivity activity;


    public MakeWineAdapter(@LayoutRes int layoutResId,
                           @Nullable List<MasterListBean.List> data,
                           BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, MasterListBean.List item) {

        Glide.with(activity).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.picture));
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.zan_number, item.getGood_count());
        helper.setText(R.id.comment_number, item.getComment_count());
        // Every state is set on each bind because holders are recycled. Any value other than 1
        // must deselect explicitly, or a row would keep the highlight of the item it showed last.
        helper.getView(R.id.iv_zan).setSelected(item.getIs_good() == 1);
        helper.getView(R.id.btn_follow).setSelected(item.getIs_concern() == 1);
        // The label is drand4 when is_concern is 1 and drand3 otherwise, matching the selected
        // state set just above.
        helper.setText(R.id.btn_follow, item.getIs_concern() == 1 ? activity.getResources().getString(R.string.drand4) : activity.getResources().getString(R.string.drand3));
        helper.addOnClickListener(R.id.btn_follow);
        helper.addOnClickListener(R.id.btn_zan);
        helper.addOnClickListener(R.id.btn_comment);
        helper.addOnClickListener(R.id.btn_share);


    }

}
