/*
 * Binds a mixed feed in which view type 1 is a banner pager with dot indicators, type 2 a news
 * block built by inflating one row per news item, and types 3 to 6 article cards. Article cards
 * take their entry from the item's list array at adapter position minus 2, and register their
 * buttons as child clicks for the host. Holders are marked not recyclable, so rows don't reuse
 * another row's views. The selectedDot field links initVp with the page listener it installs,
 * which moves the highlighted dot as the pager turns.
 */
package com.welrolor.winesbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.data.FindIndexBean;
import com.welrolor.winesbook.datalist.FindList;
import com.welrolor.winesbook.ui.detail.DetailsPageActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FindAdapter extends BaseMultiItemQuickAdapter<FindList, BaseViewHolder> {


    public FindAdapter(List<FindList> data, Context context) {
        super(data);
        // Types 1 to 6 map to the six layouts; each FindList item must report one of these numbers
        // as its item type, matching the cases in convert.
        addItemType(1, R.layout.item_find);
        addItemType(2, R.layout.item_find1);
        addItemType(3, R.layout.item_find2);
        addItemType(4, R.layout.item_find3);
        addItemType(5, R.layout.item_find4);
        addItemType(6, R.layout.item_find5);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // A holder marked not recyclable is not returned to the RecyclerView pool when it scrolls
        // off, so each bind starts on views inflated for that row, at the cost of inflating again.
        baseViewHolder.setIsRecyclable(false);
        return baseViewHolder;
    }

    Context context;
    /**
     * Index of the currently highlighted banner dot; reset by initVp and updated by its page
     * listener.
     */
    int selectedDot = 0;

    @Override
    protected void convert(final BaseViewHolder helper, FindList item) {
        int i = helper.getAdapterPosition();
        // the first two rows are the banner and the news block
        i = i - 2;
        // For example, a card at adapter position 5 reads element 3 of the list array; rows 1 and
        // 2 compute negative indexes but never use them.
        switch (helper.getItemViewType()) {
            case 1:
                ViewPager vp = helper.getView(R.id.vp);
                LinearLayout ly = helper.getView(R.id.item_list);
                FindIndexBean.Banner[] banner = item.getData().getBanner();
                initVp(vp, banner, ly);
                break;
            case 2:
                final FindIndexBean.New[] news = item.getData().getNews();
                final LinearLayout view = helper.getView(R.id.list);
                // Clearing first keeps a rebind from appending a second copy of every news row.
                view.removeAllViews();
                for (int i1 = 0; i1 < news.length; i1++) {
                    View newsView = LayoutInflater.from(context).inflate(R.layout.item_news, null);
                    ImageView picture = newsView.findViewById(R.id.picture);
                    TextView name = newsView.findViewById(R.id.name);
                    TextView type = newsView.findViewById(R.id.type);
                    Glide.with(context).load(news[i1].getThumb()).into(picture);
                    name.setText(news[i1].getTitle());
                    type.setText(news[i1].getDescription());
                    view.addView(newsView);
                    newsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The clicked child is found by comparing it against each child in
                            // order; children were added in news order after the clear, so child j
                            // matches news[j] and that entry's wine_id goes to DetailsPageActivity
                            // as the id extra.
                            for (int j = 0; j < news.length; j++) {
                                if (v == view.getChildAt(j)) {
                                    Intent intent = new Intent(context, DetailsPageActivity.class);
                                    intent.putExtra("id", news[j].getWine_id());
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });
                }
                // The more button is handled by the host's child-click listener, not here.
                helper.addOnClickListener(R.id.btn_more);
                break;
            case 3:
                // The row is bound only when data is present, the list has at least one entry and
                // element i has type 1; otherwise the views keep their layout defaults. The length
                // check doesn't bound i, so i must still be a valid index.
                if (item.getData() != null && item.getData().getList().length >= 1 && item.getData().getList()[i].getType() == 1) {
                    FindIndexBean.List list = item.getData().getList()[i];
                    Glide.with(context).load(list.getArticle().getThumb()).into(((ImageView) helper.getView(R.id.iv)));
                    Glide.with(context).load(list.getArticle().getAvatar()).into(((ImageView) helper.getView(R.id.title_picture)));
                    helper.setText(R.id.name, list.getName());
                    helper.setText(R.id.title_name, list.getArticle().getTitle());
                    helper.setText(R.id.name2, list.getArticle().getName());
                    helper.setText(R.id.tv_fabulous, list.getArticle().getGood_count());
                    helper.setText(R.id.tv_comment, list.getArticle().getComment_count());

                    // The like icon is selected only when is_good equals 1.
                    helper.getView(R.id.iv_fabulous).setSelected(list.getArticle().getIs_good() == 1);


                    // Each of these views reports clicks through the base adapter's child-click
                    // listener, where the host tells them apart by view id.
                    helper.addOnClickListener(R.id.title_picture);
                    helper.addOnClickListener(R.id.name2);
                    helper.addOnClickListener(R.id.btn_fabulous);
                    helper.addOnClickListener(R.id.btn_comment);
                    helper.addOnClickListener(R.id.btn_forward);
                    helper.addOnClickListener(R.id.iv);
                    helper.addOnClickListener(R.id.btn_more);
                }
                break;
            case 4:
                // Same as type 3, but requires at least two entries and element type 2, and shows
                // the video image instead of the thumbnail.
                if (item.getData() != null && item.getData().getList().length >= 2 && item.getData().getList()[i].getType() == 2) {
                    FindIndexBean.List list = item.getData().getList()[i];
                    Glide.with(context).load(list.getArticle().getVideo_image()).into(((ImageView) helper.getView(R.id.iv)));
                    Glide.with(context).load(list.getArticle().getAvatar()).into(((ImageView) helper.getView(R.id.title_picture)));
                    helper.setText(R.id.name, list.getName());
                    helper.setText(R.id.title_name, list.getArticle().getTitle());
                    helper.setText(R.id.name2, list.getArticle().getName());
                    helper.setText(R.id.tv_fabulous, list.getArticle().getGood_count());
                    helper.setText(R.id.tv_comment, list.getArticle().getComment_count());

                    helper.getView(R.id.iv_fabulous).setSelected(list.getArticle().getIs_good() == 1);


                    helper.addOnClickListener(R.id.title_picture);
                    helper.addOnClickListener(R.id.name2);
                    helper.addOnClickListener(R.id.btn_fabulous);
                    helper.addOnClickListener(R.id.btn_comment);
                    helper.addOnClickListener(R.id.btn_forward);
                    helper.addOnClickListener(R.id.iv);
                    helper.addOnClickListener(R.id.btn_more);
                }
                break;
            case 5:
                // Same binding as type 3, gated on at least three entries and element type 3.
                if (item.getData() != null && item.getData().getList().length >= 3 && item.getData().getList()[i].getType() == 3) {
                    FindIndexBean.List list = item.getData().getList()[i];
                    Glide.with(context).load(list.getArticle().getThumb()).into(((ImageView) helper.getView(R.id.iv)));
                    Glide.with(context).load(list.getArticle().getAvatar()).into(((ImageView) helper.getView(R.id.title_picture)));
                    helper.setText(R.id.name, list.getName());
                    helper.setText(R.id.title_name, list.getArticle().getTitle());
                    helper.setText(R.id.name2, list.getArticle().getName());
                    helper.setText(R.id.tv_fabulous, list.getArticle().getGood_count());
                    helper.setText(R.id.tv_comment, list.getArticle().getComment_count());

                    helper.getView(R.id.iv_fabulous).setSelected(list.getArticle().getIs_good() == 1);


                    helper.addOnClickListener(R.id.title_picture);
                    helper.addOnClickListener(R.id.name2);
                    helper.addOnClickListener(R.id.btn_fabulous);
                    helper.addOnClickListener(R.id.btn_comment);
                    helper.addOnClickListener(R.id.btn_forward);
                    helper.addOnClickListener(R.id.iv);
                    helper.addOnClickListener(R.id.btn_more);
                }
                break;
            case 6:
                // Type 6 has no guard, so data must be non-null and i a valid index into its list.
                FindIndexBean.List list = item.getData().getList()[i];
                Glide.with(context).load(list.getArticle().getThumb()).into(((ImageView) helper.getView(R.id.iv)));
                Glide.with(context).load(list.getArticle().getAvatar()).into(((ImageView) helper.getView(R.id.title_picture)));
                helper.setText(R.id.name, list.getName());
                helper.setText(R.id.title_name, list.getArticle().getTitle());
                helper.setText(R.id.name2, list.getArticle().getName());
                helper.setText(R.id.tv_fabulous, list.getArticle().getGood_count());
                helper.setText(R.id.tv_comment, list.getArticle().getComment_count());

                helper.getView(R.id.iv_fabulous).setSelected(list.getArticle().getIs_good() == 1);


                helper.addOnClickListener(R.id.title_picture);
                helper.addOnClickListener(R.id.name2);
                helper.addOnClickListener(R.id.btn_fabulous);
                helper.addOnClickListener(R.id.btn_comment);
                helper.addOnClickListener(R.id.btn_forward);
                helper.addOnClickListener(R.id.iv);
                helper.addOnClickListener(R.id.btn_more);
                break;
        }
    }

    private void initVp(final ViewPager vp, final FindIndexBean.Banner[] banner, final LinearLayout ly) {
        // One dot view is inflated per banner; clearing first keeps rebinds from adding extra
        // dots.
        ly.removeAllViews();
        for (int i = 0; i < banner.length; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_vp, null);
            ly.addView(view);
        }

        // An empty banner array adds no dots, so there is none to highlight.
        if (banner.length != 0) {
            ((RelativeLayout) ly.getChildAt(0)).getChildAt(0).setSelected(true);
        }
        // The new pager opens on the first banner, so its dot is the one the next change clears.
        selectedDot = 0;

        // The listener is replaced on every bind and keeps the banner array and dot layout it was
        // created with.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position is mapped back onto the banners: with 3 banners, position 7
                // gives i = 1, so dot selectedDot is cleared, dot 1 is set and selectedDot becomes
                // 1. Pages exist only when banner.length is nonzero, so the modulo has a nonzero
                // divisor.
                int i = position % banner.length;
                // i is below banner.length, the number of dots added above, so this check holds
                // while the layout still has those dots.
                if (ly.getChildCount() >= i) {
                    ((RelativeLayout) ly.getChildAt(selectedDot)).getChildAt(0).setSelected(false);
                    ((RelativeLayout) ly.getChildAt(i)).getChildAt(0).setSelected(true);
                    selectedDot = i;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vp.setAdapter(new PagerAdapter() {

            // effectively endless paging over the banner list
            @Override
            public int getCount() {
                // With no banners the count is zero, so instantiateItem and its modulo are never
                // called.
                return banner.length != 0 ? Integer.MAX_VALUE : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison matches a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int i = position % banner.length;
                // A fresh ImageView is inflated for every page; destroyItem removes it from the
                // container when the pager drops that page.
                ImageView view = ((ImageView) LayoutInflater.from(context).inflate(R.layout.item_title_iv, null));
                Glide.with(context).load(banner[i].getImage()).into(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(((View) object));
            }

        });

    }
}
