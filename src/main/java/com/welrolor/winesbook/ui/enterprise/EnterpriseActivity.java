/*
 * Shows one enterprise's detail screen: a header with the name, a follow button and a banner
 * pager, above a list of attribute entries. The header views are inflated once in initView and
 * kept in fields so the network callbacks can fill them later. initData reads the enterprise id
 * from the launching intent, requests the detail, and turns the banners and attributes into
 * adapter data. The follow button sends that same id to the concern request and flips its own
 * label and selected state when a response arrives.
 */
package com.welrolor.winesbook.ui.enterprise;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.EnterpriseAdapter;
import com.welrolor.winesbook.adapter.EnterpriseTitleAdapter;
import com.welrolor.winesbook.adapter.entity.LevelItem;
import com.welrolor.winesbook.adapter.entity.Person;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.EnterpriseBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class EnterpriseActivity extends BaseActivity {
    /**
     * This is only the adapter's first, empty backing list; initData hands the adapter a new list
     * through setNewData.
     */
    ArrayList<MultiItemEntity> list = new ArrayList<>();
    EnterpriseAdapter adapter;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * The header views are kept as fields because the detail callback fills them after initView
     * has returned.
     */
    View inflate;
    TextView companyName;
    Button btnFollow;
    ViewPager vp;
    LinearLayout item_list;
    /**
     * Taken from the intent extra "id" in initData; it is null when the extra is absent, and both
     * requests send it as given.
     */
    String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        RichText.initCacheDir(this);
        RichText.debugMode = true;
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EnterpriseAdapter(list);
        rv.setAdapter(adapter);
        // The header is inflated with no parent and added through addHeaderView, so it scrolls
        // with the list above the attribute items.
        inflate = LayoutInflater.from(activity).inflate(R.layout.item_title_e, null);
        companyName = inflate.findViewById(R.id.company_name);
        btnFollow = inflate.findViewById(R.id.btn_follow);
        vp = inflate.findViewById(R.id.vp);
        item_list = inflate.findViewById(R.id.item_list);
        adapter.addHeaderView(inflate);
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concern();
            }
        });
    }

    private void concern() {
        // The request runs on the io scheduler and its result comes back on the main thread, so
        // onNext can change views directly.
        ApiStore.createApi(ApiService.class).concern(ConstantUtil.TOKEN, "android", "1", id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {

                        // The label is chosen from the old selected state before the next line
                        // flips it. Example: not selected gives drand4 and then selected, the same
                        // pairing initData uses for is_concern 1. The response body is not
                        // checked.
                        btnFollow.setText(btnFollow.isSelected()?getResources().getString(R.string.drand3) : getResources().getString(R.string.drand4));
                        btnFollow.setSelected(!btnFollow.isSelected());
                    }

                    // Errors are ignored, so on failure the button keeps its label and state.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        ApiStore.createApi(ApiService.class).enterpriseDetail(ConstantUtil.TOKEN, "android", id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EnterpriseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull EnterpriseBean enterpriseBean) {
                        // Only code 20000 fills the screen; any other code leaves the header and
                        // list as they were.
                        if (enterpriseBean.getCode() == 20000) {
                            EnterpriseBean.Data data = enterpriseBean.getData();
                            companyName.setText(data.getName());
                            // This local list hides the field of the same name and holds only the
                            // banners.
                            ArrayList<EnterpriseBean.Banner> list = new ArrayList<>();

                            // is_concern 1 gives drand4 and selected; any other value gives drand3
                            // and not selected.
                            btnFollow.setText(data.getIs_concern()==1?getResources().getString(R.string.drand4):getResources().getString(R.string.drand3));
                            btnFollow.setSelected(data.getIs_concern() == 1 ? true : false);
                            for (int i = 0; i < data.getBanner().length; i++) {
                                list.add(data.getBanner()[i]);
                            }
                            // The pager adapter also receives the pager and the item_list
                            // container.
                            vp.setAdapter(new EnterpriseTitleAdapter(activity, list, vp, item_list));
                            ArrayList<MultiItemEntity> lists = new ArrayList<>();
                            // Each attribute becomes a LevelItem titled with its name and holding
                            // one Person built from its content and name; three attributes give
                            // three top-level items with one sub item each.
                            for (int i = 0; i < data.getAttr().length; i++) {
                                EnterpriseBean.Attr attr = data.getAttr()[i];
                                LevelItem levelItem = new LevelItem(attr.getName());
                                levelItem.addSubItem(new Person(attr.getContent(), attr.getName()));
                                lists.add(levelItem);
                            }
                            // setNewData replaces the attribute items and leaves the header view
                            // in place.
                            adapter.setNewData(lists);
                        }
                    }

                    // A failed detail request is ignored, so the header stays blank.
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

    }


    /**
     * Closes the screen when the back area is tapped.
     */
    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
