/*
 * Shows a two-column grid of review images for the id passed in the launching intent, and opens an
 * image viewer when one is tapped. initView builds the grid and the adapter over an empty list.
 * initData starts comment_images, which reads the intent id into the id field and replaces the
 * adapter's data when the response arrives. setEvent attaches the click handler to the adapter, so
 * it relies on initView having created that adapter. good reuses the stored id and, after a 20000
 * response, reloads the images through comment_images.
 */
package com.welrolor.winesbook.ui.detail;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.RealShootingAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.CommentImagesBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.OtherActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.view.ImgOptionEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealShootingActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.rv)
    RecyclerView rv;


    RealShootingAdapter realShootingAdapter;

    GridLayoutManager gridLayoutManager;


    /**
     * Starts empty and is handed to the adapter at construction; the click handler reads
     * realShootingAdapter.getData() rather than this field.
     */
    ArrayList<CommentImagesBean.List> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_r_s;
    }

    @Override
    protected void initView() {
        screenManager.setStatusBar2(this);
        // A span count of 2 means adapter positions 0 and 1 form the first row.
        gridLayoutManager = new GridLayoutManager(this, 2);

        rv.setLayoutManager(gridLayoutManager);

        realShootingAdapter = new RealShootingAdapter(R.layout.item_r_s, list, activity);
        rv.setAdapter(realShootingAdapter);

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int childAdapterPosition = parent.getChildAdapterPosition(view);

                // Only the first row gets a 3-pixel top gap; for example, position 1 gets top 3
                // and position 2 keeps 0. A view reporting RecyclerView.NO_POSITION (-1) also
                // passes this test.
                if (childAdapterPosition < 2) {
                    outRect.top = 3;
                }

            }
        });


    }

    @Override
    protected void initData() {

        comment_images();
    }


    /**
     * 用户真实评论晒图列表
     */
    private void comment_images() {
        Intent intent = getIntent();
        // Kept in a field so that good sends the same id; a missing extra is passed to the request
        // as null.
        id = intent.getStringExtra("id");
        ApiStore.createApi(ApiService.class)
                .comment_images(ConstantUtil.TOKEN, "android", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentImagesBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull CommentImagesBean commentImagesBean) {

                        // Only a response code of 20000 changes the grid; other codes, and
                        // failures reaching the empty onError, leave the current images in place.
                        if (commentImagesBean.getCode() == 20000) {

                            CommentImagesBean.List[] array = commentImagesBean.getData().getList();
                            // An empty array is skipped, so a reload that returns nothing keeps
                            // the previous images on screen rather than clearing them.
                            if (array.length != 0) {
                                // Arrays.asList wraps the array as a fixed-size list, and
                                // setNewData makes that list the adapter's data.
                                List<CommentImagesBean.List> photos = Arrays.asList(array);
                                realShootingAdapter.setNewData(photos);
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


    @Override
    protected void setEvent() {

        realShootingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv:

                        // URLs are collected for every item in adapter order, so the tapped
                        // position indexes both this list and the grid.
                        ArrayList<String> imgThumbnailUrls = new ArrayList<>();
                        ArrayList<ImageView> imgDatas = new ArrayList<>();

                        // Only the tapped image goes into imgDatas, so imgOptionEntitys ends up
                        // with one entry while imgThumbnailUrls holds all items.
                        ImageView imageView = (ImageView) realShootingAdapter.getViewByPosition(rv, position, R.id.iv);
                        imgDatas.add(imageView);


                        for (int i = 0; i < realShootingAdapter.getData().size(); i++) {
                            imgThumbnailUrls.add(realShootingAdapter.getData().get(i).getUrl());

                        }


                        ArrayList<ImgOptionEntity> imgOptionEntitys = new ArrayList<>();
                        // Reused on each pass; the two ints are passed by value into each
                        // ImgOptionEntity, so later writes don't change earlier entries.
                        int[] screenLocations = new int[2];
                        for (int i = 0; i < imgDatas.size(); i++) {
                            ImageView img = imgDatas.get(i);
                            // 1.获得 对象在屏幕的坐标
                            img.getLocationOnScreen(screenLocations);
                            // 2.包装成实体对象
                            ImgOptionEntity imgOptionEntity = new ImgOptionEntity(screenLocations[0], screenLocations[1], img.getWidth(), img.getHeight());
                            imgOptionEntitys.add(imgOptionEntity);

                        }
                        // The viewer gets the start position, the on-screen bounds of the tapped
                        // image and the full URL list.
                        OtherActivity.show(RealShootingActivity.this, position, imgOptionEntitys, imgThumbnailUrls);
                        break;

                    default:
                        break;
                }
            }
        });

    }

    String id;

    /**
     * 点赞接口
     */
    private void good(int position) {
        // Sends a fixed "5" together with the id stored by comment_images, so that method must
        // have run first for id to be set.
        ApiStore.createApi(ApiService.class)
                .good(ConstantUtil.TOKEN, "android", "5", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {

                        if (baseBean.getCode() == 20000) {
                            // Reloads the whole grid, and comment_images reads the intent id
                            // again.
                            comment_images();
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
        // Closes this screen; no request subscription is kept or disposed here.
        finish();
    }

}
