/*
 * Runs a two-step password reset on a two-page pager. Page 0 takes a phone number and asks the
 * server for a verification code; on a 20000 response getCode fills page 1's number label, moves
 * to page 1 and starts a 60-second countdown in the handler. Page 1 collects the 6-character code
 * and a new password of at least 6 characters, and resetPassword sends them with that number,
 * closing the activity on 20000. The page-1 views are stored in fields when the adapter builds
 * that page, and the countdown, the Password watcher and getCode all read those fields. The
 * title-bar back button and system back both return from page 1 to page 0 before closing.
 */
package com.welrolor.winesbook.ui.login;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.GetCodeBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.welrolor.winesbook.view.NoViewPager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ForgetPasswordActivity extends BaseActivity {


    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    /**
     * Only code moves this pager: getCode moves it to page 1, and the back handling moves it to
     * page 0.
     */
    @BindView(R.id.vp)
    NoViewPager vp;
    /**
     * These page-1 views stay null until instantiateItem builds position 1.
     */
    TextView timeCode;
    EditText code;
    EditText newPassword;
    TextView number;
    Button btnOk;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        //状态栏使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Pages are built on demand: each is inflated without a parent, added to the container
        // here and removed again in destroyItem.
        vp.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // Position 0 is the phone entry page and every other position is the code and
                // password page.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own root view, so identity comparison matches
                // them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view;
                if (position == 0) {
                    view = View.inflate(getApplicationContext(), R.layout.item_forget_password, null);
                    final EditText phoneNumber = view.findViewById(R.id.phone_number);
                    final ImageView btnDelete = view.findViewById(R.id.btn_delete);
                    final Button btnPhoneOk = view.findViewById(R.id.btn_phone_ok);
                    btnPhoneOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The trimmed text goes to getCode, which checks the length itself.
                            getCode(phoneNumber.getText().toString().trim());
                        }
                    });
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phoneNumber.setText("");
                        }
                    });
                    phoneNumber.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Whitespace-only input counts as empty, so for "   " the delete icon
                            // is hidden.
                            if (TextUtils.isEmpty(phoneNumber.getText().toString().trim())) {
                                btnDelete.setVisibility(View.GONE);
                            } else {
                                btnDelete.setVisibility(View.VISIBLE);
                                // Only the background changes: 11 trimmed characters show red and,
                                // for example, 10 show grey. The button still calls getCode, which
                                // repeats the check.
                                if (phoneNumber.getText().toString().trim().length() == 11) {
                                    btnPhoneOk.setBackgroundResource(R.drawable.bt_red_shape2);
                                } else {
                                    btnPhoneOk.setBackgroundResource(R.drawable.bt_hui_shape2);
                                }
                            }

                        }
                    });
                } else {
                    view = View.inflate(getApplicationContext(), R.layout.item_forget_password2, null);
                    number = view.findViewById(R.id.number);
                    // In this layout the verification code field uses the id phone_number.
                    code = view.findViewById(R.id.phone_number);
                    timeCode = view.findViewById(R.id.btn_get_code);
                    newPassword = view.findViewById(R.id.new_password);
                    final RelativeLayout btnShow = view.findViewById(R.id.btn_v_g);
                    btnOk = view.findViewById(R.id.btn_phone_ok);
                    // Each field gets its own watcher, and both recompute the button state from
                    // both fields.
                    code.addTextChangedListener(new Password());
                    newPassword.addTextChangedListener(new Password());
                    timeCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // timeNumber is 60 only when no countdown is running, so a resend is
                            // allowed only then; otherwise a toast is shown.
                            if (timeNumber == 60) {
                                getCode(number.getText().toString());
                            } else {
                                ToastUtil.show(ForgetPasswordActivity.this, getResources().getString(R.string.tt3));
                            }
                        }
                    });
                    btnShow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isChecked starts as true, so the first tap reveals the password and
                            // the next tap masks it again.
                            if (isChecked) {
                                btnShow.getChildAt(0).setBackgroundResource(R.mipmap.bicon_13);
                                newPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            } else {
                                btnShow.getChildAt(0).setBackgroundResource(R.mipmap.bicon_14);
                                newPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            }
                            isChecked = !isChecked;
                            // Puts the cursor back at the end of the text after the input type
                            // changes.
                            newPassword.setSelection(newPassword.length());
                        }
                    });
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the untrimmed text; resetPassword applies the length rules.
                            resetPassword(number.getText().toString(), code.getText().toString(), newPassword.getText().toString());
                        }
                    });
                }
                container.addView(view);
                return view;
            }


            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private void resetPassword(String phoneNumber, String code, final String newPassword) {
        // Uses the same rule as the Password watcher: the code must be exactly 6 characters and
        // the password at least 6. For example, code "12345" gets the toast4 message and no
        // request is sent.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(newPassword) && code.length() == 6 && newPassword.length() >= 6) {
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // so the toast and finish run on the UI thread.
            ApiStore.createApi(ApiService.class).reset_password("android", phoneNumber, code, newPassword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull BaseBean baseBean) {
                    ToastUtil.show(ForgetPasswordActivity.this, baseBean.getMsg());
                    // Any response code other than 20000 only shows the server's message and
                    // leaves the user on page 1.
                    if (baseBean.getCode() == 20000) {
                        finish();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ToastUtil.show(activity, getString(R.string.toast4));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    /**
     * Matches onBackPressed, so both back paths behave the same.
     */
    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        if (vp.getCurrentItem() == 1) {
            vp.setCurrentItem(0);
        } else {
            finish();
        }

    }

    public void getCode(final String phoneNumber) {
        // Uses the same 11-character rule that turns the page-0 button red.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
            ApiStore.createApi(ApiService.class).forget_password("android", phoneNumber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetCodeBean>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull GetCodeBean getCodeBean) {
                    ToastUtil.show(ForgetPasswordActivity.this, getCodeBean.getMsg());
                    if (getCodeBean.getCode() == 20000) {
                        // The label set here is what the resend and reset calls read later.
                        number.setText(phoneNumber);
                        vp.setCurrentItem(1);
                        // Starts the countdown, which then reschedules itself once a second.
                        handler.sendEmptyMessage(1);
                    }

                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ToastUtil.show(this, getResources().getString(R.string.tt1));
        }
    }

    @Override
    public void onBackPressed() {
        if (vp.getCurrentItem() == 1) {
            vp.setCurrentItem(0);
        } else {
            finish();
        }
    }

    /**
     * Seconds left before a resend is allowed; 60 means no countdown is running.
     */
    int timeNumber = 60;
    /**
     * When true, the next tap on the eye toggle shows the password in plain text.
     */
    boolean isChecked = true;
    /**
     * The handler is created with the activity on the main thread, so its messages update timeCode
     * on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace: 60 shows "60s" and becomes 59, down to "1s" becoming 0. The next message
            // shows the tt2 text and resets the value to 60, so the countdown takes about 61
            // seconds.
            if (timeNumber > 0) {
                timeCode.setText(timeNumber + "s");
                timeNumber--;
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                timeCode.setText(getResources().getString(R.string.tt2));
                timeNumber = 60;
            }
        }
    };

    /**
     * Turns the page-1 confirm button red only when both fields satisfy the reset rules.
     */
    public class Password implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(code.getText().toString()) && code.getText().toString().length() == 6 && !TextUtils.isEmpty(newPassword.getText().toString()) && newPassword.getText().toString().length() >= 6) {
                btnOk.setBackgroundResource(R.drawable.bt_red_shape2);
            } else {
                btnOk.setBackgroundResource(R.drawable.bt_hui_shape2);
            }
        }
    }
}
