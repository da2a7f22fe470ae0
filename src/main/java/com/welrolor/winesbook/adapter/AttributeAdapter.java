package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.data.WineAttrBean;
import com.welrolor.winesbook.ui.detail.AttributeActivity;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Draggable list of attribute tags. The public flag deleteMode turns delete mode on or off, and convert
 * reads it whenever a row is bound.
 */
public class AttributeAdapter extends BaseItemDraggableAdapter<WineAttrBean.List, BaseViewHolder> {


    AttributeActivity activity;
    RecyclerView rv;
    public boolean deleteMode;

    public AttributeAdapter(@LayoutRes int layoutResId, @Nullable List<WineAttrBean.List> data, AttributeActivity activity,RecyclerView rv) {
        super(layoutResId, data);
        this.activity = activity;
        this.rv = rv;
    }


    @Override
    protected void convert(BaseViewHolder helper, WineAttrBean.List item) {
        helper.setText(R.id.tv, item.getName())
                .addOnClickListener(R.id.btn_delete);

        // Items whose isType() is true are drawn disabled with the white style. All others stay
        // clickable with the red/white selector.
        if (item.isType()) {
            helper.getView(R.id.tv).setEnabled(false);
            helper.getView(R.id.tv).setBackgroundResource(R.drawable.bt_white_shape3);
            helper.setTextColor(R.id.tv, activity.getResources().getColor(R.color.white6));
        } else {
            helper.getView(R.id.tv).setEnabled(true);
            helper.getView(R.id.tv).setBackgroundResource(R.drawable.btn_red_white_selector2);
            helper.setTextColor(R.id.tv, activity.getResources().getColor(R.color.white4));
        }

        // The delete button shows only in delete mode and only for items with a positive id, so
        // ids of 0 or less never get one.
        helper.setVisible(R.id.btn_delete, deleteMode&&item.getId() > 0);
    }


    ArrayList<Integer> list = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    /**
     * Enters delete mode and shows the button on the rows laid out. Rows not laid out are bound
     * again through convert, which follows the same rule.
     */
    public void enterDeleteMode() {
        deleteMode =true;
        for (int i = 0; i < getData().size(); i++) {
            View view = getViewByPosition(rv, i, R.id.btn_delete);
            if (view == null) {
                notifyItemChanged(i);
            } else if (getData().get(i).getId() > 0) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Leaves delete mode and hides the button on every row, whatever its id; rows not laid out are
     * bound again through convert.
     */
    public void leaveDeleteMode() {
        deleteMode =false;
        for (int i = 0; i < getData().size(); i++) {
            View view = getViewByPosition(rv, i, R.id.btn_delete);
            if (view == null) {
                notifyItemChanged(i);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
