/*
 * Base of the history tabs. It binds the RecyclerView, creates the subclass's adapter once, and
 * loads pages through the subclass's request. The page and totalPage fields, set from each reply
 * by the subclass's readers, drive load-more. Row clicks go to the subclass hooks, which use act
 * for server actions, open for screens and popShare for the share pop-up. popShare keeps its
 * window in a field so that userShare can close it after sharing.
 */
package com.welrolor.winesbook.ui.my.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseFragment;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.UserShareBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A history tab: a paged list of what the user viewed, loaded page by page as WineListFragment
 * loads its own (page 1 replaces the rows, later pages append, load-more stops at the last page).
 * A row's buttons and its tap do what the item's own screen does.
 */
public abstract class HistoryListFragment<B extends BaseBean, T> extends BaseFragment {

    /**
     * Bound from fragment_list, so that layout must contain a view with the id rv.
     */
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Kept across view recreation, so rows that were already loaded stay when the view is rebuilt.
     */
    BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * Last page number the server reported, 0 before the first response.
     */
    int page;
    /**
     * Page count from the last reply, compared with page to stop load-more.
     */
    int totalPage;

    /** The adapter made for this kind of row, over an empty list. */
    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    /** The history request for that page. */
    protected abstract Observable<B> request(ApiService api, String page);

    /**
     * The page number the reply says it holds, starting at 1.
     */
    protected abstract int thisPage(B bean);

    /**
     * The number of pages there are, from the same reply.
     */
    protected abstract int totalPage(B bean);

    /**
     * The reply's rows, appended in the order given.
     */
    protected abstract T[] rows(B bean);

    /** A button of the row at that position, handled as the item's own screen handles it. */
    protected abstract void onRowButton(int viewId, int position, T row);

