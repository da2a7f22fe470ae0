/*
 * Shows the user's favorites as a two-column grid that is loaded page by page from the server, and
 * lets each entry be liked, un- or re-favorited, commented on, opened as a personal page or
 * shared. Paging state lives in page and totalPage: each response overwrites them, and the
 * load-more listener reads them to decide whether another request is needed. Every click handler
 * looks its item up by adapter position in the adapter's current data. A row's more button opens a
 * small menu popup, and its share entry opens a second popup from which userShare posts to one of
 * four platforms.
 */
package com.welrolor.winesbook.ui.my;

import android.graphics.Rect;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.MyCollectionThreeAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.FavoriteWineRecBean;
import com.welrolor.winesbook.data.UserShareBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.EvaluateActivity;
import com.welrolor.winesbook.ui.PersonalActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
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

public class CollectionThreeActivity extends BaseActivity {


    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Page number last reported by the server; it is 0 until the first response, so the first
     * request asks for page 1.
     */
    int page;
    /**
     * Total page count from the last successful response; paging stops once page reaches it.
     */
    int totalPage;
    /**
     * Most recent menu popup; its button listeners dismiss it through this field.
     */
    PopupWindow window;
    MyCollectionThreeAdapter adapter;
    /**
     * Initial backing list handed to the adapter; setNewData replaces the adapter's data, so later
     * code reads items through adapter.getData().
     */
    ArrayList<FavoriteWineRecBean.List> list = new ArrayList<>();
    /**
     * Share popup kept in a field so that userShare can dismiss it after a successful share call.
     */
    PopupWindow popShareWindow;
    /**
     * Shows a toast for the share outcome; the error toast appends the throwable's message.
     */
    final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_c_three;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MyCollectionThreeAdapter(R.layout.item_celebrity2, list, activity);
        rv.setAdapter(adapter);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 1) {
                    outRect.left = 10;
                }
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        // The load-more callback fires once the list is scrolled to within 10 items of its end.
        adapter.setPreLoadNumber(10);

    }

    @Override
    protected void initData() {
        // page is still 0 here, so this loads the first page.
        favoriteWineRec(page);
    }

    // pageNumber is the last loaded page; the next one is requested
    private void favoriteWineRec(final int pageNumber) {
        // With pageNumber 2 the string "3" is sent; the server's this_page, not this argument,
        // becomes the new page value.
        ApiStore.createApi(ApiService.class).favorite_wine_rec(ConstantUtil.TOKEN, "android", String.valueOf(pageNumber + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FavoriteWineRecBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull FavoriteWineRecBean favoriteWineRecBean) {
                // Only a response code of 20000 is applied; any other code changes neither the
                // data nor the load-more state.
                if (favoriteWineRecBean.getCode() == 20000) {
                    page = favoriteWineRecBean.getData().getThis_page();
                    totalPage = favoriteWineRecBean.getData().getTotal_page();
                    FavoriteWineRecBean.List[] list1 = favoriteWineRecBean.getData().getList();
                    ArrayList<FavoriteWineRecBean.List> lists = new ArrayList<FavoriteWineRecBean.List>();
                    // Copies the server array into a list because the adapter takes a List.
                    for (int j = 0; j < list1.length; j++)
                        lists.add(list1[j]);
                    // Page 1 replaces everything shown, so a fresh load never duplicates rows;
                    // later pages are appended.
                    if (page == 1)
                        adapter.setNewData(lists);
                    else
                        adapter.addData(lists);
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Marks the load as failed so the adapter can offer another load-more attempt.
                adapter.loadMoreFail();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    protected void setEvent() {

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {

                switch (view.getId()) {
                    // The popup is positioned against the iv_more view inside the clicked row, not
                    // against the clicked btn_more view itself.
                    case R.id.btn_more:
                        View anchor = adapter.
                                getViewByPosition(rv, position, R.id.iv_more);
                        popShow(anchor, position);
                        break;
                    case R.id.btn_zan:
                        good(position);
                        break;
                    case R.id.btn_comment:
                        Bundle bundle = new Bundle();
                        // Opens the evaluate screen for the item's user_id with sort "1".
                        bundle.putString("id", adapter.getData().get(position).getUser_id());
                        bundle.putString("sort", "1");
                        JumpUtil.overlay(activity, EvaluateActivity.class, bundle);
                        break;
                    case R.id.btn_layout:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("id", adapter.getData().get(position).getUser_id());
                        JumpUtil.overlay(activity, PersonalActivity.class, bundle2);
                        break;
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with this_page 1 and total_page 3, scrolling requests page 2 and
                // then page 3; at page 3 loadMoreEnd is called and no request is made.
                if (page < totalPage)
                    favoriteWineRec(page);
                else
                    adapter.loadMoreEnd();
            }
        }, rv);

    }

    /**
     * Builds a menu popup for one item, places it just left of the anchor, and wires its two
     * buttons to favorite and popShare.
     */
    private void popShow(View anchor, int position) {
        int[] anchorLoc = new int[2];
        //记录坐标数据得数组  获取按钮在屏幕的坐标
        anchor.getLocationOnScreen(anchorLoc);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_p8, null);
        // Measuring with zero specs, which means UNSPECIFIED, gives the layout's natural size
        // before it is shown, so its width can be used for placement.
        contentView.measure(0, 0);
//      获取contentView的高度和宽度
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setFocusable(true);
        window.setOutsideTouchable(false);
        // 设置响应返回键的背景
        window.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        window.setAnimationStyle(R.style.AnimTopMiddle);
        // 设置PopupWindow显示在指定坐标

        window.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorLoc[0] - windowWidth, anchorLoc[1]);
        TextView btnCollection = contentView.findViewById(R.id.btn_collection);
        TextView btnShare = contentView.findViewById(R.id.btn_share);
        // The label and selected state reflect is_favorite at the moment the popup is built;
        // favorite() changes that flag later, so the next popup shows the new value.
        btnCollection.setText(adapter.getData().get(position).getIs_favorite() == 1 ? getString(R.string.evaluate3) : getString(R.string.evaluate2));
        btnCollection.setSelected(adapter.getData().get(position).getIs_favorite() == 1);
        btnCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // favorite runs asynchronously, so the menu closes before the server has answered.
                favorite(position);
                window.dismiss();

            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShare(position);
                window.dismiss();

            }
        });

    }

    /**
     * Shows a full-width share sheet at the top of the content root, dims the activity while it is
     * open, and maps its four buttons to share sorts 1 to 4.
     */
    private void popShare(final int position) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_p13, null);
        popShareWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popShareWindow.setOutsideTouchable(true);
        popShareWindow.setTouchable(true);
        popShareWindow.setAnimationStyle(R.style.AnimPushTop);
        popShareWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // Uses the first child of the content frame as the parent view that showAtLocation
        // requires.
        View rootview = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        popShareWindow.showAtLocation(rootview, Gravity.TOP, 0, 0);
        // The activity is dimmed to half opacity; the dismiss listener below restores it whichever
        // way the sheet closes.
        changeWindowAlfa(0.5f);
        popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1.0f);
            }
        });
        contentView.findViewById(R.id.pop_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(position, 1);
            }
        });

        contentView.findViewById(R.id.pop_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(position, 2);
            }
        });
        contentView.findViewById(R.id.pop_QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(position, 3);
            }
        });
        contentView.findViewById(R.id.pop_qq2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(position, 4);
            }
        });
    }

    /**
     * Sets the opacity of the whole activity window; FLAG_DIM_BEHIND is added on every call and is
     * never cleared here.
     */
    void changeWindowAlfa(float alfa) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alfa;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

    }

    /**
     * Asks the server for share links for the item's id (not its user_id) and then shares to the
     * platform chosen by sort: 1 WeChat mini program, 2 WeChat Moments, 3 QQ, 4 Qzone.
     */
    private void userShare(int position, final int sort) {

        ApiStore.createApi(ApiService.class).user_share(ConstantUtil.TOKEN, "android", "4", adapter.getData().get(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserShareBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull UserShareBean userShareBean) {
                // The share sheet is dismissed only inside a successful case, so it stays open
                // after an error, a non-20000 code or an unmatched sort.
                if (userShareBean.getCode() == 20000) {
                    String url = userShareBean.getData().getUrl();
                    String wechat_url = userShareBean.getData().getWechat_url();
                    String wechat_id = userShareBean.getData().getWechat_id();
                    ShareAction shareAction = new ShareAction(activity);
                    switch (sort) {
                        case 1:
                            // Only the WeChat case uses wechat_url and wechat_id, as the
                            // mini-program path and user name; url is passed to the UMMin
                            // constructor.
                            UMMin umMin = new UMMin(url);
                            umMin.setTitle(adapter.getData().get(position).getShare_title());
                            umMin.setThumb(new UMImage(activity,adapter.getData().get(position).getShare_icon()));
                            umMin.setDescription(adapter.getData().get(position).getShare_content());
                            umMin.setPath(wechat_url);
                            umMin.setUserName(wechat_id);
                            shareAction.withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                            popShareWindow.dismiss();
                            break;
                        case 2:
                            // Moments gets a plain web link to url, as the QQ and Qzone cases do.
                            UMWeb web = new UMWeb(url);
                            web.setTitle(adapter.getData().get(position).getShare_title());
                            web.setThumb(new UMImage(activity,adapter.getData().get(position).getShare_icon()));
                            web.setDescription(adapter.getData().get(position).getShare_content());
                            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share();
                            popShareWindow.dismiss();
                            break;
                        case 3:
                            UMWeb web1 = new UMWeb(url);
                            web1.setTitle(adapter.getData().get(position).getShare_title());
                            web1.setThumb(new UMImage(activity,adapter.getData().get(position).getShare_icon()));
                            web1.setDescription(adapter.getData().get(position).getShare_content());
                            shareAction.setPlatform(SHARE_MEDIA.QQ).withMedia(web1).setCallback(shareListener).share();
                            popShareWindow.dismiss();
                            break;
                        case 4:
                            UMWeb web2 = new UMWeb(url);
                            web2.setTitle(adapter.getData().get(position).getShare_title());
                            web2.setThumb(new UMImage(activity,adapter.getData().get(position).getShare_icon()));
                            web2.setDescription(adapter.getData().get(position).getShare_content());
                            shareAction.setPlatform(SHARE_MEDIA.QZONE).withMedia(web2).setCallback(shareListener).share();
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
     * Sends a favorite request for the item's user_id and, on success, flips the local is_favorite
     * flag between 0 and 1 without redrawing the row.
     */
    private void favorite(final int position) {
        String id = adapter.getData().get(position).getUser_id();

        ApiStore.createApi(ApiService.class).favorite(ConstantUtil.TOKEN, "android", "3", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseBean baseBean) {
                if (baseBean.getCode() == 20000) {
                    FavoriteWineRecBean.List list = adapter.getData().get(position);
                    // Any value other than 1 becomes 1, so the flag always ends up as 0 or 1.
                    list.setIs_favorite(adapter.getData().get(position).getIs_favorite() == 1 ? 0 : 1);
                    // Stores the same object back at its index, which leaves the list contents
                    // unchanged.
                    adapter.getData().set(position, list);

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
     * Sends a like request for the item's user_id and, on success, updates the item's count and
     * flag and then the row's like button directly.
     */
    private void good(final int position) {
        String id = adapter.getData().get(position).getUser_id();
        // The button is looked up before the request, so the update below targets the row view
        // that was on screen at the time of the click.
        final PercentLinearLayout btnZan = (PercentLinearLayout) adapter.getViewByPosition(rv, position, R.id.btn_zan);
        ApiStore.createApi(ApiService.class).good(ConstantUtil.TOKEN, "android", "1", id).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            // The count is parsed as a decimal integer and moved by one in the
                            // direction opposite to the current is_good. For example, is_good 1
                            // and a count of "5" give "4", and is_good 0 and a count of "5" give
                            // "6".
                            adapter.getData().get(position).setGood_count(adapter.getData().get(position).getIs_good() == 1 ? String.valueOf(Integer
                                    .valueOf(adapter.getData().get(position).getGood_count()) - 1)
                                    : String.valueOf(Integer.valueOf(adapter.getData().get(position).getGood_count()) + 1));
                            // Flipped only after the count is computed, because the count update
                            // reads the old is_good.
                            adapter.getData().get(position).setIs_good(adapter.getData().get(position).getIs_good() == 1 ? 0 : 1);
                            // Child 0 and child 1 of the button both take the new like state, and
                            // child 1, cast to TextView, also shows the new count.
                            btnZan.getChildAt(0).setSelected(adapter.getData().get(position).getIs_good() == 1);
                            btnZan.getChildAt(1).setSelected(adapter.getData().get(position).getIs_good() == 1);
                            ((TextView) btnZan.getChildAt(1)).setText(adapter.getData().get(position).getGood_count());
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Binds the @BindView fields and the @OnClick handler to this activity's views after the
       // superclass has created the activity.
       ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        // The back button closes this screen.
        finish();
    }
}
