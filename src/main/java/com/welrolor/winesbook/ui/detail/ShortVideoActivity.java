/*
 * Shows one video as a header above a paged two-column grid of video comments for the id in the
 * launching intent. commentVideo fetches a page: page 1 fills the header and replaces the grid,
 * and later pages are appended. page and totalpage are overwritten from each response and read by
 * the load-more listener to choose the next page. Every request subscription goes into a
 * CompositeDisposable that onDestroy clears. Tapping the header or a grid item opens VideoActivity
 * with the tapped view's screen bounds.
 */
package com.welrolor.winesbook.ui.detail;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.ShortVideoAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.CommentVideoBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.VideoActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.view.ImgOptionEntity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShortVideoActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.rv)
    RecyclerView rv;

    ShortVideoAdapter shortVideoAdapter;
    ArrayList<CommentVideoBean.List> list = new ArrayList<>();
    ImageView title_iv;
    TextView number, time; //播放次数 ， 时间
    /**
     * titleUrl and Video_image are set only when page 1 arrives; the header click reads them and
     * gets null before then.
     */
    String titleUrl, Video_image,id;
    /**
     * totalpage stays 0 until the first response, and page starts at 1.
     */
    int  totalpage;
    int page=1;
    /**
     * Collects every request subscription so onDestroy can dispose them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_s_v;
    }

    @Override
    protected void initView() {
        screenManager.setStatusBar2(this);
        rv.setLayoutManager(new GridLayoutManager(this,2));
        shortVideoAdapter = new ShortVideoAdapter(R.layout.item_s_v, list, activity);
        rv.setAdapter(shortVideoAdapter);
        // Inflated without a parent; its views are kept in fields so commentVideo can fill them
        // later.
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_s_v_t, null);
        title_iv = inflate.findViewById(R.id.title_iv);
        number = inflate.findViewById(R.id.number);
        time = inflate.findViewById(R.id.time);
        // The header becomes adapter position 0, so the grid items start at adapter position 1.
        shortVideoAdapter.addHeaderView(inflate);
        // The adapter is told to ask for the next page 10 items ahead of the end, which fires the
        // listener set in setEvent.
        shortVideoAdapter.setPreLoadNumber(10);


        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Every child, the header included, gets 8 pixels above and below.
                outRect.top=8;
                outRect.bottom=8;

                // Parity is taken on the adapter position, which counts the header: the header (0)
                // gets right 13, the first video (1) gets left 13 and the second (2) gets right
                // 13.
                if (childAdapterPosition%2==0){
                    outRect.right=13;
                }else {
                    outRect.left=13;
                }
            }
        });
    }
    @Override
    protected void initData() {
            Intent intent = getIntent();
        // The id is kept for paging requests and for the header's VideoActivity call.
        id = intent.getStringExtra("id");
        commentVideo(page);
    }

    /**
     * 用户短视频评论列表
     *
     * @param pageIndex
     */
    private void commentVideo(int pageIndex) {

        ApiStore.createApi(ApiService.class)
                .comment_video(ConstantUtil.TOKEN, "android",id,String.valueOf(pageIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentVideoBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Added so onDestroy can cancel a request that is still running.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull CommentVideoBean commentVideoBean) {
                        if (commentVideoBean.getCode() == 20000) {

                            CommentVideoBean.Video video = commentVideoBean.getData().getVideo();
                            CommentVideoBean.List[] array = commentVideoBean.getData().getList();
                            ArrayList<CommentVideoBean.List> lists = new ArrayList<>();

                            // Both values come from the server's reply rather than from pageIndex,
                            // so the load-more check follows the page the server reports.
                            page=commentVideoBean.getData().getThis_page();
                            totalpage=commentVideoBean.getData().getTotal_page();

                            //转换数据
                            for (CommentVideoBean.List dt :array) {
                                lists.add(dt);
                            }
                            // For example, this_page 1 fills the header and replaces the grid, and
                            // this_page 2 appends to it.
                            if (page ==1) {
                                Glide.with(activity).load(video.getVideo_image()).into(title_iv);
                                number.setText(video.getTimes() + "次播放");
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                // The L suffix makes the product a long, so a seconds value times
                                // 1000 can't overflow an int.
                                time.setText(sdf.format(new Date(video.getCreate_time() * 1000L)));//乘以1000转换成毫秒

                                titleUrl = video.getUrl();
                                Video_image = video.getVideo_image();
                                shortVideoAdapter.setNewData(lists);
                            } else {
                                shortVideoAdapter.addData(lists);
                            }

                            // Equality decides the end: this_page 3 of total_page 3 stops further
                            // loading, and 2 of 3 leaves it enabled.
                            if (page == totalpage) {
                                //已经加载完最后一页了
                                shortVideoAdapter.loadMoreEnd();
                            } else {
                                //小于总页数，本次加载成功
                                shortVideoAdapter.loadMoreComplete();
                            }
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Marks the footer as failed; page and totalpage are unchanged, so the
                        // next attempt requests the same page again.
                        shortVideoAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    @Override
    protected void setEvent() {


        title_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageView vi = (ImageView) v;
                int[] screenLocationS = new int[2];
                vi.getLocationOnScreen(screenLocationS);
                ImgOptionEntity imgOptionEntity = new ImgOptionEntity(screenLocationS[0], screenLocationS[1], vi.getWidth(), vi.getHeight());
                VideoActivity.show(activity, titleUrl, Video_image, imgOptionEntity, 1,id,null);

            }
        });



        shortVideoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With page 2 and totalpage 5, this requests page 3; once page reaches totalpage,
                // it only ends loading.
                if (page < totalpage) {
                    commentVideo(page + 1);
                } else {
                    shortVideoAdapter.loadMoreEnd();
                }
            }
        }, rv);

        shortVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every child click is cast to ImageView with no id check, so only image children
                // of the item should be registered as clickable.
                ImageView vi = (ImageView) view;
                CommentVideoBean.List list = (CommentVideoBean.List) adapter.getData().get(position);
                String url = list.getUrl();
                String video_image = list.getVideo_image();
                String wine_id = list.getWine_id();
                // This local id hides the field id; the item's wine_id and id are sent with mode
                // 2, while the header sends mode 1, the field id and null.
                String id = list.getId();
                int[] screenLocationS = new int[2];
                vi.getLocationOnScreen(screenLocationS);
                ImgOptionEntity imgOptionEntity = new ImgOptionEntity(screenLocationS[0], screenLocationS[1], vi.getWidth(), vi.getHeight());
                VideoActivity.show(activity, url, video_image, imgOptionEntity, 2,wine_id,id);

            }
        });
    }



    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the stored subscriptions stops late responses from touching views after the
        // screen is gone.
        disposables.clear();
    }
}