    /** A tapped row opens the item's own screen. */
    protected abstract void onRowTap(T row);

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only the first call creates the adapter, so a second initView keeps the rows and binds
        // the same adapter to the new RecyclerView.
        if (adapter == null) {
            adapter = createAdapter();
        }
        rv.setAdapter(adapter);
        adapter.setPreLoadNumber(10);
        // Listeners are set on each initView call, so they replace the earlier ones.
        adapter.setOnLoadMoreListener(() -> {
            // For example, page 2 with totalPage 3 loads page 3. At 3 of 3, load-more ends.
            if (page < totalPage) {
                history(page);
            } else {
                adapter.loadMoreEnd();
            }
        }, rv);
        // The row is looked up when the click happens, so the handler gets the row now at that
        // position.
        adapter.setOnItemChildClickListener((a, view, position) -> onRowButton(view.getId(), position, adapter.getItem(position)));
        adapter.setOnItemClickListener((a, view, position) -> onRowTap(adapter.getItem(position)));
    }

    /**
     * A new API proxy on each call, used by the subclasses' row actions.
     */
    static ApiService api() {
        return ApiStore.createApi(ApiService.class);
    }

    /** Sends a row's action; when the answer's code is 20000, changes the row and redraws it. */
    void act(Observable<BaseBean> call, int position, Runnable change) {
        // The request runs on the io scheduler, and the reply is handled on the main thread, where
        // the adapter may be changed.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // With any other code, or an error, the row is left unchanged.
                    if (bean.getCode() == 20000) {
                        change.run();
                        // Redraws only that row, so the adapter shows the state that change set.
                        adapter.notifyItemChanged(position);
                    }
                }, e -> {
                });
    }

    /** Opens the screen with the extras, given as name and value pairs. */
    void open(Class<?> screen, String... extras) {
        Bundle bundle = new Bundle();
        // extras must come in name and value pairs. For example, ("id", "7", "sort", "2") puts
        // id=7 and sort=2.
        for (int i = 0; i < extras.length; i += 2) {
            bundle.putString(extras[i], extras[i + 1]);
        }
        JumpUtil.overlay(getActivity(), screen, bundle);
    }

    /**
     * The last share pop-up, closed by userShare after a share starts.
     */
    PopupWindow popShareWindow;

    /**
     * The share pop-up of the item's own screen: a platform shares the card with the links that
     * user_share gives for that sort and id.
     */
    void popShare(String sort, String id, String title, String icon, String content) {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_p13, null);
        // Full width, with the height of its content.
        popShareWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popShareWindow.setOutsideTouchable(true);
        popShareWindow.setTouchable(true);
        popShareWindow.setAnimationStyle(R.style.AnimPushTop);
        popShareWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // Anchored to the first child of the activity's content view, at the top.
        popShareWindow.showAtLocation(((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0), Gravity.TOP, 0, 0);
        // Dims the window while the pop-up is open, and the dismiss listener brightens it again.
        changeWindowAlfa(0.5f);
        popShareWindow.setOnDismissListener(() -> changeWindowAlfa(1f));
        // The buttons and platforms are matched by index, so both arrays must stay the same length
        // and in the same order.
        int[] buttons = {R.id.pop_weixin, R.id.pop_pengyouquan, R.id.pop_QQ, R.id.pop_qq2};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        for (int i = 0; i < buttons.length; i++) {
            // Copied to a local variable so each listener keeps its own platform, since the loop
            // index can't be captured.
            SHARE_MEDIA platform = platforms[i];
            popView.findViewById(buttons[i]).setOnClickListener(v -> userShare(platform, sort, id, title, icon, content));
        }
    }

    /** WeChat gets a mini-program card, the other platforms a web link. */
    private void userShare(SHARE_MEDIA platform, String sort, String id, String title, String icon, String content) {
        // The links are fetched only when a platform is chosen, using the sort and id the tab
        // passed in.
        api().user_share(ConstantUtil.TOKEN, "android", sort, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(share -> {
                    if (share.getCode() == 20000) {
                        UserShareBean.Data data = share.getData();
                        // Each result of the share is reported by shareListener.
                        ShareAction shareAction = new ShareAction(getActivity()).setPlatform(platform).setCallback(shareListener);
                        // For WEIXIN the card is a mini-program card. It uses wechat_url as both
                        // its web page and path, and wechat_id as its user name.
                        if (platform == SHARE_MEDIA.WEIXIN) {
                            UMMin umMin = card(new UMMin(data.getWechat_url()), title, icon, content);
                            umMin.setPath(data.getWechat_url());
                            umMin.setUserName(data.getWechat_id());
                            shareAction.withMedia(umMin);
                        } else {
                            shareAction.withMedia(card(new UMWeb(data.getUrl()), title, icon, content));
                        }
                        shareAction.share();
                        // The pop-up closes only when the reply's code is 20000; otherwise it
                        // stays open.
                        popShareWindow.dismiss();
                    }
                }, e -> {
                });
    }

    /**
     * Sets the same title, thumbnail and text on either kind of card, and returns the card for
     * chaining.
     */
    private <M extends BaseMediaObject> M card(M media, String title, String icon, String content) {
        media.setTitle(title);
        media.setThumb(new UMImage(getActivity(), icon));
        media.setDescription(content);
        return media;
    }

    /**
     * Shows a toast for the share's result, error or cancel. The error toast adds the throwable's
     * message.
     */
    final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Sets the activity window's alpha. FLAG_DIM_BEHIND is added on every call, even when alpha
     * goes back to 1.
     */
    void changeWindowAlfa(float alfa) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alfa;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    protected void initData() {
        // page is 0 here, so the first request asks for page 1.
        history(page);
    }

    private void history(int p) {
        // Page numbers sent to the server start at 1, so p = 0 asks for "1".
        request(ApiStore.createApi(ApiService.class), String.valueOf(p + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 20000) {
                        // The page comes from the reply instead of being counted locally.
                        page = thisPage(bean);
                        totalPage = totalPage(bean);
                        ArrayList<T> list = new ArrayList<>(Arrays.asList(rows(bean)));
                        // Page 1 replaces the rows, so loading it again doesn't duplicate them.
                        // Later pages are appended.
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        adapter.loadMoreComplete();
                    }
                }, e -> {
                });
    }
}
