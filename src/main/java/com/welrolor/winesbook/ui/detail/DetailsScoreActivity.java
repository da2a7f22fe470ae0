/*
 * Shows a wine's rating analysis: an overall score with a star row, five percentage bars, a cloud
 * of hot tags and a paged list of comments. initData reads the "id" extra and fetches page 1.
 * onResume resets page to 0 and fetches again whenever that id is set. The adapter's load-more
 * listener asks for page + 1 while page is below totalPage. Each reply overwrites page and
 * totalPage; a reply for page 1 redraws the header and replaces the list, and any later page is
 * appended. Tapping a row's child view calls good, which flips that row's like state once the
 * server accepts.
 */
package com.welrolor.winesbook.ui.detail;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.DetailsScoreAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.CommentListBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.view.HorizontalLineView;
import com.welrolor.winesbook.view.StarsView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 测评分析详情
 */

public class DetailsScoreActivity extends BaseActivity {


    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.btn_evaluate)
    ImageView btnEvaluate;
    @BindView(R.id.xinxin)
    LinearLayout xinxinLayout;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.layout1)
    HorizontalLineView layout1;
    @BindView(R.id.layout2)
    HorizontalLineView layout2;
    @BindView(R.id.layout3)
    HorizontalLineView layout3;
    @BindView(R.id.layout4)
    HorizontalLineView layout4;
    @BindView(R.id.layout5)
    HorizontalLineView layout5;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.flow_history)
    TagFlowLayout flowHistory;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.layouts)
    RelativeLayout layouts;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Set from the "id" extra in initData. onResume refetches only when it is non-empty, and the
     * evaluate button passes it on.
     */
    String id;
    @BindView(R.id.title_name)
    TextView titleName;
    /**
     * The adapter starts with this empty list. onNext builds a separate local list for each reply
     * and hands it over through setNewData or addData, so this field is not filled by later loads.
     */
    ArrayList<CommentListBean.List> list = new ArrayList<>();
    DetailsScoreAdapter detailsScoreAdapter;
    /**
     * page holds the last page number the server reported in this_page, not the number requested.
     * totalPage is the server's page count and limits load-more.
     */
    int page = 1, totalPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details_score;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads the "id" extra itself rather than the id field.
        detailsScoreAdapter = new DetailsScoreAdapter(R.layout.item_ds1, list, this, getIntent().getStringExtra("id"));
        rv.setAdapter(detailsScoreAdapter);
        // Makes the adapter request the next page while about ten rows are still left below the
        // visible ones, not only at the very end.
        detailsScoreAdapter.setPreLoadNumber(10);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        commentList(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(id)) {
            // Re-enables the footer, which loadMoreEnd may have switched off on an earlier visit,
            // before the list is reloaded.
            detailsScoreAdapter.setEnableLoadMore(true);
            // The field is reset together with the request. When the server reports this_page as
            // 1, onNext takes the replace branch, and the header and list are rebuilt from
            // scratch.
            page = 0;
            commentList(page);
        }
    }

    /**
     * Fetches one page of comments. Only responses with code 20000 are applied. Errors and other
     * codes mark the page as failed, and a tap on the footer asks for it again.
     */
    private void commentList(int page) {
        ApiStore.createApi(ApiService.class)
                .comment_list(ConstantUtil.TOKEN, "android", id, String.valueOf(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentListBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull CommentListBean commentListBean) {
                        // 20000 is the code this file treats as success. Any other code leaves
                        // both the header and the list as they were.
                        if (commentListBean.getCode() == 20000) {
                            CommentListBean.StatiStics statistics = commentListBean.getData().getStatistics();
                            List<CommentListBean.hotTag> hotTags = Arrays.asList(commentListBean.getData().getHot_tag());
                            // This local list shadows the field of the same name. The commentList
                            // parameter also shadows the page field, which is why the outer page
                            // is written through DetailsScoreActivity.this.
                            ArrayList<CommentListBean.List> list = new ArrayList<>();
                            for (int j = 0; j < commentListBean.getData().getList().length; j++) {
                                list.add(commentListBean.getData().getList()[j]);
                            }
                            // The server's values decide the paging. For example, with this_page 2
                            // and total_page 3, the next load-more asks for 3. After this_page 3
                            // the check 3 < 3 fails and loadMoreEnd is called.
                            DetailsScoreActivity.this.page = commentListBean.getData().getThis_page();
                            totalPage = commentListBean.getData().getTotal_page();
                            if (DetailsScoreActivity.this.page == 1) {
                                // The pattern keeps two decimals and at least one integer digit,
                                // so "4.5" shows as "4.50" and "0.3" as "0.30".
                                DecimalFormat fnum = new DecimalFormat("##0.00");
                                String scoreText = fnum.format(Float.valueOf(statistics.getScore()));
                                number.setText(scoreText);
                                // Stars are drawn only for scores up to 5. A higher score leaves
                                // the star row as it was.
                                if (Float.valueOf(statistics.getScore()) <= 5) {
                                    showXin(statistics.getScore());
                                }
                                // Each bucket's percent string is parsed as an integer and drawn
                                // against a maximum of 100, so "35" fills 35 of 100. The label
                                // below shows the raw string with "%" added.
                                layout1.setData(Integer.parseInt(statistics.getOne_percent()), 100);
                                layout2.setData(Integer.parseInt(statistics.getTwo_percent()), 100);
                                layout3.setData(Integer.parseInt(statistics.getThree_percent()), 100);
                                layout4.setData(Integer.parseInt(statistics.getFour_percent()), 100);
                                layout5.setData(Integer.parseInt(statistics.getFive_percent()), 100);
                                tv1.setText(statistics.getOne_percent() + "%");
                                tv2.setText(statistics.getTwo_percent() + "%");
                                tv3.setText(statistics.getThree_percent() + "%");
                                tv4.setText(statistics.getFour_percent() + "%");
                                tv5.setText(statistics.getFive_percent() + "%");
                                initFlowLayout(flowHistory, hotTags);
                                // Page 1 replaces the adapter's data. Any other page is appended
                                // after the rows that are already shown.
                                detailsScoreAdapter.setNewData(list);
                            } else {
                                detailsScoreAdapter.addData(list);
                            }
                            // Lets the footer fire again for the next page after a successful
                            // reply.
                            detailsScoreAdapter.loadMoreComplete();
                        } else {
                            detailsScoreAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        detailsScoreAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fills stars from left to right. Score "3.5" sets children 0 to 2 to 1 and child 3 to 0.5,
     * and later children are cleared to 0. The layout needs floor(score) children, plus one more
     * when there is a fraction; a score of exactly 5 uses five.
     */
    private void showXin(String score) {
        Float stars = Float.valueOf(score);
        int floor = (int) Math.floor(stars);
        // Clearing every child first keeps stars from a previous, higher score from staying lit.
        for (int i = 0; i < xinxinLayout.getChildCount(); i++) {
            ((StarsView) xinxinLayout.getChildAt(i)).setStars(0);
        }
        for (int i = 0; i < floor; i++) {
            ((StarsView) xinxinLayout.getChildAt(i)).setStars(1);
        }
        // The fraction goes to the star right after the full ones. For example, 3.5 % 1 is 0.5,
        // which is applied to child 3.
        if (stars % 1 != 0) {
            float v = stars % 1;
            ((StarsView) xinxinLayout.getChildAt(floor)).setStars(v);
        }
    }

    private void initFlowLayout(TagFlowLayout flow, final List<CommentListBean.hotTag> lists) {
        TagAdapter tagAdapter = new TagAdapter<CommentListBean.hotTag>(lists) {
            @Override
            public View getView(FlowLayout parent, int position, CommentListBean.hotTag hotTag) {
                // Each tag label is built from a new TextView inflated with no parent. It reads
                // the tag name, a space and the comment count, for example "name 12".
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.textview_item_hot3, null);
                String name = hotTag.getName();
                String comment_count = hotTag.getComment_count();
                tv.setText(name + " " + comment_count);
                return tv;
            }
        };
        flow.setAdapter(tagAdapter);
        flow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String id = lists.get(position).getId();
                // Returning true marks the tag click as handled.
                return true;
            }
        });
    }

    @Override
    protected void setEvent() {
        // Listens on rv. Each request is for the page after the last one the server reported, not
        // after the last one that was asked for.
        detailsScoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (page < totalPage) {
                    DetailsScoreActivity.this.commentList(page + 1);
                } else {
                    detailsScoreAdapter.loadMoreEnd();
                }
            }
        }, rv);

        // Fires for whichever child views the adapter registers for clicks. The row's bean and the
        // clicked view are handed to good.
        detailsScoreAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentListBean.List item = detailsScoreAdapter.getItem(position);
                DetailsScoreActivity.this.good(item, view);
            }
        });
    }

    /**
     * Sends the like request for the comment's id. The row is then updated in place, not rebound,
     * so the bean and the visible views must stay in step.
     */
    private void good(final CommentListBean.List item, final View view) {
        ApiStore.createApi(ApiService.class)
                .good(ConstantUtil.TOKEN, "android", "5", item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            // These lookups search only inside the clicked child view, so iv_zan
                            // and zan_number must sit within it. The icon's selected state becomes
                            // the opposite of the old is_good value.
                            view.findViewById(R.id.iv_zan).setSelected(item.getIs_good() == 1 ? false : true);
                            TextView tv = view.findViewById(R.id.zan_number);
                            // For example, with is_good 0 and a count of "7", the icon becomes
                            // selected, the count shows "8" and is_good becomes 1. When a liked
                            // row's count is already 0, the count stays at 0.
                            if (item.getIs_good() == 1 && Integer.valueOf(tv.getText().toString()) > 0) {
                                tv.setText(String.valueOf(Integer.valueOf(tv.getText().toString()) - 1));
                            } else if (item.getIs_good() == 0) {
                                tv.setText(String.valueOf(Integer.valueOf(tv.getText().toString()) + 1));
                            }
                            item.setIs_good(item.getIs_good() == 1 ? 0 : 1);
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
     * Back closes the screen. Evaluate opens DetailsEvaluateActivity with the same wine id.
     */
    @OnClick({R.id.btn_back, R.id.btn_evaluate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_evaluate:
                Intent intent = new Intent(this, DetailsEvaluateActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }
}
