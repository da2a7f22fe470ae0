/*
 * Shows a paged two-column grid of recommended entries grouped under date headers, with per-entry
 * actions to like, favorite, comment, open a profile and share. initData fetches the first page,
 * and the adapter's load-more callback fetches each later one, using the shared page and totalPage
 * fields that every successful response overwrites. Each response is flattened so that every entry
 * becomes its own adapter item whose t.getList()[0] holds it, and all click handlers find the
 * entry that way by position. The more button opens a small popup whose choices call favorite or
 * popShare, and popShare's four targets call userShare, which fetches links and hands them to the
 * Umeng share SDK.
 */
package com.welrolor.winesbook.ui.find;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.CelebrityWineAdapter;
import com.welrolor.winesbook.adapter.RecListBean;
import com.welrolor.winesbook.adapter.entity.MySection;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.UserShareBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.EvaluateActivity;
import com.welrolor.winesbook.ui.PersonalActivity;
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
import com.zhy.android.percent.support.PercentLinearLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CelebrityWineListActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;

    @BindView(R.id.rv)
    RecyclerView rv;
    CelebrityWineAdapter celebrityWineAdapter;
    /**
     * Only the adapter's first, empty data; the first successful page replaces it with a list
     * built in recList.
     */
    ArrayList<MySection> list=new ArrayList<>();
    /**
     * Action popup from popShow, replaced by a new instance each time it opens; its click handlers
     * dismiss it.
     */
    PopupWindow window;
    /**
     * page is the last page the server confirmed, 0 before any load, and totalPage is the page
     * count it reported; both change only on a successful response and decide whether load-more
     * fetches again.
     */
    int page,totalPage;
    /**
     * Kept as a field so userShare can close it once the share is handed to the SDK.
     */
    PopupWindow popShareWindow;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_celebrity;
    }

    @Override
    protected void initView() {
        setBarBiack( true);
        // Two columns: headers and entries share this grid.
        rv.setLayoutManager(new GridLayoutManager(activity, 2));
        celebrityWineAdapter = new CelebrityWineAdapter(R.layout.item_celebrity2, R.layout.item_celebrity1, list,activity);
        rv.addItemDecoration(new com.welrolor.winesbook.decoration.GridSectionAverageGapItemDecoration(2,1,1,2));
        rv.setAdapter(celebrityWineAdapter);
        // Load-more fires when the grid is within 10 items of its end, not only at the very
        // bottom.
        celebrityWineAdapter.setPreLoadNumber(10);

    }

    @Override
    protected void initData() {
        // page is still 0 here, so the request asks for page "1".
        recList(page);
    }
    private void recList(int page) {
        // Asks for the page after the argument, so callers pass the last loaded page. Work runs on
        // the io scheduler and results come back on the main thread, where the adapter can be
        // changed.
        ApiStore.createApi(ApiService.class).rec_list(ConstantUtil.TOKEN, "android",String.valueOf(page+1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecListBean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull RecListBean recListBean) {
                        if (recListBean.getCode() == 20000) {
                            // The page number the server returns is stored, not the one requested,
                            // and the next load-more starts from it.
                            CelebrityWineListActivity.this.page = recListBean.getData().getThis_page();
                            totalPage = recListBean.getData().getTotal_page();
                             // This local list hides the field of the same name, and it is the one
                             // given to the adapter.
                             ArrayList<MySection> list = new ArrayList<MySection>();
                             RecListBean.AllList[] allLists = recListBean.getData().getAll_list();
                             for (int i = 0; i < allLists.length; i++) {
                                 // Each date group begins with an item built from the group's
                                 // date.
                                 list.add(new MySection(true, allLists[i].getDate(), true));

                                 // Each entry is wrapped in its own AllList holding a one-element
                                 // array, so handlers can read it as t.getList()[0]. Example: two
                                 // dates with 3 and 1 entries give 2 + 4 = 6 adapter items.
                                 for (int j = 0; j < allLists[i].getList().length; j++) {
                                     RecListBean.List[] lists = new RecListBean.List[1];
                                     lists[0] = allLists[i].getList()[j];

                                     RecListBean.AllList wrapper = new RecListBean.AllList();
                                     wrapper.setList(lists);
                                     wrapper.setItemType(2);//自定义类型，适配器根据不同类型加载不同布局
                                     list.add(new MySection(wrapper));
                                 }

                            }
                                 // Page 1 replaces all rows, and later pages append. Example: a
                                 // response with this_page 1 calls setNewData, and the next
                                 // load-more asks for "2".
                                 if(CelebrityWineListActivity.this.page==1){
                                     celebrityWineAdapter.setNewData(list);
                                 }else {
                                     celebrityWineAdapter.addData(list);
                                 }
                                 // This runs only for code 20000. Other codes and errors leave the
                                 // list unchanged and fail the load-more, so a tap on the footer
                                 // asks for the same page again.
                                 celebrityWineAdapter.loadMoreComplete();
                        } else {
                            celebrityWineAdapter.loadMoreFail();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        celebrityWineAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected void setEvent() {
        // position is the adapter index of the tapped row, and every case reads its one wrapped
        // entry.
        celebrityWineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.btn_more:
                        // The popup is placed against the row's iv_more icon, not against the
                        // button that was tapped.
                        View ivMore = celebrityWineAdapter.getViewByPosition(rv, position, R.id.iv_more);
                        popShow(ivMore,position);//显示操作PopupWindow

                        break;
                    case R.id.btn_zan:
                        good(position);

                        break;
                    case R.id.btn_comment:
                        Bundle bundle=new Bundle();
                        // The comment screen gets the entry id and a fixed sort value of "1".
                        bundle.putString("id",celebrityWineAdapter.getData().get(position).t.getList()[0].getId());
                        bundle.putString("sort","1");
                        JumpUtil.overlay(activity, EvaluateActivity.class, bundle);
                        break;
                    case R.id.btn_layout:
                        Bundle bundle2=new Bundle();
                        bundle2.putString("id",celebrityWineAdapter.getData().get(position).t.getList()[0].getId());
                        // The profile screen gets the same entry id that the comment screen gets.
                        JumpUtil.overlay(activity,PersonalActivity.class,bundle2);
                        break;
                    default:
                        break;
                }
            }
        });
        celebrityWineAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: page 2 of totalPage 3 requests "3". With page 3 of 3, loading ends and
                // the footer shows no more data.
                if (page < (totalPage)) {
                    recList(page);//还有下一页时继续请求数据
                } else {
                    celebrityWineAdapter.loadMoreEnd();
                }
            }
        }, rv);
    }

    /**
     * 操作PopupWindow
     * @param view
     * @param position
     */
    private void popShow(View view, final int position) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_p8,null);
        // Measure specs of 0 are UNSPECIFIED, so the popup gets its natural size before it is
        // shown and its width can be used for placement.
        contentView.measure(0,0);
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();
        window = new PopupWindow(contentView,WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        window.setAnimationStyle(R.style.AnimTopMiddle);
        // The popup's right edge sits at the icon's left edge, level with the icon's top. Example:
        // icon at x=900 and popup width 300 place the popup at x=600.
        window.showAtLocation(view,Gravity.NO_GRAVITY, location[0]-contentWidth, location[1]);
        TextView btnCollection=contentView.findViewById(R.id.btn_collection);
        TextView btnShare=contentView.findViewById(R.id.btn_share);
        // Only is_favorite == 1 counts as favorited; any other value shows the other label and the
        // unselected state.
        btnCollection.setText(celebrityWineAdapter.getItem(position).t.getList()[0].getIs_favorite()==1?getString(R.string.evaluate3):getString(R.string.evaluate2));
        btnCollection.setSelected(celebrityWineAdapter.getItem(position).t.getList()[0].getIs_favorite()==1);
        btnCollection.setOnClickListener(new View.OnClickListener() {//收藏
            @Override
            public void onClick(View v) {
                // The popup closes at once, while the favorite result arrives later; the new state
                // shows the next time the popup opens.
                favorite(position);
                window.dismiss();

            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {//分享
            @Override
            public void onClick(View v) {
                // Opens the share popup and then closes this one, so only the share popup stays on
                // screen.
                popShare(position);
                window.dismiss();
            }
        });

    }

    /**
     *   分享PopupWindow
     * @param position
     */
    private void popShare(final int position) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_p13, null);
        // Full screen width, with the height of its content.
        popShareWindow = new PopupWindow(contentView,WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popShareWindow.setOutsideTouchable(true);
        popShareWindow.setTouchable(true);
        popShareWindow.setAnimationStyle(R.style.AnimPushTop);
        // With a background set, taps outside the popup can close it, which triggers the dismiss
        // listener below.
        popShareWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // The first child of the content frame is only an anchor; Gravity.TOP with offsets 0,0
        // pins the popup to the top of the window.
        View rootView = ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
        popShareWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
        // Dims the activity while the popup is open, and the dismiss listener restores full alpha
        // however the popup closes.
        changeWindowAlfa(0.5f);
        popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1f);
            }
        });
        contentView.findViewById(R.id.pop_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The numbers 1 to 4 passed here choose the share target in userShare's switch.
                userShare(position,1);
            }
        });
        contentView.findViewById(R.id.pop_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userShare(position,2);
            }
        });
        contentView.findViewById(R.id.pop_QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userShare(position,3);
            }
        });
        contentView.findViewById(R.id.pop_qq2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userShare(position,4);
            }
        });
    }

    /**
     * 设置window透明度
     * @param bgAlpha
     */
    void changeWindowAlfa(float bgAlpha){
        // Sets the alpha of the whole activity window rather than of the popup, and adds
        // FLAG_DIM_BEHIND on every call, including when alpha goes back to 1.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(wl);

    }

    private void userShare(final int position, final int i) {
        // Asks the server for share links, sending type "4" with the entry's id.
        ApiStore.createApi(ApiService.class).user_share(ConstantUtil.TOKEN, "android","4", celebrityWineAdapter.getData().get(position).t.getList()[0].getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserShareBean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(final @NonNull UserShareBean userShareBean) {
                        // Only code 20000 shares and closes the popup. Other codes and errors do
                        // nothing, so the popup stays open for another try.
                        if (userShareBean.getCode() == 20000) {
                            String get_url = userShareBean.getData().getUrl();
                            String wechat_url = userShareBean.getData().getWechat_url();
                            String wechat_id = userShareBean.getData().getWechat_id();
                            ShareAction shareAction = new ShareAction(activity);
                            switch (i) {
                                case 1:
                                    // Target 1 sends a WeChat mini-program card, using get_url as
                                    // its URL, wechat_url as its path and wechat_id as its user
                                    // name, with the title, icon and text from the entry.
                                    UMMin umMin = new UMMin(get_url);
                                    umMin.setTitle(celebrityWineAdapter.getData().get(position).t.getList()[0].getShare_title());
                                    umMin.setThumb(new UMImage(activity, celebrityWineAdapter.getData().get(position).t.getList()[0].getShare_icon()));
                                    umMin.setDescription(celebrityWineAdapter.getData().get(position).t.getList()[0].getShare_content());
                                    umMin.setPath(wechat_url);
                                    umMin.setUserName(wechat_id);
                                    shareAction.withMedia(umMin)
                                            .setPlatform(SHARE_MEDIA.WEIXIN)
                                            .setCallback(shareListener).share();
                                    // The popup is closed after share() hands off; the outcome is
                                    // reported later through shareListener.
                                    popShareWindow.dismiss();
                                    break;
                                case 2:
                                    // Targets 2 to 4 send the same web card built from get_url and
                                    // differ only in platform: WeChat Moments, QQ and Qzone.
                                    UMWeb web2 = new UMWeb(get_url);
                                    web2.setTitle(celebrityWineAdapter.getData().get(position).t.getList()[0].getShare_title());//标题
                                    web2.setThumb(new UMImage(activity, celebrityWineAdapter.getData().get(position).t.getList()[0].getShare_icon()));  //缩略图
                                    web2.setDescription(celebrityWineAdapter.getData().get(position).t.getList()[0].getShare_content());//描述
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web2).setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
                                case 3:
                                    UMWeb web3 = new UMWeb(get_url);
                                    web3.setTitle(celebrityWineAdapter.getData().get(position).t.getList()[0].getShare_title());//标题
                                    web3.setThumb(new UMImage(activity, celebrityWineAdapter.getData().get(position).t.getList()[0].getShare_icon()));  //缩略图
                                    web3.setDescription(celebrityWineAdapter.getData().get(position).t.getList()[0].getShare_content());//描述
                                    shareAction.setPlatform(SHARE_MEDIA.QQ).withMedia(web3).setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
                                case 4:
                                    UMWeb web4 = new UMWeb(get_url);
                                    web4.setTitle(celebrityWineAdapter.getData().get(position).t.getList()[0].getShare_title());//标题
                                    web4.setThumb(new UMImage(activity, celebrityWineAdapter.getData().get(position).t.getList()[0].getShare_icon()));  //缩略图
                                    web4.setDescription(celebrityWineAdapter.getData().get(position).t.getList()[0].getShare_content());//描述
                                    shareAction.setPlatform(SHARE_MEDIA.QZONE).withMedia(web4).setCallback(shareListener).share();
                                    popShareWindow.dismiss();
                                    break;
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
     * 分享监听
     */
    final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // The SDK calls these with the outcome once it returns; each one only shows a toast, and
        // the list data is not changed.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override   
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 收藏
     * @param position
     */
    private void favorite(final int position) {

        // The favorite request is keyed by the entry's user id, not its entry id, and sends type
        // "3".
        String id = celebrityWineAdapter.getData().get(position).t.getList()[0].getUser_id();
        ApiStore.createApi(ApiService.class).favorite(ConstantUtil.TOKEN, "android", "3", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        // The server's message is shown whatever the code, so failures are
                        // reported too.
                        ToastUtil.show(activity,baseBean.getMsg());
                        if(baseBean.getCode()==20000){
                            // Flips the stored flag only on success: 1 becomes 0 and any other
                            // value becomes 1. popShow reads this flag for its label.
                            celebrityWineAdapter.getData().get(position).t.getList()[0].setIs_favorite(celebrityWineAdapter.getData().get(position).t.getList()[0].getIs_favorite()==1?0:1);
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
     * 点赞
     */
    private void good(final int position) {
        // The like request is keyed by the entry's user id and sends type "1".
        String id = celebrityWineAdapter.getData().get(position).t.getList()[0].getUser_id();
        ApiStore.createApi(ApiService.class).good(ConstantUtil.TOKEN, "android", "1", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        ToastUtil.show(activity, baseBean.getMsg());
                        if (baseBean.getCode() == 20000) {
                            // The count has to be changed before is_good is flipped, because it
                            // reads the old flag. Example: is_good 1 and count "5" give "4", then
                            // is_good becomes 0. A count that is not a decimal integer makes
                            // Integer.valueOf throw here.
                            celebrityWineAdapter.getData().get(position).t.getList()[0].setGood_count(celebrityWineAdapter.getData().get(position).t.getList()[0].getIs_good() == 1 ? String.valueOf(Integer.valueOf(celebrityWineAdapter.getData().get(position).t.getList()[0].getGood_count())-1):String.valueOf(Integer.valueOf(celebrityWineAdapter.getData().get(position).t.getList()[0].getGood_count())+1));
                            celebrityWineAdapter.getData().get(position).t.getList()[0].setIs_good(celebrityWineAdapter.getData().get(position).t.getList()[0].getIs_good() == 1 ? 0 : 1);
                            // The row's like button is looked up when the answer arrives: a row
                            // scrolled out of view has none, and shows the data when bound again.
                            PercentLinearLayout btnZan = (PercentLinearLayout) celebrityWineAdapter.getViewByPosition(rv, position, R.id.btn_zan);
                            if (btnZan == null) return;
                            // Children 0 and 1 of the like button show the liked state, and child
                            // 1 also shows the count, so both read the updated entry.
                            btnZan.getChildAt(0).setSelected(celebrityWineAdapter.getData().get(position).t.getList()[0].getIs_good()==1);
                            btnZan.getChildAt(1).setSelected(celebrityWineAdapter.getData().get(position).t.getList()[0].getIs_good()==1);
                            ((TextView) btnZan.getChildAt(1)).setText(celebrityWineAdapter.getData().get(position).t.getList()[0].getGood_count());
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



    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        // Closes this screen and returns to the one below it.
        finish();
    }


}
