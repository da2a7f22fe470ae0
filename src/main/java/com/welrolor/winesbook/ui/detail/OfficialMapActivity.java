/*
 * Shows a wine's official images in a three-column grid with two headed sections: banner images
 * under "标准图" and the photo set under "写真图". initData fetches wine_images for the "id" extra and
 * builds one flat list of header and picture entries for OfficialMapAdapter. Tapping a picture
 * opens OtherActivity with that single image URL and the image's on-screen position and size.
 */
package com.welrolor.winesbook.ui.detail;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.OfficialMapAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.WineImagesBean;
import com.welrolor.winesbook.decoration.GridSectionAverageGapItemDecoration;
import com.welrolor.winesbook.entity.Picture;
import com.welrolor.winesbook.entity.PictureList;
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

/**
 * 官方图
 */

public class OfficialMapActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.rv)
    RecyclerView rv;
    OfficialMapAdapter officialMapAdapter;
    ArrayList<PictureList> list = new ArrayList<>();
    /**
     * Holds the banner array from the last successful reply.
     */
    WineImagesBean.Picture[] banner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_a_m;
    }

    @Override
    protected void initView() {

        screenManager.setStatusBar2(this);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.addItemDecoration(new GridSectionAverageGapItemDecoration(5, 5, 16, 0));

        // The adapter gets two item layouts and the shared list, which the reply fills with header
        // and picture entries.
        officialMapAdapter = new OfficialMapAdapter(R.layout.item_a_m1, R.layout.item_a_m2, list, getApplicationContext());
        rv.setAdapter(officialMapAdapter);

    }

    @Override
    protected void initData() {
        String id = getIntent().getStringExtra("id");

        ApiStore.createApi(ApiService.class)
                .wine_images(ConstantUtil.TOKEN,"android",id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WineImagesBean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull WineImagesBean wineImagesBean) {
                        if (wineImagesBean.getCode() == 20000) {
                            banner = wineImagesBean.getData().getBanner();
                            WineImagesBean.Picture[] picture = wineImagesBean.getData().getPicture(); //写真图集

                            // Header entries are built with the (true, title) constructor, and
                            // pictures are wrapped in Picture. For example, 2 banners and 3 photos
                            // give 7 entries: header, 2 banners, header, 3 photos.
                            list.add(new PictureList(true, "标准图"));
                            for (int i = 0; i < banner.length; i++) {
                                list.add(new PictureList(new Picture(banner[i].getUrl())));
                            }

                            list.add(new PictureList(true, "写真图"));
                            for (int i = 0; i < picture.length; i++) {
                                list.add(new PictureList(new Picture(picture[i].getUrl())));
                            }

                        }
                        // Called even when the code is not 20000. In that case the list keeps
                        // whatever it already held.
                        officialMapAdapter.setNewData(list);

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
        officialMapAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> list = new ArrayList<>();
                ArrayList<ImageView> imgDatas = new ArrayList<>();
                // Only the tapped cell's ImageView is collected, so the viewer always gets one
                // image, which is opened at index 0.
                imgDatas.add((ImageView) officialMapAdapter.getViewByPosition(rv, position, R.id.iv));
                Log.e("imgDatas", imgDatas.toString());
                Log.e("officialMapAdapter", officialMapAdapter.getData().toString());
                // Takes the image URL from the entry's Picture at the tapped position, so the URL
                // list and the view list both have one element.
                list.add(officialMapAdapter.getData().get(position).t.getImg());

                ArrayList<ImgOptionEntity> optionEntities = new ArrayList<>();
                // One array is reused for every image. Its x and y are copied into each
                // ImgOptionEntity before the next lookup overwrites them.
                int[] screenLocationS = new int[2];
                for (int i = 0; i < imgDatas.size(); i++) {
                    ImageView img = imgDatas.get(i);
                    img.getLocationOnScreen(screenLocationS);

                    ImgOptionEntity entity = new ImgOptionEntity(screenLocationS[0], screenLocationS[1], img.getWidth(), img.getHeight());
                    optionEntities.add(entity);
                }

                OtherActivity.show(OfficialMapActivity.this, 0, optionEntities, list);
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
