/*
 * Shows one record's paged list of rows under a header with the owner's avatar, nickname, level,
 * comment and like counts, and favorite and like toggles. initView builds the adapter and header,
 * initData fetches the first page, and setEvent wires load-more, row taps and the header buttons.
 * The page and totalPage fields are shared between the fetch callback and the load-more listener,
 * and the first page also fills the share title, text and icon that userShare reads after the
 * forward popup picks a platform. Favorite and like requests change the on-screen state only after
 * the server answers with code 20000.
 */
package com.welrolor.winesbook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.PersonalAdapter;
import com.welrolor.winesbook.adapter.RecDetailBean;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.UserShareBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.detail.DetailsPageActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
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

public class PersonalActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    PersonalAdapter personalAdapter;
    /**
     * id is the record id read from the intent and sent to rec_detail, user_share and the comment
     * screen; user_id comes from each successful page response and stays null until one arrives,
     * so the header collection and like buttons send null before then.
     */
    String id,user_id;
    /**
     * page is the last page number the server reported, 0 before any load, and rec_detail asks for
     * page + 1; totalPage is also taken from the server and is 0 until the first success.
     */
    int page,totalPage;
    View inflate;
    TextView name,vip,comment_number,zan_number;
    Button btn_follow;
    ImageView titlePicture;
    RelativeLayout btn_collection,btn_forward,btn_comment,btn_zan;
    /**
     * Backing list handed to the adapter at construction; later rows reach the adapter through
     * setNewData or addData rather than through this field.
     */
    ArrayList<RecDetailBean.reclist> list = new ArrayList<>();
    ImageView iv_collection,iv_zan;
    /**
     * Holds the most recently shown popup so the share callback can dismiss it; each tap on
     * forward builds a new window.
     */
    PopupWindow popShareWindow;

    /**
     * The three share fields are assigned only when page 1 loads, so they are null until then.
     */
    String share_content;
    String share_title;
    String share_icon;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal2;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        personalAdapter = new PersonalAdapter(R.layout.item_personal2, list, activity);
        // Header views are looked up once and kept in fields so the fetch, favorite and like
        // callbacks can update them after the header is attached below.
        inflate = LayoutInflater.from(activity).inflate(R.layout.item_personal, null);
        titlePicture = inflate.findViewById(R.id.title_picture);
        name = inflate.findViewById(R.id.name);
        vip = inflate.findViewById(R.id.vip);
        comment_number = inflate.findViewById(R.id.comment_number);
        zan_number = inflate.findViewById(R.id.zan_number);
        btn_follow = inflate.findViewById(R.id.btn_follow);
        iv_collection = inflate.findViewById(R.id.iv_collection);
        btn_collection = inflate.findViewById(R.id.btn_collection);
        btn_forward = inflate.findViewById(R.id.btn_forward);
        btn_comment = inflate.findViewById(R.id.btn_comment);
        btn_zan = inflate.findViewById(R.id.btn_zan);
        iv_zan = inflate.findViewById(R.id.iv_zan);
        btn_follow.setVisibility(View.GONE);
        btn_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShare();
            }
        });
        // Opens the comment screen for this record, passing its id and a fixed sort value of "1".
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("sort", "1");
                JumpUtil.overlay(activity, EvaluateActivity.class,bundle);
            }
        });
        rv.setAdapter(personalAdapter);
         personalAdapter.addHeaderView(inflate);
         // The adapter requests the next page when 10 rows remain before the end of the list.
         personalAdapter.setPreLoadNumber(10);
    }

    //弹出
    private void popShare() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.pop_p13, null);
        popShareWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.WRAP_CONTENT);
        popShareWindow.setOutsideTouchable(true);
        popShareWindow.setTouchable(true);
        popShareWindow.setAnimationStyle(R.style.AnimPushTop);
        popShareWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // The first child of the content frame is the activity's root layout; Gravity.TOP with
        // zero offsets pins the popup to the top edge of the screen.
        View rootview = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        popShareWindow.showAtLocation(rootview, Gravity.TOP, 0, 0);
        // Dims the window while the popup is open; the dismiss listener restores full opacity, so
        // closing by an outside touch or by a share both undo it.
        changeWindowAlfa(0.5f);
        popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1f);
            }
        });
        // 选中点击回调
        inflate.findViewById(R.id.pop_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信
                userShare(1);
            }
        });
        // The numbers passed here select the matching branch of the switch in userShare: 2 for
        // WeChat moments, 3 for QQ, 4 for QZone.
        inflate.findViewById(R.id.pop_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(2);
            }
        });
        inflate.findViewById(R.id.pop_QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(3);
            }
        });
        inflate.findViewById(R.id.pop_qq2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userShare(4);
            }
        });
    }

    //分享
    private void userShare(int type) {
        // Only the fixed "4" and the record id go to the server; the type argument is used
        // afterwards to choose the target platform for the returned link, path and mini-program
        // id.
        ApiStore.createApi(ApiService.class).user_share(ConstantUtil.TOKEN, "android", "4",id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserShareBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull UserShareBean userShareBean) {
                // With any other code, or on an error, nothing is shared and the popup stays open.
                if (userShareBean.getCode() == 20000) {
                    String url = userShareBean.getData().getUrl();
                    String wechat_url = userShareBean.getData().getWechat_url();
                    String wechat_id = userShareBean.getData().getWechat_id();
                    ShareAction shareAction = new ShareAction(activity);
                    switch (type) {
                        case 1:
                            //小程序
                            UMMin umMin = new UMMin(url);
                            //小程序消息title
                            umMin.setTitle(share_title);
                            //小程序消息封面图片
                            umMin.setThumb(new UMImage(activity, share_icon));
                            //小程序消息描述
                            umMin.setDescription(share_content);
                            //小程序页面路径
                            umMin.setPath(wechat_url);
                            // The mini-program user name is the wechat_id returned by the server,
                            // paired with wechat_url as the page path.
                            umMin.setUserName(wechat_id);
                            shareAction.withMedia(umMin)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener)//回调监听器
                                    .share();
                            // Dismissing also fires the dismiss listener, which returns the window
                            // alpha to 1.
                            popShareWindow.dismiss();
                            break;
                        // Cases 2 to 4 build the same web card from the returned url and the
                        // page-1 share fields; they differ only in the platform passed to
                        // setPlatform.
                        case 2:
                            //朋友圈
                            UMWeb web_friend = new UMWeb(url);
                            web_friend.setTitle(share_title);//标题
                            web_friend.setThumb(new UMImage(activity, share_icon));  //缩略图
                            web_friend.setDescription(share_content);//描述
                            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .withMedia(web_friend)
                                    .setCallback(shareListener).share();
                            popShareWindow.dismiss();
                            break;
                        case 3:
                            //qq
                            UMWeb web_qq = new UMWeb(url);
                            web_qq.setTitle(share_title);//标题
                            web_qq.setThumb(new UMImage(activity, share_icon));  //缩略图
                            web_qq.setDescription(share_content);//描述
                            shareAction.setPlatform(SHARE_MEDIA.QQ)
                                    .withMedia(web_qq)
                                    .setCallback(shareListener)
                                    .share();
                            popShareWindow.dismiss();
                            break;
                        case 4:
                            //QQ空间
                            UMWeb web_qq_2 = new UMWeb(url);
                            web_qq_2.setTitle(share_title);//标题
                            web_qq_2.setThumb(new UMImage(activity, share_icon));  //缩略图
                            web_qq_2.setDescription(share_content);//描述
                            shareAction.setPlatform(SHARE_MEDIA.QZONE)
                                    .withMedia(web_qq_2)
                                    .setCallback(shareListener)
                                    .share();
                            popShareWindow.dismiss();
                            break;
                        default:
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
     * Reports the share outcome with toasts; the failure toast appends the throwable's message,
     * and the start event is ignored.
     */
    final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败" + t.getMessage(),Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "取消分享", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * The alpha applies to the whole activity window, so 0.5 makes it half transparent behind the
     * popup; FLAG_DIM_BEHIND is added on every call and is not cleared here.
     */
    void changeWindowAlfa(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    protected void initData() {
        // Expects the launching intent to carry an extras bundle with an "id" string.
        id = getIntent().getExtras().getString("id");
        // page is still 0 here, so this first request asks the server for page 1.
        rec_detail(page);
    }

    private void rec_detail(int i) {
        // The page argument is built left to right: i + 1 is added as numbers, then turned into
        // text, so i = 2 sends "3".
        ApiStore.createApi(ApiService.class).rec_detail(ConstantUtil.TOKEN, "android", id,i+1+"").
                subscribeOn(Schedulers.io()). observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecDetailBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull RecDetailBean recDetailBean) {
                        // Only a 20000 code updates user_id, the paging state and the rows. Any
                        // other code, or an error, leaves them as they were and fails the load-more
                        // footer, whose tap asks for the same page again.
                        if (recDetailBean.getCode()==20000){
                            RecDetailBean.Info info = recDetailBean.getData().getInfo();
                            user_id = info.getUser_id();
                            // The page counter is replaced by the server's this_page rather than
                            // incremented locally; the load-more listener compares it with
                            // totalPage.
                            PersonalActivity.this.page = info.getThis_page();
                            totalPage = info.getTotal_page();
                            RecDetailBean.reclist[] rec_list = info.getRec_list();
                            // This local list shadows the field of the same name; the response
                            // array is copied into it in order.
                            ArrayList<RecDetailBean.reclist> list = new ArrayList<>();
                            for (int i = 0; i <rec_list.length ; i++) {
                                list.add(rec_list[i]);
                            }
                            // Page 1 refills the header and replaces all rows through setNewData,
                            // so a repeated page-1 response does not duplicate rows; any later
                            // page is appended.
                            if (page==1){
                                Glide.with(activity).load(info.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(titlePicture);
                                name.setText(info.getUser_nickname());
                                vip.setText("lv"+info.getLevel());
                                comment_number.setText(info.getComment_count());
                                zan_number.setText(info.getGood_count());
                                iv_collection.setSelected(info.getIs_favorite()==1);
                                iv_zan.setSelected(info.getIs_good()==1);
                                personalAdapter.setNewData(list);
                                share_content = info.getShare_content();
                                share_title = info.getShare_title();
                                share_icon = info.getShare_icon();
                            }else {
                                personalAdapter.addData(list);
                            }
                            // Marks the current load as finished so the adapter can trigger
                            // load-more again on the next scroll.
                            personalAdapter.loadMoreComplete();
                        }else {
                            personalAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        personalAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Type "3" is the header favorite sent with user_id and only flips the header icon; type "1"
     * is a row favorite that needs the row's position and icon view. Any other type changes
     * nothing on screen.
     */
    private void favorite(String type,String id,int position,View viewByPosition) {
        ApiStore.createApi(ApiService.class).favorite(ConstantUtil.TOKEN, "android", type,id).
                subscribeOn(Schedulers.io()). observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode()==20000){
                            if (type.equals("3")){
                                iv_collection.setSelected(!iv_collection.isSelected());
                            }else if (type.equals("1")){
                                // Flips the row's flag: 1 becomes 0, and any other value becomes
                                // 1.
                                personalAdapter.getData().get(position).setIs_favorite(personalAdapter.getData().get(position).getIs_favorite()==1?0:1);
                                // viewByPosition is the first child of the tapped row's container,
                                // so its selected state mirrors the flag just flipped.
                                viewByPosition.setSelected(personalAdapter.getData().get(position).getIs_favorite()==1);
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
     * Sends a like for the given target; the only caller is the header like button, which passes
     * type "1" and user_id.
     */
    private void good(String type, String id) {
        ApiStore.createApi(ApiService.class).good(ConstantUtil.TOKEN, "android", type,id).
                subscribeOn(Schedulers.io()). observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode()==20000){
                            // When the count text is empty only the icon is toggled, which also
                            // avoids parsing an empty string.
                            if (!TextUtils.isEmpty(zan_number.getText().toString())){
                                Integer count = Integer.valueOf(zan_number.getText().toString());
                                // The count is adjusted before the icon flips, so the old selected
                                // state picks the direction: a shown "5" becomes "6" when
                                // unselected and "4" when selected.
                                zan_number.setText(iv_zan.isSelected()?String.valueOf(count-1):String.valueOf(count+1));
                            }
                            iv_zan.setSelected(!iv_zan.isSelected());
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
    protected void setEvent() {
        personalAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With page 2 of 3 this requests page 3; at page 3 of 3 loadMoreEnd shows the end
                // footer. Before the first success both values are 0, so load-more ends at once.
                if (PersonalActivity.this.page<totalPage){
                    rec_detail(PersonalActivity.this.page);
                }else {
                    personalAdapter.loadMoreEnd();
                }

            }
        },rv);
        personalAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped child view is cast to RelativeLayout, and its first child is the
                // favorite icon that the response will toggle.
                favorite("1", personalAdapter.getItem(position).getId(),position,((RelativeLayout) view).getChildAt(0));
            }
        });
        personalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(PersonalActivity.this.activity, DetailsPageActivity.class);
                // Opens the details screen for the tapped row, keyed by that row's id.
                intent.putExtra("id",personalAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        btn_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing position 0 and a null view is fine here because the type "3" branch of
                // favorite uses neither.
                favorite("3", user_id,0,null);
            }
        });
        btn_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                good("1", user_id);
            }
        });
    }
}
