/*
 * Shows a list of strings in which at most one position is selected, drawn in red with its check
 * view visible. The selected position lives in item (-1 for none) and is reported to the
 * RecyclerView as its own view type, so convert styles a row only from getItemViewType. setItem
 * changes the selection by editing the laid-out views of pop_rv directly, and uses
 * notifyItemChanged when the old row has no laid-out view.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.base.BaseHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class PopAdapter extends BaseQuickAdapter<String, BaseHolder> {
    BaseActivity activity;
    /**
     * Must be the RecyclerView this adapter is attached to, because setItem looks up row views in
     * it by position.
     */
    RecyclerView pop_rv;
    /**
     * Selected position, with -1 meaning none; the constructor sets the starting value, so a
     * caller can open the list with a row already selected.
     */
    public  int item=-1;
    String name;
    private int ITEM_Y = 1;//选择
    private int ITEM_N = 2;//未选择

    public PopAdapter(@LayoutRes int layoutResId, @Nullable List<String> data, BaseActivity activity, RecyclerView pop_rv, int item) {
        super(layoutResId, data);
        this.activity = activity;
        this.pop_rv = pop_rv;
        this.item = item;
    }

    @Override
    protected void convert(BaseHolder helper, String item) {
        helper.setText(R.id.name, item);
        helper.setTextColor(R.id.name, helper.getItemViewType() == ITEM_Y ? activity.getResources().getColor(R.color.red) : activity.getResources().getColor(R.color.black));
        helper.setVisible(R.id.btn_ck,helper.getItemViewType() == ITEM_Y);

    }

    @Override
    public int getItemViewType(int position) {
        // Example: with item = 3, position 3 gets ITEM_Y and every other position gets ITEM_N.
        return position == item ? ITEM_Y : ITEM_N;
    }

    /**
     * Toggles the selection of the given position, clearing the previous one.
     *
     * @param item position to select or deselect
     */
    public void setItem(int item) {
        // Example: with item = 2, setItem(2) clears row 2 and leaves item at -1, while setItem(5)
        // marks row 5, clears row 2 and then stores 5.
        if (this.item == item) {
            this.item = -1;
            TextView text1 = (TextView) getViewByPosition(pop_rv, item, R.id.name);
            ImageView iv1 = (ImageView) getViewByPosition(pop_rv, item, R.id.btn_ck);
            text1.setTextColor(activity.getResources().getColor(R.color.black));
            iv1.setVisibility(View.GONE);
        } else {
            TextView text = (TextView) getViewByPosition(pop_rv, item, R.id.name);
            ImageView iv = (ImageView) getViewByPosition(pop_rv, item, R.id.btn_ck);
            text.setTextColor(activity.getResources().getColor(R.color.red));
            iv.setVisibility(View.VISIBLE);
            // Skipped while no position has been selected yet. A previous row that is not laid out
            // is bound again instead, and takes its state from getItemViewType.
            if (this.item > -1) {
                TextView text1 = (TextView) getViewByPosition(pop_rv, this.item, R.id.name);
                ImageView iv1 = (ImageView) getViewByPosition(pop_rv, this.item, R.id.btn_ck);
                if (text1 == null) {
                    notifyItemChanged(this.item);
                } else {
                    text1.setTextColor(activity.getResources().getColor(R.color.black));
                    iv1.setVisibility(View.GONE);
                }
            }
            this.item = item;
        }
    }

}
