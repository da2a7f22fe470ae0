/*
 * Binds comment rows on a score detail screen: avatar, nickname, text, like count, creation date,
 * a row of filled and empty stars, and a three-column grid of media. The grid lists the video
 * first when there is one, then images, with six cells at most, and is backed by a nested
 * ItemAdapter made anew on each bind. Tapping an image cell opens OtherActivity with every cell's
 * image URL and the tapped cell's on-screen rectangle. Tapping the video cell opens VideoActivity
 * with the thumbnail's rectangle and the ids kept on that cell.
 */
package com.welrolor.winesbook.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.data.CommentListBean;
import com.welrolor.winesbook.ui.OtherActivity;
import com.welrolor.winesbook.ui.VideoActivity;
import com.welrolor.winesbook.ui.detail.DetailsScoreActivity;
import com.welrolor.winesbook.view.ImgOptionEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailsScoreAdapter extends BaseQuickAdapter<CommentListBean.List, BaseViewHolder> {
    DetailsScoreActivity activity;
    /**
     * This is the wine id handed in by the screen; it is copied only onto the video cell, so the
     * video screen gets it.
     */
    String id;

    public DetailsScoreAdapter(@LayoutRes int layoutResId, @Nullable List<CommentListBean.List> data, DetailsScoreActivity activity, String id) {
        super(layoutResId, data);
        this.activity = activity;
        this.id = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListBean.List item) {
        Glide.with(activity).load(item.getAvatar()).into((ImageView) helper.getView(R.id.title_picture));
        helper.setText(R.id.name, item.getUser_nickname());
        helper.setText(R.id.tv_date, item.getContent());
        helper.setText(R.id.zan_number, item.getGood_count());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The Date constructor reads create_time as milliseconds since the epoch, and the format
        // prints it as a day in the device's default time zone.
        helper.setText(R.id.time, simpleDateFormat.format(new Date(item.getCreate_time())));
        LinearLayout linearLayout = helper.getView(R.id.xinxin);
        // The score is floored, so 3.5 fills three stars. They are filled from child 0 and the rest
        // are set back to empty, since a recycled row keeps the stars of its last comment.
        Float score = Float.valueOf(item.getScore());
        int stars = (int) Math.floor(score);
        for (int j = 0; j < linearLayout.getChildCount(); j++) {
            linearLayout.getChildAt(j).setBackgroundResource(j < stars ? R.drawable.aicon_50 : R.drawable.aicon_51);
        }
        helper.getView(R.id.iv_zan).setSelected(item.getIs_good() == 1);
        helper.addOnClickListener(R.id.btn_zan);
        // A grid is built when the comment has any image file or a non-empty video URL; otherwise
        // the else branch clears the adapter.
        if (item.getFiles().length != 0 || !TextUtils.isEmpty(item.getVideo())) {
            ArrayList<Data> list = new ArrayList<>();
            if (!TextUtils.isEmpty(item.getVideo())) {
                // The video cell carries the thumbnail image, the video URL, the wine id given to
                // this adapter and the comment's own id.
                list.add(new Data(item.getVideo_image(), item.getVideo(), id, item.getId()));
            }
            for (int i = 0; i < item.getFiles().length; i++) {
                // Caps the grid at six cells, counting the video. A comment with a video and eight
                // files gets the video plus five images, and one without a video gets six images.
                if (list.size() < 6) {
                    // Image cells have a null URL, which is how the click handler and ItemAdapter
                    // tell them apart from the video cell.
                    list.add(new Data(item.getFiles()[i], null, null, null));
                }
            }


            // A fresh grid adapter is made on every bind, and a comment without a grid clears it,
            // so recycled rows never keep another comment's cells.
            RecyclerView rv = helper.getView(R.id.rv);
            rv.setLayoutManager(new GridLayoutManager(activity, 3));
            ItemAdapter itemAdapter = new ItemAdapter(R.layout.item_p, list);
            rv.setAdapter(itemAdapter);
            setItemtOnclick(itemAdapter, rv);
        } else {
            ((RecyclerView) helper.getView(R.id.rv)).setAdapter(null);
        }

    }

    public void setItemtOnclick(ItemAdapter itemAdapter, RecyclerView rv) {
        itemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (TextUtils.isEmpty(itemAdapter.getData().get(position).url)) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    ArrayList<ImageView> imgDatas = new ArrayList<>();

                    // Only the tapped cell's view is collected, so imgs holds at most one
                    // rectangle. It holds none when that cell is not laid out, which the null
                    // check below allows for.
                    imgDatas.add((ImageView) itemAdapter.getViewByPosition(rv, position, R.id.iv));
                    for (int i = 0; i < itemAdapter.getData().size(); i++) {
                        // The URL list holds every cell's image, the video thumbnail included, so
                        // position points to the same cell in it as in the grid.
                        imageUrls.add(itemAdapter.getData().get(i).image);
                    }
                    ArrayList<ImgOptionEntity> imgs = new ArrayList<>();
                    int[] screenLocationS = new int[2];
                    for (int i = 0; i < imgDatas.size(); i++) {
                        ImageView img = imgDatas.get(i);
                        if (img != null) {
//                                        第一步获取开始动画的图片位置信息
                            img.getLocationOnScreen(screenLocationS);
//                                        将图片的位置参数和尺寸封装成一个类用于传值
                            ImgOptionEntity entity = new ImgOptionEntity(screenLocationS[0], screenLocationS[1], img.getWidth(), img.getHeight());
                            imgs.add(entity);
                        }
                    }
                    OtherActivity.show(activity, position, imgs, imageUrls);

                } else {
                    ImageView thumb = (ImageView) itemAdapter.getViewByPosition(rv, position, R.id.iv);
                    Data data = itemAdapter.getData().get(position);
                    String url = data.url;
                    String video_image = data.image;
                    String wine_id = data.Wine_id;
                    String id = data.id;
                    int[] screenLocationS = new int[2];
                    // The thumbnail's screen position and size go into the entity passed on to the
                    // video screen.
                    thumb.getLocationOnScreen(screenLocationS);
                    ImgOptionEntity entity = new ImgOptionEntity(screenLocationS[0], screenLocationS[1], thumb.getWidth(), thumb.getHeight());
                    VideoActivity.show(activity, url, video_image, entity, 2, wine_id, id);
                }
            }
        });
    }

    /**
     * Holds one grid cell; image-only cells leave url, Wine_id and id null.
     */
    public static class Data {
        public Data(String image, String url, String Wine_id, String id) {
            this.image = image;
            this.url = url;
            this.Wine_id = Wine_id;
            this.id = id;
        }

        public String image, url, id, Wine_id;

    }

    public class ItemAdapter extends BaseQuickAdapter<Data, BaseViewHolder> {


        public ItemAdapter(@LayoutRes int layoutResId, @Nullable List<Data> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Data item) {
            // Each image is loaded resized to 100 by 100 pixels.
            Glide.with(activity).load(item.image).apply(new RequestOptions().override(100, 100)).into((ImageView) helper.getView(R.id.iv));
            // View b is shown only on the cell that has a URL, that is, the video cell.
            helper.setVisible(R.id.b, !TextUtils.isEmpty(item.url));

        }
    }
}
