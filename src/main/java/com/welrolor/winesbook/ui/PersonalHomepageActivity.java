/*
 * Loads a profile into a sex radio group, ten text fields and an avatar image, and sends the
 * edited values back on save. Both requests run on an IO thread and report on the main thread. The
 * FIELDS keys, the edits list and the value(i) indices are matched by index alone, so they must
 * stay in the same order.
 */
package com.welrolor.winesbook.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * The user's profile from get_userinfo, edited and saved with set_userinfo. Sex is 1 male, 2
 * female, 0 unset; the avatar is shown and sent back as it is.
 */
public class PersonalHomepageActivity extends BaseActivity {

    /**
     * The text fields, in the order of the edits below.
     */
    private static final String[] FIELDS = {"user_nickname", "birthday", "region", "sign", "constellation",
            "height", "weight", "major", "income", "interest"};

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    /**
     * Ten views in the same order as FIELDS; adding a field means changing both lists and the save
     * call.
     */
    @BindViews({R.id.et_nickname, R.id.et_birthday, R.id.et_region, R.id.et_sign, R.id.et_constellation,
            R.id.et_height, R.id.et_weight, R.id.et_major, R.id.et_income, R.id.et_interest})
    List<EditText> edits;
    /**
     * Empty until the profile loads, so a save before then sends an empty avatar; once set from
     * the response, it is null if the key is absent.
     */
    String avatar = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_homepage;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
    }

    @Override
    protected void initData() {
        ApiStore.createApi(ApiService.class).get_userinfo(ConstantUtil.TOKEN, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // 20000 marks success; any other code shows the server's message instead.
                    if (bean.getCode() == 20000) {
                        Map<String, String> data = bean.getData();
                        for (int i = 0; i < FIELDS.length; i++) {
                            edits.get(i).setText(data.get(FIELDS[i]));
                        }
                        String sex = data.get("sex");
                        // Any sex value other than "1" or "2" checks View.NO_ID, which clears the
                        // group's selection.
                        rgSex.check("1".equals(sex) ? R.id.rb_male : "2".equals(sex) ? R.id.rb_female : View.NO_ID);
                        avatar = data.get("avatar");
                        Glide.with(activity).load(avatar).into(ivAvatar);
                    } else {
                        ToastUtil.show(activity, bean.getMsg());
                    }
                }, e -> {
                });
    }

    @Override
    protected void setEvent() {

    }

    @OnClick({R.id.btn_back, R.id.btn_save})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
            return;
        }
        // No checked button gives "0", the same unset value read on load.
        int checked = rgSex.getCheckedRadioButtonId();
        String sex = checked == R.id.rb_male ? "1" : checked == R.id.rb_female ? "2" : "0";
        // The nickname goes before sex and the other nine fields after it, in FIELDS order:
        // value(1) is birthday and value(9) is interest.
        ApiStore.createApi(ApiService.class).set_userinfo(ConstantUtil.TOKEN, "android", avatar, value(0), sex,
                value(1), value(2), value(3), value(4), value(5), value(6), value(7), value(8), value(9))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> ToastUtil.show(activity, baseBean.getMsg()), e -> {
                });
    }

    /**
     * Reads an edit by its FIELDS index, so i must be from 0 to 9.
     */
    private String value(int i) {
        return edits.get(i).getText().toString();
    }
}
