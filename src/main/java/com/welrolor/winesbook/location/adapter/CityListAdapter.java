/*
 * Drives a RecyclerView of cities whose first rows can be special. These are a location row whose
 * text follows the locate state, history and hot-city rows that each hold a nested three-column
 * grid, and plain name rows after them. getItemViewType picks the row kind from the position and
 * the first character of the city's section. onBindViewHolder then fills each holder kind from
 * mData at the holder's adapter position. Taps and locate requests go out through the
 * InnerListener, which is also handed to each nested GridListAdapter. The layout manager must be
 * set before updateLocateState is called with a new state, because the visibility check goes
 * through it.
 */
package com.welrolor.winesbook.location.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.location.model.City;
import com.welrolor.winesbook.location.model.HotCity;
import com.welrolor.winesbook.location.model.LocateState;
import com.welrolor.winesbook.location.model.LocatedCity;

import java.util.List;

/**
 * City picker list. Row 0 is the located city (section starting 定). Row 1 is history when
 * setShowHistory(true). Row 2 is hot cities (section starting 热). Ordinary cities follow.
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.BaseViewHolder> {

    /**
     * These view types stay apart from the default 0 that getItemViewType falls back to for plain
     * rows.
     */
    private static final int VIEW_TYPE_LOCATION = 10;
    private static final int VIEW_TYPE_HOT = 11;
    private static final int VIEW_TYPE_HISTORY = 12;

    private Context mContext;

    /**
     * Positions index straight into this list, the special rows included.
     */
    private List<City> mData;
    /**
     * Used to test whether row 0 is on screen and to jump to sections; it is set through
     * setLayoutManager.
     */
    private LinearLayoutManager mLayoutManager;

    // 123 = locating, 132 = located, 321 = locate failed
    private int locateState;
    /**
     * When true, the first bind of the location row while still locating calls locate() once and
     * then clears the flag.
     */
    private boolean autoLocate;
    /**
     * Set when updateLocateState receives a state that differs from the current one, and cleared
     * by refreshLocationItem once row 0 has been redrawn.
     */
    private boolean stateChanged;

    /**
     * history and mHotData feed the nested grids of rows 1 and 2 and are passed to GridListAdapter
     * as given.
     */
    private List<HotCity> history;

    private List<HotCity> mHotData;
    private InnerListener mInnerListener;
    /**
     * Only decides whether position 1 is typed as a history row; the list content itself is
     * unchanged.
     */
    private boolean showHistory;

    public CityListAdapter(Context context, List<City> data, List<HotCity> hotData, int locateState, List<HotCity> mHistoryData) {
        this.mData = data;
        this.mContext = context;
        this.mHotData = hotData;
        this.locateState = locateState;
        this.history = mHistoryData;
    }

    /**
     * Must be called before the location row is first bound for the automatic request to fire.
     */
    public void autoLocate(boolean autoLocate) {
        this.autoLocate = autoLocate;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    /**
     * Replaces the list reference and redraws every row; a pending stateChanged flag is kept.
     */
    public void updateData(List<City> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Swaps row 0 for the new located city, so mData must be non-empty and support remove and add.
     * For example, a move from LOCATING to SUCCESS while scrolled down leaves stateChanged true
     * until row 0 can be redrawn.
     */
    public void updateLocateState(LocatedCity city, int state) {
        mData.remove(0);
        mData.add(0, city);
        this.stateChanged = (this.locateState != state);
        this.locateState = state;
        refreshLocationItem();
    }

    /**
     * If row 0 is not the first visible row, the flag stays set so a later call can still apply
     * it; mLayoutManager is read only when a change is pending.
     */
    public void refreshLocationItem() {
        // 可见的时候刷新box
        if (stateChanged && mLayoutManager.findFirstVisibleItemPosition() == 0) {
            stateChanged = false;
            notifyItemChanged(0);
        }
    }

    /**
     * Jumps to the first city whose section starts with the same character as the given one; for
     * example, "热门" lands on the first row whose section begins with 热. Nothing happens for a null
     * or empty list, an empty section, or no match. With no layout manager, the match is found but
     * no scroll is made. Each scanned city needs a non-empty section.
     */
    public void scrollToSection(String section) {
        if (mData == null || mData.isEmpty() || TextUtils.isEmpty(section)) return;
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            //只比较首字符即可跳转到该定位位置
            if (TextUtils.equals(section.substring(0, 1), mData.get(i).getSection().substring(0, 1))) {
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    // After a jump to the location section, row 0 is redrawn a second later if a
                    // change is still pending. This delayed path does not clear stateChanged. new
                    // Handler() binds to the calling thread's Looper, so this must run on a thread
                    // that has one, such as the main thread.
                    if (TextUtils.equals(section.substring(0, 1), "定")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (stateChanged) {
                                    notifyItemChanged(0);
                                }
                            }
                        }, 1000);
                    }
                }
                return;
            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_LOCATION:
                holder = new LocationViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_location_layout, parent, false));
                break;
            case VIEW_TYPE_HOT:
                holder = new HotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_hot_layout, parent, false));
                break;
            case VIEW_TYPE_HISTORY:
                holder = new HotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_hot_layout, parent, false));
                break;
            default:
                holder = new DefaultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_default_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder instanceof DefaultViewHolder) {
            final int pos = holder.getAdapterPosition();
            final City data = mData.get(pos);
            if (data == null) return;
            ((DefaultViewHolder) holder).name.setText(data.getName());
            ((DefaultViewHolder) holder).name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInnerListener != null) {
                        mInnerListener.dismiss(pos, data);
                    }
                }
            });
        }
        if (holder instanceof LocationViewHolder) {
            final int pos = holder.getAdapterPosition();
            final City data = mData.get(pos);
            if (data == null) return;
            // A state matching none of the three cases leaves whatever text the recycled view
            // already held.
            switch (locateState) {
                case LocateState.LOCATING:
                    ((LocationViewHolder) holder).current.setText(R.string.cp_locating);
                    break;
                case LocateState.FAILURE:
                    ((LocationViewHolder) holder).current.setText(R.string.cp_locate_failed);
                    break;
                case LocateState.SUCCESS:
                    ((LocationViewHolder) holder).current.setText(data.getName());
                    break;
            }
            ((LocationViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap picks the city only after a successful locate. After a failure, a tap
                    // switches back to locating, redraws row 0 and asks for a new attempt; while
                    // locating, a tap does nothing.
                    if (locateState == LocateState.SUCCESS) {
                        if (mInnerListener != null) {
                            mInnerListener.dismiss(pos, data);
                        }
                    } else if (locateState == LocateState.FAILURE) {
                        locateState = LocateState.LOCATING;
                        notifyItemChanged(0);
                        if (mInnerListener != null) {
                            mInnerListener.locate();
                        }
                    }
                }
            });
            // autoLocate is cleared only when a listener exists, so if none is set yet the request
            // is retried on the next bind of this row.
            if (autoLocate && locateState == LocateState.LOCATING) {
                if (mInnerListener != null) {
                    mInnerListener.locate();
                    autoLocate = false;
                }
            }
        }
        if (holder instanceof HotViewHolder) {
            final int pos = holder.getAdapterPosition();
            final City data = mData.get(pos);
            if (data == null) return;
            GridListAdapter adapter;
            // Row 1 shows history and any other hot row shows mHotData. A new grid adapter is
            // built on every bind and receives the current listener at that moment.
            if (position == 1) {
                adapter = new GridListAdapter(mContext, history);
            } else {
                adapter = new GridListAdapter(mContext, mHotData);
            }
            adapter.setInnerListener(mInnerListener);
            ((HotViewHolder) holder).mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows 0 and 2 read the first character of their city's section, so those sections must be
        // non-empty; row 1 depends on showHistory alone. For example, with sections 定位 and 热门 at
        // rows 0 and 2 and showHistory false, the types are LOCATION, 0, HOT.
        if (position == 0 && TextUtils.equals("定", mData.get(position).getSection().substring(0, 1))) {
            return VIEW_TYPE_LOCATION;
        } else if (position == 1 && showHistory) {
            return VIEW_TYPE_HISTORY;
        } else if (position == 2 && TextUtils.equals("热", mData.get(position).getSection().substring(0, 1))) {
            return VIEW_TYPE_HOT;
        } else {
            return super.getItemViewType(position);
        }
    }

    public static class LocationViewHolder extends BaseViewHolder {

        RelativeLayout container;
        TextView current;

        LocationViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cp_list_item_location_layout);
            current = itemView.findViewById(R.id.cp_list_item_location);
        }
    }

    public static class HotViewHolder extends BaseViewHolder {

        RecyclerView mRecyclerView;

        HotViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.cp_hot_list);
            mRecyclerView.setHasFixedSize(true);
            // The nested grid uses three columns, and setHasFixedSize tells it that adapter
            // changes do not alter its own size.
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3);
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    public static class DefaultViewHolder extends BaseViewHolder {

        TextView name;

        DefaultViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cp_list_item_name);
        }
    }

    /**
     * Common base for the three holder kinds, so onCreateViewHolder can return any of them.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Should be set before rows bind, since each nested grid is handed the listener only when its
     * row binds.
     */
    public void setInnerListener(InnerListener mInnerListener) {
        this.mInnerListener = mInnerListener;
    }

    /**
     * Takes effect the next time row 1's type is requested; nothing is notified here.
     */
    public void setShowHistory(boolean isShow) {
        this.showHistory = isShow;
    }
}
