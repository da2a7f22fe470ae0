/*
 * Builds a scrolling discovery feed from one index request and turns taps on its rows into
 * navigation, likes and shares. FindIndex fetches the index, expands it into a flat list of
 * FindList rows (a banner row, a news row, then one row per entry) and hands that list to
 * FindAdapter. setEvent routes child-view clicks by row type to itemView. itemView opens detail or
 * list screens, posts a like through good, or opens the share popup whose buttons call userShare.
 * Most handlers find the clicked entry through the row's shared data, with position minus 2 as the
 * entry index.
 */
package com.welrolor.winesbook.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.FindAdapter;
import com.welrolor.winesbook.base.BaseFragment;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.FindIndexBean;
import com.welrolor.winesbook.data.UserShareBean;
import com.welrolor.winesbook.datalist.FindList;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.EvaluateActivity;
import com.welrolor.winesbook.ui.PersonalActivity;
import com.welrolor.winesbook.ui.VideoDetailsActivity;
import com.welrolor.winesbook.ui.find.CelebrityWineListActivity;
import com.welrolor.winesbook.ui.find.DailyNewWineActivity;
import com.welrolor.winesbook.ui.find.MakeWineActivity;
import com.welrolor.winesbook.ui.find.SampleWineActivity;
import com.welrolor.winesbook.ui.find.UpDateActivity;
import com.welrolor.winesbook.ui.find.UpdateListActivity;
import com.welrolor.winesbook.ui.find.WinemakerDetailsActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment shown in the discovery tab; the list is reloaded on first data load and again each time
 * the fragment is unhidden.
 */
