/*
 * Binds a list of hot or history cities to grid cells, each a single name label. Tapping a label
 * hands the city and its position to the InnerListener set through setInnerListener; with no
 * listener set, a tap does nothing.
 */
package com.welrolor.winesbook.location.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.location.model.HotCity;

import java.util.List;

/**
 * The grid of hot or history cities in the city picker; a tap picks the city.
 */
public class GridListAdapter extends RecyclerView.Adapter<GridListAdapter.GridViewHolder> {
    private final Context mContext;
    private final List<HotCity> mData;
    /**
     * Optional; null until setInnerListener is called.
     */
    private InnerListener mInnerListener;

    public GridListAdapter(Context context, List<HotCity> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cp_grid_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        // The position is captured at bind time and reused by the click listener, which is
        // replaced on each rebind.
        final int pos = holder.getAdapterPosition();
        final HotCity data = mData.get(pos);
        holder.name.setText(data.getName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInnerListener != null) mInnerListener.dismiss(pos, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mData == null ? 0 : mData.size();
    }

    public void setInnerListener(InnerListener listener) {
        this.mInnerListener = listener;
    }

    /**
     * Caches the name label so that binding skips the view lookup.
     */
    static class GridViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        GridViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cp_grid_item_name);
        }
    }
}
