/*
 * Binds a sectioned image list: header rows show a PictureList's header text, and content rows
 * load the image URL of the wrapped item into one image view. Holders are made non-recyclable as
 * soon as they are created, and taps on the image reach the base adapter's child-click listener.
 */
package com.welrolor.winesbook.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.entity.PictureList;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OfficialMapAdapter extends BaseSectionQuickAdapter<PictureList, BaseViewHolder> {
    /**
     * Used only as the Glide load scope for content rows.
     */
    Context context;

    public OfficialMapAdapter(int layoutResId, int sectionHeadResId, List<PictureList> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // Keeps the RecyclerView from putting these holders back in its pool for reuse at other
        // positions.
        baseViewHolder.setIsRecyclable(false);
        return baseViewHolder;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, PictureList item) {

        helper.setText(R.id.type, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureList item) {
        Glide.with(context).load(item.t.getImg()).into((ImageView) helper.getView(R.id.iv));
        helper.addOnClickListener(R.id.iv);
    }
}