public class FindFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Backing rows for the adapter; the same object is passed to the adapter's constructor and
     * later to setNewData, and FindIndex clears and refills it on each successful load.
     */
    ArrayList<FindList> list = new ArrayList<>();
    /**
     * Created in initView; FindIndex's success path and every click handler rely on it being
     * non-null.
     */
    FindAdapter findAdapter;
    /**
     * Returns a new instance with no arguments each time.
     */
    public static Fragment getInstance() {
        return new FindFragment();
    }

    @Override
    protected void initData() {
        // Loads the feed once as part of the base fragment's data step; onHiddenChanged triggers
        // the same load again later.
        FindIndex();
    }

    /**
     * Requests the index with the stored token and the "android" platform string, doing the
     * network work on an IO thread and delivering the result on the main thread so the adapter can
     * be touched directly.
     */
    private void FindIndex() {
        ApiStore.createApi(ApiService.class).FindIndex(ConstantUtil.TOKEN, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FindIndexBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FindIndexBean findIndexBean) {
                        // Only a response code of 20000 rebuilds the list; any other code leaves
                        // the current rows on screen.
                        if (findIndexBean.getCode() == 20000) {
                            // Clearing first keeps repeated loads (e.g. after unhiding) from
                            // appending duplicate rows.
                            list.clear();
                            FindIndexBean.Data data = findIndexBean.getData();
                            // Every row carries the whole Data object, not just its own entry;
                            // handlers later pick the entry out of data.getList() by index.
                            FindList findBanner = new FindList();
                            findBanner.setData(data);
                            findBanner.setItemType(1);
                            list.add(findBanner);
                            // Rows 0 and 1 are always the banner (type 1) and the news block (type
                            // 2), so list entry i ends up at adapter position i + 2.
                            FindList findNew = new FindList();
                            findNew.setData(data);
                            findNew.setItemType(2);
                            list.add(findNew);
                            List<FindIndexBean.List> nList = Arrays.asList(data.getList());
                            for (int i = 0; i < data.getList().length; i++) {
                                FindList findList = new FindList();
                                findList.setData(data);
                                // Row type is the entry's own type plus 2, e.g. an entry of type 3
                                // becomes row type 5; setEvent and userShare switch on these
                                // shifted values.
                                findList.setItemType(nList.get(i).getType()+2);
                                list.add(findList);
                            }
                            // Needs findAdapter from initView; if the response arrives before
                            // that, this line would be reached with a null adapter.
                            findAdapter.setNewData(list);
                        }

                    }

                    // Network failures are ignored here, so the previous rows stay visible.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    @Override
    protected void initView() {
        // Vertical list; the adapter is built with the shared list so rows appear as soon as
        // FindIndex refills it.
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        findAdapter = new FindAdapter(list, getContext());
        rv.setAdapter(findAdapter);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a bottom gap after every row, converted from 10 sp with sp2px, e.g. 10 ×
                // scaledDensity 3.0 + 0.5 = 30.5, truncated to 30 px.
                outRect.bottom = sp2px(getContext(), 10);
            }
        });
        // Listeners are attached only after findAdapter exists, since setEvent dereferences it.
        setEvent();
    }

    private void setEvent() {
        // Handles clicks on child views registered by the adapter; plain row clicks are not
        // handled here.
        findAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The row's item type decides the handling: type 2 only reacts to its More button,
                // types 3 to 6 go through itemView with the type passed along, and types 1 or
                // unknown do nothing.
                switch (findAdapter.getItem(position).getItemType()) {
                    case 2:
                        //酒业资讯更多按钮
                        if (view.getId() == R.id.btn_more) {
                            JumpUtil.overlay(getContext(), DailyNewWineActivity.class);
                        }
                        break;
                    case 3:
                       itemView(view,position,3);

                        break;
                    case 4:
                        itemView(view,position,4);

                        break;
                    case 5:
                        itemView(view,position,5);

                        break;
                    case 6:
                        // Type 6 falls into default, which only breaks, so it behaves like the
                        // cases above.
                        itemView(view,position,6);
                    default:
                        break;

                }

            }
        });
    }

    /**
     * While the share popup is open, any child click only closes it and performs no other action;
     * the next click is handled normally.
     */
    private void itemView(View view, int position, int itemType) {
        if (popShareWindow != null && popShareWindow.isShowing()) {
            popShareWindow.dismiss();
        } else {
        switch (view.getId()) {
            case R.id.btn_more:
                // Reads the row type again from the adapter to pick which list screen the More
                // button opens.
                switch (findAdapter.getData().get(position).getItemType()) {
                    case 2:
                        //今日新酒More
                        JumpUtil.overlay(getContext(), DailyNewWineActivity.class);
                        break;
                    case 3:
                        //名人品酒more
                        JumpUtil.overlay(getContext(), CelebrityWineListActivity.class);
                        break;
                    case 4:
                        //酒类样式more
                        JumpUtil.overlay(getContext(), SampleWineActivity.class);
                        break;
                    case 5:
                        //酒庄More
                        JumpUtil.overlay(getContext(), MakeWineActivity.class);
                        break;
                    case 6:
                        Bundle bundle1 = new Bundle();
                        // The updates list screen gets the id of the entry at fixed index 3 of the
                        // data list, whichever row was clicked.
                        String id = findAdapter.getData().get(position).getData().getList()[3].getId();
                        bundle1.putString("id", id);
                        JumpUtil.overlay(getContext(), UpdateListActivity.class, bundle1);
                        break;
                    default:
                        break;
                }
                break;
            // Title image, image and second name view all open the same detail screen through
            // startA.
            case R.id.title_picture:
            case R.id.iv:
            case R.id.name2:
                startA(position);
                break;
            case R.id.btn_comment:
                // Maps adapter position back to the entry index, e.g. position 4 reads list entry
                // 2, because the first two rows are banner and news.
                FindIndexBean.List entry = findAdapter.getData().get(position).getData().getList()[position-2];
                //评论按钮点击事件
                Bundle bundle = new Bundle();
                // Winery rows (type 5) send the winemaker id; every other row sends the article
                // id.
                if (itemType==5){
                    bundle.putString("id",entry.getArticle().getWinemaker_id());
                }else {
                    bundle.putString("id", entry.getArticle().getId());
                }
                // The entry's own type (row type minus 2) is passed as the sort value.
                bundle.putString("sort", String.valueOf(entry.getType()));
                JumpUtil.overlay(getActivity(), EvaluateActivity.class, bundle);
                break;
            case R.id.btn_fabulous:
                // Passes the entry index (position − 2) and the entry type (row type − 2) as a
                // string; good adds 2 back to each to find the row and decide which id to send.
                good(position-2,String.valueOf(itemType-2));
                break;
            case R.id.btn_forward:
                //分享按钮
                popShare(position);
                break;
            default:
                break;
        }
        }
    }

    /**
     * Records a share of the clicked entry with the server, then opens the chosen platform with
     * the share link the server returns; target 1 to 4 comes from the popup buttons.
     */
    private void  userShare(int position,int target) {
        // Row types 3, 4, 5 and 6 map to share types 4, 5, 6 and 7; any other row type leaves the
        // value at 0 in the request.
        int type = 0;
        switch (findAdapter.getData().get(position).getItemType()) {
            case 3:
                type = 4;
                break;
            case 4:
                type = 5;
                break;
            case 5:
                type = 6;
                break;
            case 6:
                type = 7;
                break;
            default:
                break;
        }
        // The shared id is always the article id, even for winery rows, unlike the comment button.
        String id = findAdapter.getData().get(position).getData().getList()[position-2].getArticle().getId();
        ApiStore.createApi(ApiService.class).user_share(ConstantUtil.TOKEN,"android",String.valueOf(type),id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserShareBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull UserShareBean userShareBean) {
                        // The title, icon and text come from the clicked row's entry, as the id does.
                        String share_title = findAdapter.getData().get(position).getData().getList()[position-2].getArticle().getShare_title();
                        String share_icon = findAdapter.getData().get(position).getData().getList()[position-2].getArticle().getShare_icon();
                        String share_content = findAdapter.getData().get(position).getData().getList()[position-2].getArticle().getShare_content();

                        // Only code 20000 proceeds to a platform share; other responses do nothing
                        // and leave the popup open.
                        if (userShareBean.getCode()==20000){
                            String url = userShareBean.getData().getUrl();
                            String wechat_url = userShareBean.getData().getWechat_url();
                            String wechat_id = userShareBean.getData().getWechat_id();
                            ShareAction shareAction = new ShareAction(getActivity());

                            // Target 1 sends a mini-program card to SHARE_MEDIA.WEIXIN using the
                            // returned path and id, 2 a web link to WEIXIN_CIRCLE, 3 to QQ and 4
                            // to QZONE; other values share nothing.
                            switch (target){
                                case 1:
                                    UMMin umMin = new UMMin(url);
                                    umMin.setTitle(share_title);
                                    umMin.setThumb(new UMImage(getActivity(), share_icon));
                                    umMin.setDescription(share_content);
                                    umMin.setPath(wechat_url); //小程序页面路径 注意要url编码, 如果不需要跳转到小程序某个页面 path为null
                                    umMin.setUserName(wechat_id); //小程序原始ID  在微信平台查询
                                    shareAction.withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN)
                                            .setCallback(shareListener).share();
                                    // Closing the popup here also restores full window opacity
                                    // through its dismiss listener.
                                    popShareWindow.dismiss();
                                    break;
                                case 2:
                                    UMWeb web2 = new UMWeb(url);
                                    web2.setTitle(share_title);
                                    web2.setThumb(new UMImage(getActivity(), share_icon));
                                    web2.setDescription(share_content);
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .withMedia(web2).setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
                                case 3:
                                    UMWeb web3 = new UMWeb(url);
                                    web3.setTitle(share_title);
                                    web3.setThumb(new UMImage(getActivity(), share_icon));
                                    web3.setDescription(share_content);
                                    shareAction.setPlatform(SHARE_MEDIA.QQ)
                                            .withMedia(web3).setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
                                case 4:
                                    UMWeb web4 = new UMWeb(url);
                                    web4.setTitle(share_title);
                                    web4.setThumb(new UMImage(getActivity(), share_icon));
                                    web4.setDescription(share_content);
                                    shareAction.setPlatform(SHARE_MEDIA.QZONE)
                                            .withMedia(web4).setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
                                default:
                            }

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Holds the most recently created share popup; itemView checks it to swallow the click that
     * closes it.
     */
    PopupWindow popShareWindow;

    /**
     * Inflates the share panel and shows it at the top of the activity's content view, dimming the
     * window until it is dismissed.
     */
    private void popShare(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_p13, null);
        // Spans the screen width and takes only the height its content needs.
        popShareWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches reach the popup, and with the background drawable set below a touch
        // outside closes it.
        popShareWindow.setOutsideTouchable(true);
        popShareWindow.setTouchable(true);
        popShareWindow.setAnimationStyle(R.style.AnimPushTop);
        popShareWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // Anchors to the first child of the activity's content frame, so the activity must be
        // attached when this runs.
        View rootview = ((ViewGroup)getActivity().findViewById(android.R.id.content)).getChildAt(0);
        popShareWindow.showAtLocation(rootview,Gravity.TOP, 0, 0);
        // Window alpha 0.5 while the popup is shown; the dismiss listener below sets it back to 1.
        changeWindowAlfa(0.5f);
        popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1f);
            }
        });
        // The four buttons pass targets 1 to 4 to userShare, all for the row position captured
        // when the popup was opened.
        view.findViewById(R.id.pop_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(position,1);

            }
        });
        view.findViewById(R.id.pop_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(position,2);

            }
        });
        view.findViewById(R.id.pop_QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(position,3);

            }
        });
        view.findViewById(R.id.pop_qq2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(position,4);

            }
        });
    }

    /**
     * Reports the platform outcome of a share with a long toast; the start callback does nothing.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "成功了", Toast.LENGTH_LONG).show();
        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();

        }
    };


    /**
     * Applies the given alpha to the whole host activity window, from 0 (transparent) to 1
     * (opaque), so it affects more than this fragment's views.
     */
    void  changeWindowAlfa(float bgAlpha)
    {

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();

        lp.alpha = bgAlpha; // 1.0全不透明 0.0为透明
        // Sets the dim-behind flag on every call, including when alpha returns to 1.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }
    //跳转
    private void startA(int position) {
        //详情跳转
        switch (findAdapter.getItemViewType(position)) {
            // Chooses the screen by the adapter's view type for this position; the entry read is
            // fixed per type, index 0 for type 3, 1 for type 4, 2 for type 5, while type 6 uses
            // position − 2.
            case 3:
                //名人品酒详情
                Bundle bundle1 = new Bundle();
                bundle1.putString("id", findAdapter.getData().get(position).getData().getList()[0].getArticle().getId());
                JumpUtil.overlay(getActivity(), PersonalActivity.class, bundle1);
                break;
            case 4:
                //视屏详情
                Bundle bundle = new Bundle();
                bundle.putString("id", findAdapter.getData().get(position).getData().getList()[1].getArticle().getId());
                // The video screen always gets sort "2", unlike the comment path, which sends the
                // entry's own type.
                bundle.putString("sort", "2");
                JumpUtil.overlay(getActivity(), VideoDetailsActivity.class, bundle);
                break;
            case 5:
                //酒庄详情页
                Bundle bundle2 = new Bundle();
                // Winery details are opened with the winemaker id, not the article id.
                bundle2.putString("id", findAdapter.getData().get(position).getData().getList()[2].getArticle().getWinemaker_id());
                JumpUtil.overlay(getActivity(), WinemakerDetailsActivity.class, bundle2);
                break;
            case 6:
                //动态详情
                Bundle bundle3 = new Bundle();
                // The update screen receives the entry id together with its share title, icon and
                // text, so it can share without another lookup.
                bundle3.putString("id", findAdapter.getData().get(position).getData().getList()[position-2].getArticle().getId());
                bundle3.putString("share_title", findAdapter.getData().get(position).getData().getList()[position-2].getArticle().getShare_title());
                bundle3.putString("share_icon", findAdapter.getData().get(position).getData().getList()[position-2].getArticle().getShare_icon());
                bundle3.putString("share_content", findAdapter.getData().get(position).getData().getList()[position-2].getArticle().getShare_content());

                JumpUtil.overlay(getActivity(), UpDateActivity.class, bundle3);
                break;
            default:
                break;

        }
    }



    /**
     * Toggles the like on one entry: position is the entry index (adapter row is position + 2) and
     * type is the entry type as a string.
     */
    private void good(final int position, final String type) {

        // Article id by default; type 5 rows switch to the winemaker id and type 3 rows to the
        // user id, e.g. type "1" gives 1 + 2 = 3, so the user id is sent.
        String id = findAdapter.getData().get(position+2).getData().getList()[position].getArticle().getId();
        if (5 == Integer.valueOf(type)+2) {
            id =findAdapter.getData().get(position+2).getData().getList()[position].getArticle().getWinemaker_id();
        }
        if (3 == Integer.valueOf(type)+2) {
            id = findAdapter.getData().get(position+2).getData().getList()[position].getArticle().getUser_id();
        }
        // Views are looked up before the request is sent; if the row is off screen at that moment
        // these may be null.
        ImageView ivFabulous = (ImageView) findAdapter.getViewByPosition(rv,position+2,R.id.iv_fabulous);
        TextView tvFabulous = (TextView) findAdapter.getViewByPosition(rv,position+2,R.id.tv_fabulous);

        ApiStore.createApi(ApiService.class).good(ConstantUtil.TOKEN, "android", type, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {


                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        // Only on code 20000 is the local state updated, so the count and icon
                        // change only after the server accepts.
                        if (baseBean.getCode() == 20000) {
                            ToastUtil.show(getActivity(), baseBean.getMsg());
                            // Adjusts the count from the old like state before flipping it, e.g.
                            // count "7" with is_good 0 becomes "8", with is_good 1 it becomes "6";
                            // the count must be a numeric string or Integer.valueOf throws.
                            findAdapter.getData().get(position+2).getData().getList()[position].getArticle().setGood_count(findAdapter.getData().get(position+2).getData().getList()[position].getArticle().getIs_good() == 1 ? String.valueOf(Integer.valueOf(findAdapter.getData().get(position+2).getData().getList()[position].getArticle().getGood_count()) - 1) : String.valueOf(Integer.valueOf(findAdapter.getData().get(position+2).getData().getList()[position].getArticle().getGood_count()) + 1));
                            // Flips is_good between 0 and 1 after the count has been computed from
                            // its old value.
                            findAdapter.getData().get(position+2).getData().getList()[position].getArticle().setIs_good((findAdapter.getData().get(position+2).getData().getList()[position].getArticle().getIs_good() == 1) ? 0 : 1);
                            // The icon's selected state and the text show the updated entry
                            // directly, without rebinding the row through the adapter.
                            ivFabulous.setSelected(findAdapter.getData().get(position+2).getData().getList()[position].getArticle().getIs_good() == 1 ? true : false);
                            tvFabulous.setText(findAdapter.getData().get(position+2).getData().getList()[position].getArticle().getGood_count());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected int setLayoutId() {
        // Layout inflated by the base fragment, which must contain the view bound to rv.
        return R.layout.fragment_find;
    }

    /**
     * Converts sp to whole pixels using the font scale, adding 0.5 so the int cast rounds to
     * nearest for positive values.
     */
    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads the feed each time the fragment becomes visible again through show/hide, so
        // counts and likes changed elsewhere are refreshed.
        if (!hidden) {
            FindIndex();
        }
        super.onHiddenChanged(hidden);
    }
}
