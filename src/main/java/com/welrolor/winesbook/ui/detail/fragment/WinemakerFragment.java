/*
 * Shows the first entry of one wine attribute as a winemaker page: a header with a photo, avatar,
 * name, follow button and like and comment counts, followed by a personal-info level and one level
 * per sub-attribute. initView inflates the header, wires its three buttons and keeps references to
 * its views. initData reads the attribute from the arguments and fills everything, so initView
 * must run first. The follow and like buttons send requests through ApiService and flip the header
 * state only on code 20000. The comment button opens EvaluateActivity for the same entry. The
 * follow request is registered so that onDestroyView can dispose of it.
 */
package com.welrolor.winesbook.ui.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.WinemakerAdapter;
import com.welrolor.winesbook.adapter.entity.LevelItem;
import com.welrolor.winesbook.adapter.entity.Person;
import com.welrolor.winesbook.base.BaseFragment;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.DetailBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.EvaluateActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class WinemakerFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Created in initView over list, which is the same list that initData fills and passes back.
     */
    WinemakerAdapter winemakerAdapter;
    /**
     * Read from the arguments that getInstance sets, so each instance, and one the system
     * recreates, shows its own attribute.
     */
    private DetailBean.WineAttr wineAttr;
    /**
     * These header views are found in the inflated header in initView rather than bound with
     * BindView, because the header lives inside the adapter, not in the fragment layout.
     */
    TextView name;
    TextView commentNumber;
    ImageView picture;
    Button btnFollow;
    /**
     * Filled only while empty, so the setup in initData runs once per instance.
     */
    ArrayList<MultiItemEntity> list = new ArrayList<>();
    ImageView ivPicture;
    ImageView ivZan;
    TextView zanNumber;
    String share_title;
    String share_content;
    String id;
    /**
     * Holds the follow request's subscription so that onDestroyView can cancel it before the
     * header views go away.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Builds the fragment with the attribute stored under "wineAttr", the key that initData reads.
     */
    public static Fragment getInstance(DetailBean.WineAttr winemaker) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("wineAttr", winemaker);
        WinemakerFragment fragment = new WinemakerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        wineAttr = (DetailBean.WineAttr) getArguments().getSerializable("wineAttr");
        if (list.size() == 0) {
            // This level is added first in every build. It is titled by the data4 string and holds
            // one Person built from the first entry's name, age, sex and company name, with 3 as
            // the last argument.
            LevelItem levelItem1 = new LevelItem(getResources().getString(R.string.data4));
            levelItem1.addSubItem(new Person(wineAttr.getValue()[0].getName(), wineAttr.getValue()[0].getAge(), wineAttr.getValue()[0].getSex(), wineAttr.getValue()[0].getCompany_name(), 3));
            list.add(levelItem1);
            // Each sub-attribute of the first entry then becomes one more level, so n
            // sub-attributes give n + 1 levels; for example, two sub-attributes give three.
            for (int i = 0; i < wineAttr.getValue()[0].getAttr().length; i++) {
                DetailBean.Attr attrBean = wineAttr.getValue()[0].getAttr()[i];
                LevelItem levelItem = new LevelItem(attrBean.getName());
                levelItem.addSubItem(new Person(attrBean.getContent(), attrBean.getName()));
                list.add(levelItem);
            }

            Glide.with(getActivity()).load(wineAttr.getValue()[0].getThumb()).into(ivPicture);
            // Glide's circleCrop option crops the avatar to a circle.
            Glide.with(getActivity()).load(wineAttr.getValue()[0].getAvatar()).apply(new RequestOptions().circleCrop()).into(picture);
            winemakerAdapter.setNewData(list);
            name.setText(wineAttr.getValue()[0].getName());
            if (wineAttr.getValue()[0].getIs_concern() == 0) {
                btnFollow.setText(getString(R.string.data2));
            } else {
                btnFollow.setText(getString(R.string.data3));
            }
            // The follow toggle in concern() relies on the selected state matching the current follow state
            btnFollow.setSelected(wineAttr.getValue()[0].getIs_concern() != 0);

            Glide.with(getActivity()).load(wineAttr.getValue()[0].getThumb()).into(ivPicture);
            Glide.with(getActivity()).load(wineAttr.getValue()[0].getAvatar()).apply(new RequestOptions().circleCrop()).into(picture);
            // The like icon is selected only when Is_good is exactly 1. good() later reads this
            // selection to decide whether the count goes up or down.
            ivZan.setSelected(wineAttr.getValue()[0].getIs_good() == 1);
            // good() parses this text back with Integer.valueOf, so it has to stay a plain decimal
            // number for the like toggle to work.
            zanNumber.setText(wineAttr.getValue()[0].getGood_count());
            commentNumber.setText(wineAttr.getValue()[0].getComment_count());
            share_content = wineAttr.getValue()[0].getShare_content();
            share_title = wineAttr.getValue()[0].getShare_title();
        }
    }


    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        winemakerAdapter = new WinemakerAdapter(list, getContext());
        // The header is inflated without a parent and added to the adapter, so it scrolls above
        // the levels.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.item_winemake_title, null);
        winemakerAdapter.addHeaderView(headView);
        rv.setAdapter(winemakerAdapter);
        name = headView.findViewById(R.id.name);
        picture = headView.findViewById(R.id.picture);
        btnFollow = headView.findViewById(R.id.btn_follow);
        ivPicture = headView.findViewById(R.id.iv_picture);
        ivZan = headView.findViewById(R.id.iv_zan);
        zanNumber = headView.findViewById(R.id.zan_number);
        commentNumber = headView.findViewById(R.id.comment_number);
        // Hides the iv and text views in the header layout.
        headView.findViewById(R.id.iv).setVisibility(View.GONE);
        headView.findViewById(R.id.text).setVisibility(View.GONE);

        headView.findViewById(R.id.btn_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                concern();
            }
        });
        headView.findViewById(R.id.btn_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                good();
            }
        });
        headView.findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the first entry's id as a string, together with sort "3", in the Bundle
                // given to EvaluateActivity.
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(wineAttr.getValue()[0].getId()));
                bundle.putString("sort", "3");
                JumpUtil.overlay(getActivity(), EvaluateActivity.class, bundle);
            }
        });
    }


    void changeWindowAlfa(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    PopupWindow popShareWindow;

    /**
     * Sends a like toggle for the first entry's id with the fixed arguments "android" and "3". On
     * code 20000 the count and the icon change together. For example, a selected icon with count
     * 12 becomes 11 and is cleared, while an unselected icon with count 12 becomes 13 and is
     * selected. Other codes leave the header unchanged, and onError does nothing.
     */
    private void good() {
        // The request runs on the io scheduler, and results come back on the main thread, where
        // the header views can be changed.
        ApiStore.createApi(ApiService.class).good(ConstantUtil.TOKEN, "android", "3", String.valueOf(wineAttr.getValue()[0].getId())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            // The selection is read before the next line flips it, so the
                            // direction of the count change matches the old state.
                            zanNumber.setText(ivZan.isSelected() ? String.valueOf(Integer.valueOf(zanNumber.getText().toString()) - 1) : String.valueOf(Integer.valueOf(zanNumber.getText().toString()) + 1));
                            ivZan.setSelected(!ivZan.isSelected());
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
     * Toggles the follow on the server; while the view is up, the response message is always
     * shown, but the button changes only on code 20000.
     */
    private void concern() {
        // Sends the follow toggle for the first entry's id with the fixed arguments "android" and
        // "2". The work runs on io, and results are delivered on the main thread for the toast and
        // the button.
        ApiStore.createApi(ApiService.class).concern(ConstantUtil.TOKEN, "android", "2", String.valueOf(wineAttr.getValue()[0].getId())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Adding the subscription here lets onDestroyView dispose of it, so a late
                        // response does not reach the header after the view is gone.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull BaseBean baseBean) {
                        ToastUtil.show(getActivity(), baseBean.getMsg());
                        if (baseBean.getCode() == 20000) {
                            // As in good(), the label is chosen from the old selection before it
                            // is flipped: a selected button moves to data2 and an unselected one
                            // moves to data3, matching the labels initData sets.
                            btnFollow.setText(btnFollow.isSelected() ? getResources().getString(R.string.data2) : getResources().getString(R.string.data3));
                            btnFollow.setSelected(!btnFollow.isSelected());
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
    protected int setLayoutId() {
        return R.layout.fragment_winemaker;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes of every held subscription but keeps the container usable, so a recreated
        // view can register new requests.
        disposables.clear();
    }

    final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_LONG).show();
        }
    };
}
