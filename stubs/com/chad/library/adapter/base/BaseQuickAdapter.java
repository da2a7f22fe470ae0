// Stand-in for the outside library BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base),
// written from this project's callers. Not the library's own code.
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * RecyclerView adapter over a list of T that inflates one layout per row and hands each row to
 * {@link #convert}. Adds, as the callers use them:
 * <ul>
 * <li>header views, shown together as the first row (adapter position 0);</li>
 * <li>item, item-long and item-child click listeners, whose positions are data indexes (the
 * header row is not counted);</li>
 * <li>load-more: a footer row and a {@link RequestLoadMoreListener} asked for the next page when
 * the list is scrolled, or rows are bound, within {@link #setPreLoadNumber} rows of its end;</li>
 * <li>expand/collapse of {@link IExpandable} items, and an optional load animation.</li>
 * </ul>
 * Positions given to {@link #getViewByPosition}, {@link #expand} and {@link #collapse} are adapter
 * (layout) positions, which count the header row.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Load animations for {@link #openLoadAnimation(int)}. */
    public static final int ALPHAIN = 0x00000001;
    public static final int SCALEIN = 0x00000002;
    public static final int SLIDEIN_BOTTOM = 0x00000003;
    public static final int SLIDEIN_LEFT = 0x00000004;
    public static final int SLIDEIN_RIGHT = 0x00000005;

    /** View types of the header row and of the load-more footer row. */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;

    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    /** Payload for rebinding a group row in place after expand or collapse. */
    private static final Object EXPAND_PAYLOAD = new Object();

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private RecyclerView mRecyclerView;
    private Class<?> mHolderClass;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mLoadMoreRecyclerView;
    private RecyclerView.OnScrollListener mLoadMoreScrollListener;
    private boolean mLoadMoreEnable = false;
    /** False once loadMoreEnd(true) has removed the footer, until new data or re-enabling. */
    private boolean mLoadMoreFooterShown = true;
    private int mLoadMoreStatus = STATUS_DEFAULT;
    private int mPreLoadNumber = 1;
    private final Set<LoadMoreView> mLoadMoreViews =
            Collections.newSetFromMap(new WeakHashMap<LoadMoreView, Boolean>());

    private boolean mOpenAnimationEnable = false;
    private int mAnimationType = ALPHAIN;
    private int mLastAnimatedPosition = -1;
    private static final int ANIMATION_DURATION = 300;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    /** Hook so the section adapter can send header items to convertHead. */
    void dispatchConvert(K helper, T item) {
        convert(helper, item);
    }

    /** Whether a data row should span all columns of a grid (section headers do). */
    boolean isFullSpanItem(int dataIndex) {
        return false;
    }

    // ---------------------------------------------------------------- data

    /** The adapter's list itself (never null); changes made to it need a notify call. */
    public List<T> getData() {
        return mData;
    }

    /** The item at this data index, or null when the index is out of range. */
    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /** Replaces the list (null means empty), resets load-more to its first state, redraws. */
    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mLoadMoreFooterShown = true;
            mLoadMoreStatus = STATUS_DEFAULT;
        }
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** Appends one item. */
    public void addData(T data) {
        int footerBefore = getLoadMoreViewCount();
        mData.add(data);
        notifyItemInserted(getHeaderLayoutCount() + mData.size() - 1);
        footerChanged(footerBefore);
    }

    /** Inserts one item at this data index. */
    public void addData(int position, T data) {
        int footerBefore = getLoadMoreViewCount();
        mData.add(position, data);
        notifyItemInserted(getHeaderLayoutCount() + position);
        footerChanged(footerBefore);
    }

    /** Appends these items (a page of a paged list). */
    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int footerBefore = getLoadMoreViewCount();
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(getHeaderLayoutCount() + start, newData.size());
        footerChanged(footerBefore);
    }

    /** Removes the item at this data index. */
    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        int footerBefore = getLoadMoreViewCount();
        mData.remove(position);
        int adapterPosition = getHeaderLayoutCount() + position;
        notifyItemRemoved(adapterPosition);
        // rows below moved up: rebind them so position-dependent bindings stay right
        if (position < mData.size()) {
            notifyItemRangeChanged(adapterPosition, mData.size() - position);
        }
        footerChanged(footerBefore);
    }

    /** Tells the RecyclerView when a data change made the load-more footer appear or go. */
    private void footerChanged(int footerBefore) {
        int footerAfter = getLoadMoreViewCount();
        int footerPosition = getHeaderLayoutCount() + mData.size();
        if (footerBefore == 0 && footerAfter == 1) {
            notifyItemInserted(footerPosition);
        } else if (footerBefore == 1 && footerAfter == 0) {
            notifyItemRemoved(footerPosition);
        }
    }

    // ---------------------------------------------------------------- header

    /** Adds a view to the header row (created on first use as the row at position 0). */
    public int addHeaderView(View header) {
        boolean isNew = getHeaderLayoutCount() == 0;
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ViewParent parent = header.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(header);
        }
        int index = mHeaderLayout.getChildCount();
        mHeaderLayout.addView(header);
        if (isNew) {
            notifyItemInserted(0);
        }
        return index;
    }

    /** 1 while there is a header row, else 0. */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    // ---------------------------------------------------------------- rows

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        return LOADING_VIEW;
    }

    /** View type of the data row at this data index. */
    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW && mHeaderLayout != null) {
            ViewParent old = mHeaderLayout.getParent();
            if (old instanceof ViewGroup) {
                ((ViewGroup) old).removeView(mHeaderLayout);
            }
            holder = createBaseViewHolder(mHeaderLayout);
        } else if (viewType == LOADING_VIEW) {
            LoadMoreView footer = new LoadMoreView(mContext);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadMoreStatus == STATUS_FAIL) {
                        mLoadMoreStatus = STATUS_DEFAULT;
                        checkLoadMore(getItemCount() - 1);
                    }
                }
            });
            mLoadMoreViews.add(footer);
            holder = createBaseViewHolder(footer);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
        }
        holder.setAdapter(this);
        return holder;
    }

    /** Holder of a data row; the multi-item and section adapters pick the layout by type. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /**
     * Makes a holder of the adapter's declared holder class K (for example a BaseViewHolder
     * subclass) through its (View) constructor.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        if (mHolderClass == null) {
            Class<?> found = findHolderClass(getClass());
            mHolderClass = found == null ? BaseViewHolder.class : found;
        }
        if (mHolderClass == BaseViewHolder.class) {
            return (K) new BaseViewHolder(view);
        }
        try {
            Constructor<?> constructor;
            Object holder;
            if (mHolderClass.isMemberClass() && !Modifier.isStatic(mHolderClass.getModifiers())) {
                constructor = mHolderClass.getDeclaredConstructor(mHolderClass.getEnclosingClass(), View.class);
                constructor.setAccessible(true);
                holder = constructor.newInstance(this, view);
            } else {
                constructor = mHolderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                holder = constructor.newInstance(view);
            }
            return (K) holder;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create holder " + mHolderClass.getName()
                    + ": it needs a constructor taking a View", e);
        }
    }

    /** The BaseViewHolder subclass given as a type argument somewhere up the adapter's classes. */
    private static Class<?> findHolderClass(Class<?> type) {
        while (type != null && type != Object.class) {
            Type generic = type.getGenericSuperclass();
            if (generic instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) generic).getActualTypeArguments()) {
                    Type raw = argument instanceof ParameterizedType
                            ? ((ParameterizedType) argument).getRawType() : argument;
                    if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                        return (Class<?>) raw;
                    }
                }
            }
            type = type.getSuperclass();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.setAdapter(this);
        checkLoadMore(position);
        View itemView = holder.itemView;
        if (itemView == mHeaderLayout) {
            return;
        }
        if (itemView instanceof LoadMoreView) {
            ((LoadMoreView) itemView).show(mLoadMoreStatus);
            return;
        }
        int index = position - getHeaderLayoutCount();
        if (index < 0 || index >= mData.size()) {
            return;
        }
        bindItemClicks(holder);
        dispatchConvert(holder, mData.get(index));
    }

    private boolean isDataRow(RecyclerView.ViewHolder holder) {
        return holder instanceof BaseViewHolder && holder.itemView != mHeaderLayout
                && !(holder.itemView instanceof LoadMoreView);
    }

    /** Data index of a data row holder, or -1. */
    int dataIndexOf(RecyclerView.ViewHolder holder) {
        if (!isDataRow(holder)) {
            return -1;
        }
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        int index = position - getHeaderLayoutCount();
        return index >= 0 && index < mData.size() ? index : -1;
    }

    private void bindItemClicks(final BaseViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                                position - getHeaderLayoutCount());
                    }
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                        return mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v,
                                position - getHeaderLayoutCount());
                    }
                    return false;
                }
            });
        }
    }

    /** Rows already on screen get the click listeners set after they were bound. */
    private void rebindAttachedClicks() {
        RecyclerView recyclerView = mRecyclerView;
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (isDataRow(holder)) {
                bindItemClicks((BaseViewHolder) holder);
            }
        }
    }

    /**
     * The view with this id in the row at this adapter (layout) position, or null when that row
     * is not laid out.
     */
    @Nullable
    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    // ---------------------------------------------------------------- attach, spans, animation

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        installSpanLookup(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    /** Header, footer and full-span rows take a whole line of a grid. */
    private boolean isFullSpanPosition(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return true;
        }
        int index = position - headers;
        return index >= mData.size() || isFullSpanItem(index);
    }

    private void installSpanLookup(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) manager;
        final GridLayoutManager.SpanSizeLookup previous = grid.getSpanSizeLookup();
        if (previous instanceof FullSpanLookup && ((FullSpanLookup) previous).owner() == this) {
            return;
        }
        grid.setSpanSizeLookup(new FullSpanLookup() {
            @Override
            BaseQuickAdapter owner() {
                return BaseQuickAdapter.this;
            }

            @Override
            public int getSpanSize(int position) {
                if (isFullSpanPosition(position)) {
                    return grid.getSpanCount();
                }
                return previous == null ? 1 : previous.getSpanSize(position);
            }
        });
    }

    private abstract static class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        abstract BaseQuickAdapter owner();
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (isFullSpanPosition(position)) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
        if (mRecyclerView != null) {
            installSpanLookup(mRecyclerView);
        }
        if (mOpenAnimationEnable && isDataRow(holder) && position > mLastAnimatedPosition) {
            startAnimation(holder.itemView);
            mLastAnimatedPosition = position;
        }
    }

    /** Rows animate in (once each, going down the list) as they first appear. */
    public void openLoadAnimation(int animationType) {
        mOpenAnimationEnable = true;
        mAnimationType = animationType;
    }

    private void startAnimation(View view) {
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        Animator[] animators;
        switch (mAnimationType) {
            case SCALEIN:
                animators = new Animator[]{
                        ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f)};
                break;
            case SLIDEIN_BOTTOM: {
                int distance = view.getMeasuredHeight();
                if (distance <= 0 && parent != null) {
                    distance = parent.getHeight() / 4;
                }
                animators = new Animator[]{ObjectAnimator.ofFloat(view, "translationY", distance, 0f)};
                break;
            }
            case SLIDEIN_LEFT: {
                int distance = parent != null ? parent.getWidth() : view.getRootView().getWidth();
                animators = new Animator[]{ObjectAnimator.ofFloat(view, "translationX", -distance, 0f)};
                break;
            }
            case SLIDEIN_RIGHT: {
                int distance = parent != null ? parent.getWidth() : view.getRootView().getWidth();
                animators = new Animator[]{ObjectAnimator.ofFloat(view, "translationX", distance, 0f)};
                break;
            }
            case ALPHAIN:
            default:
                animators = new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
                break;
        }
        for (Animator animator : animators) {
            animator.setDuration(ANIMATION_DURATION);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    // ---------------------------------------------------------------- listeners

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
        rebindAttachedClicks();
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        rebindAttachedClicks();
    }

    /** Told about clicks on child views registered with BaseViewHolder.addOnClickListener. */
    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // ---------------------------------------------------------------- load more

    /**
     * Turns load-more on: a footer row follows the data, and listener.onLoadMoreRequested() is
     * called (once, until loadMoreComplete/loadMoreEnd) when recyclerView is scrolled, or rows
     * are bound, within the pre-load number of rows of the list's end.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        int footerBefore = getLoadMoreViewCount();
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoadMoreFooterShown = true;
        mLoadMoreStatus = STATUS_DEFAULT;
        if (mLoadMoreRecyclerView != null && mLoadMoreScrollListener != null) {
            mLoadMoreRecyclerView.removeOnScrollListener(mLoadMoreScrollListener);
        }
        mLoadMoreRecyclerView = recyclerView;
        if (recyclerView != null) {
            if (mLoadMoreScrollListener == null) {
                mLoadMoreScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        int last = lastLaidOutPosition(rv);
                        if (last != RecyclerView.NO_POSITION) {
                            checkLoadMore(last);
                        }
                    }
                };
            }
            recyclerView.addOnScrollListener(mLoadMoreScrollListener);
        }
        footerChanged(footerBefore);
    }

    /** Largest layout position among the laid-out rows of recyclerView. */
    private static int lastLaidOutPosition(RecyclerView recyclerView) {
        int last = RecyclerView.NO_POSITION;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            int position = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(i));
            if (position > last) {
                last = position;
            }
        }
        return last;
    }

    /** Load-more fires once the row at this position is within this many rows of the end. */
    public void setPreLoadNumber(int preLoadNumber) {
        mPreLoadNumber = Math.max(1, preLoadNumber);
    }

    /** Turns load-more (and its footer) on or off; turning it on clears an earlier loadMoreEnd. */
    public void setEnableLoadMore(boolean enable) {
        int footerBefore = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        if (enable) {
            mLoadMoreFooterShown = true;
            mLoadMoreStatus = STATUS_DEFAULT;
            updateLoadMoreViews();
        }
        footerChanged(footerBefore);
    }

    /** 1 while the load-more footer row is shown (load-more on and some data), else 0. */
    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || !mLoadMoreFooterShown
                || mData.isEmpty()) {
            return 0;
        }
        return 1;
    }

    /** The page asked for has arrived: the next one may be asked for. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreStatus = STATUS_DEFAULT;
        updateLoadMoreViews();
    }

    /** The page asked for failed: the footer says so, and a tap on it asks again. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreStatus = STATUS_FAIL;
        updateLoadMoreViews();
    }

    /** There are no more pages: the footer says so and no more requests are made. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** As loadMoreEnd(), and with gone true the footer row is removed instead. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreStatus = STATUS_END;
        if (gone) {
            int footerPosition = getHeaderLayoutCount() + mData.size();
            mLoadMoreFooterShown = false;
            notifyItemRemoved(footerPosition);
        } else {
            updateLoadMoreViews();
        }
    }

    private void checkLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || mLoadMoreStatus != STATUS_DEFAULT) {
            return;
        }
        if (position < getItemCount() - mPreLoadNumber) {
            return;
        }
        mLoadMoreStatus = STATUS_LOADING;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                if (mLoadMoreStatus != STATUS_LOADING) {
                    return;
                }
                updateLoadMoreViews();
                if (mRequestLoadMoreListener != null) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
        };
        // never inside a layout or bind pass: the listener usually changes the adapter
        RecyclerView recyclerView = mLoadMoreRecyclerView != null ? mLoadMoreRecyclerView : mRecyclerView;
        if (recyclerView != null) {
            recyclerView.post(request);
        } else {
            request.run();
        }
    }

    private void updateLoadMoreViews() {
        for (LoadMoreView view : new ArrayList<>(mLoadMoreViews)) {
            view.show(mLoadMoreStatus);
        }
    }

    /** Footer row built in code: a spinner with a text while loading, a text at the end or on failure. */
    private static final class LoadMoreView extends LinearLayout {
        private final ProgressBar mProgress;
        private final TextView mText;

        LoadMoreView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(context, 20), dp(context, 20));
            progressParams.rightMargin = dp(context, 8);
            addView(mProgress, progressParams);
            mText = new TextView(context);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mText.setTextColor(0xFF999999);
            addView(mText, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            show(STATUS_DEFAULT);
        }

        void show(int status) {
            if (status == STATUS_END) {
                mProgress.setVisibility(GONE);
                mText.setText("没有更多了");
            } else if (status == STATUS_FAIL) {
                mProgress.setVisibility(GONE);
                mText.setText("加载失败，点击重试");
            } else {
                mProgress.setVisibility(VISIBLE);
                mText.setText("正在加载…");
            }
        }

        private static int dp(Context context, int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }

    // ---------------------------------------------------------------- expand / collapse

    /**
     * Shows the sub-items of the IExpandable item at this adapter position right below it (and,
     * under each already expanded sub-item, its own). Returns how many rows were added.
     */
    public int expand(int position) {
        int index = position - getHeaderLayoutCount();
        T item = getItem(index);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        if (expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        List<T> rows = new ArrayList<>();
        collectVisibleSubItems(expandable, rows, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
        mData.addAll(index + 1, rows);
        notifyItemChanged(position, EXPAND_PAYLOAD);
        if (!rows.isEmpty()) {
            notifyItemRangeInserted(position + 1, rows.size());
        }
        return rows.size();
    }

    /**
     * Takes the rows below the IExpandable item at this adapter position that belong to it away
     * again. Returns how many rows were removed.
     */
    public int collapse(int position) {
        int index = position - getHeaderLayoutCount();
        T item = getItem(index);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        if (!expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(false);
        Map<Object, Boolean> descendants = new IdentityHashMap<>();
        collectAllSubItems(expandable, descendants);
        int count = 0;
        while (index + 1 < mData.size() && descendants.containsKey(mData.get(index + 1))) {
            mData.remove(index + 1);
            count++;
        }
        notifyItemChanged(position, EXPAND_PAYLOAD);
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private void collectVisibleSubItems(IExpandable parent, List<T> out, Set<Object> seen) {
        if (!seen.add(parent)) {
            return;
        }
        List<?> subItems = parent.getSubItems();
        if (subItems == null) {
            return;
        }
        for (Object sub : subItems) {
            out.add((T) sub);
            if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                collectVisibleSubItems((IExpandable) sub, out, seen);
            }
        }
    }

    private static void collectAllSubItems(IExpandable parent, Map<Object, Boolean> out) {
        List<?> subItems = parent.getSubItems();
        if (subItems == null) {
            return;
        }
        for (Object sub : subItems) {
            if (out.put(sub, Boolean.TRUE) == null && sub instanceof IExpandable) {
                collectAllSubItems((IExpandable) sub, out);
            }
        }
    }
}
