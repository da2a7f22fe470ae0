/*
 * Shows one brand's detail page: a header view with the name, company, logo and two toggle
 * buttons, above a list built from the brand's attributes. show() stores the brand id in a static
 * field before starting the activity, and initData() reads that field for the BrandDetail request,
 * so show() must run first. initView() must inflate the header and find its views before
 * initData() and setEvent() use them. The fetched info object is shared state. The follow and
 * favourite handlers flip its flags after a 20000 response and redraw the buttons from it. The
 * companyId taken from it feeds both the follow request and the jump to the enterprise page.
 */
package com.welrolor.winesbook.ui.brand;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.BrandDetailsAdapter;
import com.welrolor.winesbook.adapter.entity.LevelItem;
import com.welrolor.winesbook.adapter.entity.Person;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.BrandBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.enterprise.EnterpriseActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Description： 品牌详情页
 */
public class BrandDetailsActivity extends BaseActivity {

    /**
     * Static, so show() can set it before the activity exists and initData() can read it
     * afterwards. It is also the key sent by the favourite request.
     */
    private static String brandId;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Backing list for the adapter; initData() appends one LevelItem per attribute to it.
     */
    ArrayList<MultiItemEntity> list = new ArrayList<>();
    BrandDetailsAdapter brandDetailsAdapter;
    /**
     * Header view holding the name, company name, logo and both buttons. It is handed to the
     * adapter rather than placed in the activity layout.
     */
    View inflate;
    TextView name;
    TextView companyName;
    Button btnFollow;
    Button btnCollection;
    /**
     * Null until the detail response arrives; concern() and favorites() return early while it is
     * null, so taps before loading do nothing.
     */
    BrandBean.Info info;
    ImageView ivPicture;
    /**
     * Copied from info when the detail loads and null until then.
     */
    String companyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_b_d;
    }

    @Override
    protected void initView() {
        setBarBiack(true);


        rv.setLayoutManager(new LinearLayoutManager(this));
        brandDetailsAdapter = new BrandDetailsAdapter(list);
        rv.setAdapter(brandDetailsAdapter);

        // The header is inflated once here, and the fields below cache its child views for
        // initData() and the click handlers.
        inflate = LayoutInflater.from(activity).inflate(R.layout.item_title_bd, null);


        name = inflate.findViewById(R.id.name);
        companyName = inflate.findViewById(R.id.company_name);
        ivPicture = inflate.findViewById(R.id.iv_picture);
        btnCollection = inflate.findViewById(R.id.btn_collection);
        btnFollow = inflate.findViewById(R.id.btn_follow);


        // Registers the header with the adapter, which draws it above the attribute rows.
        brandDetailsAdapter.addHeaderView(inflate);

    }

    @Override
    protected void initData() {
        // Loads the brand by the static brandId on the io scheduler and handles the result on the
        // main thread, where the views may be touched.
        ApiStore.createApi(ApiService.class)
                .BrandDetail(ConstantUtil.TOKEN, "android", brandId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BrandBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BrandBean brandBean) {
                        // Only code 20000 is handled; any other response leaves the header blank
                        // and the list empty.
                        if (brandBean.getCode() == 20000) {
                            info = brandBean.getData().getInfo();
                            companyId = info.getCompany_id();
                            name.setText(info.getName());
                            companyName.setText(info.getCompany_name());

                            Glide.with(activity)
                                    .load(info.getLogo())
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(ivPicture);
                            // Each button is drawn from a 0/1 flag. An is_favorite of 0 gives
                            // drand5 text in red, anything else drand6 in white9. An is_concern of
                            // 0 gives drand3 on red, anything else drand4 on white6. concern() and
                            // favorites() repeat the same mapping after a toggle.
                            btnCollection.setText(info.getIs_favorite() == 0 ? getResources().getString(R.string.drand5) : getResources().getString(R.string.drand6));
                            btnCollection.setTextColor(info.getIs_favorite() == 0 ? getResources().getColor(R.color.red) : getResources().getColor(R.color.white9));
                            btnFollow.setText(info.getIs_concern() == 0 ? getResources().getString(R.string.drand3) : getResources().getString(R.string.drand4));
                            btnFollow.setBackgroundResource(info.getIs_concern() == 0 ? R.color.red : R.color.white6);

                            // Each attribute becomes one group titled by its name, with a single
                            // child holding its content. For example, two attributes give two
                            // groups, each with one child row.
                            for (int i = 0; i < info.getAttr().length; i++) {
                                BrandBean.Attr attr = info.getAttr()[i];
                                LevelItem levelItem = new LevelItem(attr.getName());
                                levelItem.addSubItem(new Person(attr.getContent(), attr.getName()));
                                list.add(levelItem);
                            }
                            // Hands the filled list to the adapter so the new rows are drawn.
                            brandDetailsAdapter.setNewData(list);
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

        // These listeners use the header views found in initView(), so initView() must already
        // have run.
        btnCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favorites();
            }
        });


        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                concern();
            }
        });

        // Opens the enterprise page with the company id from the last loaded detail under the
        // extra key "id".
        companyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EnterpriseActivity.class);
                intent.putExtra("id", companyId);
                startActivity(intent);
            }
        });


    }

    /**
     * Sends type "1" with the company id. On code 20000 it flips is_concern between 0 and 1
     * locally and redraws the follow button, without reloading the detail.
     */
    private void concern() {
        // Ignores taps until the detail has loaded, because the toggle below reads and writes
        // info.
        if (info == null) return;

        ApiStore.createApi(ApiService.class)
                .concern(ConstantUtil.TOKEN, "android", "1", companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            // A flag of 1 becomes 0, and any other value, including 0, becomes 1.
                            if (info.getIs_concern() == 1) {
                                info.setIs_concern(0);
                            } else {
                                info.setIs_concern(1);
                            }
                            btnFollow.setText(info.getIs_concern() == 0 ? getResources().getString(R.string.drand3) : getResources().getString(R.string.drand4));
                            btnFollow.setBackgroundResource(info.getIs_concern() == 0 ? R.color.red : R.color.white6);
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
     * Sends type "2" with the brand id. After a 20000 response it flips is_favorite locally (1 to
     * 0, anything else to 1) and redraws the collection button with the same text and colour
     * mapping used on load.
     */
    private void favorites() {
        if (info == null) return;
        ApiStore.createApi(ApiService.class)
                .favorite(ConstantUtil.TOKEN, "android", "2", brandId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            if (info.getIs_favorite() == 1) {
                                info.setIs_favorite(0);
                            } else {
                                info.setIs_favorite(1);
                            }
                            btnCollection.setText(info.getIs_favorite() == 0 ? getResources().getString(R.string.drand5) : getResources().getString(R.string.drand6));
                            btnCollection.setTextColor(info.getIs_favorite() == 0 ? getResources().getColor(R.color.red) : getResources().getColor(R.color.white9));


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
     * The back button closes this page.
     */
    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Stores the id in the static field first and then calls JumpUtil.overlay with this class, so
     * initData() finds the id already set.
     */
    public static void show(BaseActivity activity, String brandId) {
        BrandDetailsActivity.brandId = brandId;
        JumpUtil.overlay(activity, BrandDetailsActivity.class);

    }
}
