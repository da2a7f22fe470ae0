/*
 * Collects a wine review and posts it: a 1–5 star rating, up to three tags, text, a city name from
 * a one-time location lookup, and photos or videos. The ids, tag list and media strip are set up
 * in initView and initData; the star row, tag layout and media strip then fill the shared fields
 * XXnumber, taglist and the adapter list. On release, upData checks the inputs, then uploads each
 * media file one at a time. The last upload to succeed starts createComment, which sends the URLs
 * it collected together with the other fields. Permission results go back through
 * onRequestPermissionsResult, which uses request codes 100 and 110 to resume the camera or album
 * action.
 */
package com.welrolor.winesbook.ui.detail;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.ExhibitsAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.OneBean;
import com.welrolor.winesbook.data.TagListBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.GlideLoader;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.welrolor.winesbook.video.CameraActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xzh.imagepicker.ImagePicker;
import com.xzh.imagepicker.bean.MediaFile;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

//酒友点评
public class DetailsEvaluateActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.btn_release)
    TextView btnRelease;
    @BindView(R.id.tv_data)
    EditText tvData;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Row of five star views. Each child's selected state shows the rating held in XXnumber.
     */
    @BindView(R.id.ss_xx)
    LinearLayout ssXx;
    @BindView(R.id.flow_history)
    TagFlowLayout flowHistory;
    @BindView(R.id.btn_show)
    LinearLayout btnShow;
    @BindView(R.id.ivs)
    ImageView ivs;
    @BindView(R.id.btn_location)
    LinearLayout btnLocation;
    /**
     * Holds the city from the location callback. upData treats the R.string.dp14 text as no
     * address yet.
     */
    @BindView(R.id.address)
    TextView address;
    /**
     * Backing list of the media strip. initView seeds an add tile (null bitmap, empty path) as its
     * last entry, and addPhoto and addVideo insert each new item just before it.
     */
    ArrayList<ExhibitsAdapter.Data> list = new ArrayList<>();
    ExhibitsAdapter exhibitsAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Id passed in by the launching Intent and sent with the review in createComment.
     */
    String id;
    /**
     * Shared by the media popup and the new-tag popup, so it always holds the one shown most
     * recently; createTag and the click handlers dismiss whatever it holds at that moment.
     */
    PopupWindow window;
    /**
     * Ids of the selected tags. The click handler keeps them unique and caps them at three;
     * createComment joins them.
     */
    ArrayList<String> taglist = new ArrayList<>();
    /**
     * Upload URLs returned so far. It is cleared on each release, so only URLs from the current
     * attempt count toward the completion check in upData.
     */
    ArrayList<String> datalist = new ArrayList<>();
    /**
     * Current star rating, 0 to 5. initData sets it to 5, and scroolxx recomputes it on each
     * touch.
     */
    int XXnumber = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_d_e;
    }

    @Override
    protected void initView() {
        setBarBiack(true);
        // Seeds the add tile. The child click handler treats the last position as this tile.
        list.add(new ExhibitsAdapter.Data(null, false, ""));
        linearLayoutManager = new LinearLayoutManager(activity);
        // Horizontal layout, so new items scroll to the right end after addPhoto and addVideo.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        exhibitsAdapter = new ExhibitsAdapter(R.layout.item_ex, list,activity);
        rv.setAdapter(exhibitsAdapter);

    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        //标签
        tagList();
        //定位权限
        requirePermission();
        // Request code 200 is matched in onRequestPermissionsResult, which starts initLocation
        // only if the permission is granted; when the permission is already granted, the location
        // lookup starts at once.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
        } else {
            initLocation();
        }
        // Starts with all five stars shown as selected, which matches XXnumber = 5 set just below.
        ssXx.getChildAt(0).setSelected(true);
        ssXx.getChildAt(1).setSelected(true);
        ssXx.getChildAt(2).setSelected(true);
        ssXx.getChildAt(3).setSelected(true);
        ssXx.getChildAt(4).setSelected(true);
        XXnumber = 5;


    }

    /**
     * Runs a single location lookup with address data and a 20000 ms HTTP timeout; the result
     * arrives in mLocationListener, which fills the address view.
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);// 设置定位一次
        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // 超时时间,单位是毫秒
        mLocationOption.setHttpTimeOut(20000);
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * On Lollipop and later, asks for both coarse and fine location with code 120, but only when
     * neither is granted. onRequestPermissionsResult has no branch for 120, and location denials
     * add no label there, so nothing further happens for this code.
     */
    private void requirePermission() {
        // 申请定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                ) {
            ActivityCompat.requestPermissions(this,
                            new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            }, 120);
        }
    }

    //标签
    private void tagList() {
        // Loads the tag list. Only code 20000 rebuilds the layout, and errors are ignored, so the
        // current tags stay as they are.
        ApiStore.createApi(ApiService.class).tag_list(ConstantUtil.TOKEN, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TagListBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull TagListBean tagListBean) {
                        if (tagListBean.getCode() == 20000) {
                            ArrayList<TagListBean.List> lists = new ArrayList<>();
                            // Copies the array into a fresh list on each call, because
                            // initFlowLayout appends its "+新标签" entry to the list it is given.
                            for (int i = 0; i < tagListBean.getData().getList().length; i++) {
                                lists.add(tagListBean.getData().getList()[i]);
                            }
                            // The rebuilt layout shows no tag chosen, so the chosen ids start over too.
                            taglist.clear();
                            initFlowLayout(flowHistory, lists);

                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void setEvent() {
        // Each touch event, down and each move, recomputes the rating from the raw x position.
        // Returning true consumes the event so that later move events keep arriving.
        ssXx.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int left = ssXx.getLeft();
                int width = ssXx.getWidth();
                float x = event.getRawX();
                scroolxx(left, width, x);
                return true;
            }
        });

        // The last position is always the add tile and opens the media popup. Other items are
        // removed only when the touched child is btn_delete.
        exhibitsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == adapter.getData().size() - 1) {
                    showPop();
                } else {
                    if (view.getId() == R.id.btn_delete) {
                        exhibitsAdapter.remove(position);
                    }

                }

            }
        });
    }

    //相机  相册
    private void showPop() {
        // The popup is anchored at the bottom of the content root and dims the window to 0.5. Both
        // the cancel button and the dismiss listener restore full alpha.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_p4, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // 设置允许在外点击消失
        window.setOutsideTouchable(true);
        window.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //拍照
        view.findViewById(R.id.btn_shot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // An empty array means nothing is missing. Otherwise the permissions are requested
                // with code 100, which onRequestPermissionsResult uses to open the camera once
                // they are all granted.
                if (checkCameraAndMicPermission().length == 0) {
                    CameraActivity.lanuchForPhoto(DetailsEvaluateActivity.this);
                } else {
                    ActivityCompat.requestPermissions(activity, checkCameraAndMicPermission(), 100);
                }

            }
        });
        //相册
        view.findViewById(R.id.btn_Album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (checkCameraAndMicPermission().length == 0) {
                    // Request code 1 matches the case in onActivityResult. The picker allows up to
                    // six images or videos.
                    ImagePicker.getInstance()
                            .setTitle("相册与视频")//设置标题
                            .showImage(true)//设置是否展示图片
                            .showVideo(true)//设置是否展示视频
                            .setMaxCount(6)//设置最大选择图片数目
                            .setImageLoader(new GlideLoader(activity))//设置自定义图片加载器
                            .start(activity, 1);
                } else {
                    // Code 110 makes onRequestPermissionsResult open this same picker once the
                    // permissions are granted.
                    ActivityCompat.requestPermissions(activity, checkCameraAndMicPermission(), 110);
                }

            }
        });
        changeWindowAlfa(0.5f);
        //取消
        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                changeWindowAlfa(1f);
            }
        });
        // Also covers dismissal by an outside touch, so the dimmed alpha never stays after the
        // popup closes.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlfa(1f);
            }
        });

    }

    //降低整个背景活动的亮度
    void changeWindowAlfa(float bgAlpha) {
        // Sets the alpha of the whole window; 0.5f dims it while a popup is open and 1f restores
        // it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    protected String[] checkCameraAndMicPermission() {
        String[] strings;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            strings = new String[0];
        } else {
            List<String> permissionList = new ArrayList<>();
            if (!checkPermissionCamera()) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (!checkPermissionAudioRecorder()) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (!checkPermissionStorage()) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionList.size() < 1) {
                strings = new String[0];
            } else {
                strings = permissionList.toArray(new String[0]);
            }
        }
        return strings;

    }

    //滑动星星
    private void scroolxx(int left, int width, float x) {
        // Each star covers a fifth of the row width. Example: with a width of 500, each star
        // covers 100 px. A touch 250 px past the left edge passes 0, 100 and 200, so stars 1 to 3
        // are selected and XXnumber becomes 3. A touch at or left of the edge clears every star
        // and sets XXnumber to 0.
        float number = width / 5f;//每星星的像素距离
        x = x - left;//减去左边的像素距离
        // Strict greater-than: a touch exactly 100 px in, with a width of 500, passes only the 0
        // threshold, so one star is selected and XXnumber is 1.
        XXnumber = 0;
        for (int i = 0; i < 5; i++) {
            ssXx.getChildAt(i).setSelected(x > (number * i));
            if (x > (number * i)) {
                XXnumber = i + 1;
            }
        }

    }

    //流布局
    private void initFlowLayout(TagFlowLayout flow, final List<TagListBean.List> lists) {
        // Appends a pseudo-tag that has only a name, so the last position always opens the new-tag
        // popup rather than selecting a tag.
        TagListBean.List list = new TagListBean.List();
        list.setName("+新标签");
        lists.add(list);
        // The layout's own limit of three matches the three-id cap the click handler enforces on
        // taglist.
        flow.setMaxSelectCount(3);
        TagAdapter<TagListBean.List> tagAdapter = new TagAdapter<TagListBean.List>(lists) {
            @Override
            public View getView(FlowLayout parent, int position, TagListBean.List hotTag) {
                TextView text = (TextView) getLayoutInflater().inflate(R.layout.textview_item_hot3, null);
                String name = hotTag.getName();
                text.setText(name);
                // Only the trailing pseudo-tag gets the red background and text colour.
                if (position == lists.size() - 1) {
                    text.setBackgroundResource(R.drawable.red_shape2);
                    text.setTextColor(getResources().getColor(R.color.red));
                }
                return text;
            }
        };
        flow.setAdapter(tagAdapter);
        flow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Read before the branch; for the pseudo-tag its id is never set, and it is not
                // used on that path.
                String id = lists.get(position).getId();
                if (position == lists.size() - 1) {
                    showNewPop();
                } else {
                    // A second tap on a tag removes its id and returns at once. Example: with ids
                    // a, b and c selected, tapping d shows dp29 and leaves taglist unchanged,
                    // while tapping b leaves a and c.
                    for (int i = 0; i < taglist.size(); i++) {
                        if (taglist.get(i).equals(id)) {
                            taglist.remove(i);
                            return true;
                        }
                    }
                    if (taglist.size() >= 3) {
                        ToastUtil.show(activity, getResources().getString(R.string.dp29));
                        return true;
                    }
                    taglist.add(id);//添加
                }
                return true;
            }
        });

    }

    //添加标签
    private void showNewPop() {
        // Centred popup with a text field. Pressing yes creates the tag, and pressing no hides the
        // keyboard and closes the popup.
        View inflate = View.inflate(this, R.layout.pop_p7, null);
        window = new PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT
                , WindowManager.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        //软键盘弹出视图不影响
        window.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        //弹出键盘之后重新刷新视图
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.showAtLocation(inflate, Gravity.CENTER, 0, 0);
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so the user can type right away.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        final EditText popText = inflate.findViewById(R.id.tv_pop);
        inflate.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(popText.getWindowToken(), 0);
                window.dismiss();
            }
        });
        inflate.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check trims the text, but createTag receives the untrimmed text.
                if (TextUtils.isEmpty(popText.getText().toString().trim())) {
                    ToastUtil.show(activity, getResources().getString(R.string.data18));
                } else {
                    createTag(popText.getText().toString(), imm, popText);
                }
            }
        });
    }

    //创建新标签
    private void createTag(String s, final InputMethodManager imm, final EditText popText) {
        // Creates the tag on the server. On code 20000 it hides the keyboard, closes the popup and
        // reloads the tags, which also clears taglist; the server message is shown whatever the
        // code.
        ApiStore.createApi(ApiService.class).create_tag(ConstantUtil.TOKEN, "android", s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseBean baseBean) {
                        if (baseBean.getCode() == 20000) {
                            imm.hideSoftInputFromWindow(popText.getWindowToken(), 0);
                            window.dismiss();
                            tagList();
                        }
                        ToastUtil.show(activity, baseBean.getMsg());
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick({R.id.btn_back, R.id.btn_show,R.id.btn_release,R.id.btn_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_show:
                // Shows or hides the tag layout, and swaps the arrow icon to match.
                if (flowHistory.getVisibility() == View.VISIBLE) {
                    flowHistory.setVisibility(View.GONE);
                    ivs.setBackgroundResource(R.mipmap.aicon_53);
                } else {
                    flowHistory.setVisibility(View.VISIBLE);
                    ivs.setBackgroundResource(R.mipmap.aicon_52);
                }
                break;
            case R.id.btn_release:
                // Clears URLs left from an earlier attempt before starting new uploads.
                datalist.clear();
                upData();
                break;
        }
    }

    //上传数据数据
    private void upData() {
        // Inputs are checked in this order: tags, rating, address, text. Only the first one that
        // fails shows its toast.
        if (taglist.size() == 0) {
            ToastUtil.show(activity, getResources().getString(R.string.dp26));
        } else {
            if (XXnumber == 0) {
                ToastUtil.show(activity, getResources().getString(R.string.dp25));
            } else {
                // The address counts as unset while it still equals the R.string.dp14 text; the
                // text counts as unset while it is empty once trimmed.
                if (address.getText().toString().equals(getResources().getString(R.string.dp14))) {
                    ToastUtil.show(activity, getResources().getString(R.string.dp24));
                } else {
                    if (TextUtils.isEmpty(tvData.getText().toString().trim())) {
                        ToastUtil.show(activity, getResources().getString(R.string.dp27));
                    } else {
                        //开启线程 请求
                        Retrofit sRetrofit=new Retrofit.Builder()
                                .baseUrl(ApiStore.baseUrl("https://reviews.example/api/"))
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();
                        // Entries with an empty photoPath, such as the add tile, are dropped from a
                        // copy so that only real media are uploaded and the tile stays in the list.
                        final List<ExhibitsAdapter.Data> data = new ArrayList<>(exhibitsAdapter.getData());
                        for (int i = 0; i < data.size(); i++) {
                            if (TextUtils.isEmpty(data.get(i).photoPath)) {
                                data.remove(i);
                            }
                        }
                        // dp28 is shown when no media entries remain after the add tile is
                        // dropped.
                        if (data.size() == 0) {
                            ToastUtil.show(activity, getResources().getString(R.string.dp28));
                        } else {

                            // Each file that exists is sent as a multipart part named "file" with
                            // its file name. A path with no file on disk sends no request.
                            for (int i = 0; i < data.size(); i++) {
                                File file = new File(data.get(i).photoPath);
                                if (file.exists()) {
                                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

                                    // Runs asynchronously; on Android, Retrofit delivers these
                                    // callbacks on the main thread, so datalist is only touched
                                    // there.
                                    sRetrofit.create(ApiService.class).one(ConstantUtil.TOKEN,"android",body)
                                            .enqueue(new Callback<OneBean>() {
                                                @Override
                                                public void onResponse(Call<OneBean> call, Response<OneBean> response) {
                                                    if (response.body() != null && response.body().getCode() == 20000) {
                                                        datalist.add(response.body().getData().getUrl());
                                                        // Completion check. Example: with three media items,
                                                        // the third successful response brings datalist to 3
                                                        // and triggers createComment. URLs are stored in the
                                                        // order the responses arrive.
                                                        if (datalist.size() == data.size()) {
                                                            createComment();
                                                        }
                                                    } else {
                                                        // A failed upload adds no URL, so the count never
                                                        // reaches data.size() and createComment is not
                                                        // called.
                                                        ToastUtil.show(activity, getString(R.string.toast));
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<OneBean> call, Throwable t) {

                                                }
                                            });
                                }

                            }

                        }

                    }

                }

            }

        }

    }

    //创建点评
    private void createComment() {
        // Joins the tag ids with commas, with no leading comma. Example: ["4", "9"] gives "4,9".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < taglist.size(); i++) {
            if (i == 0) {
                stringBuffer.append(taglist.get(i).toString());
            } else {
                stringBuffer.append("," + taglist.get(i).toString());
            }
        }
        // Sends the Intent id, the rating as a string, the joined tags, the review text, the
        // upload URLs and the address text in one request.
        ApiStore.createApi(ApiService.class).create_comment(ConstantUtil.TOKEN, "android", id,
                String.valueOf(XXnumber), stringBuffer.toString(), tvData.getText().toString(), datalist, address.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseBean baseBean) {
                        // Code 20000 closes the screen after showing the server message. Any other
                        // code shows R.string.toast1 and keeps the input.
                        if (baseBean.getCode()==20000){
                            ToastUtil.show(activity,baseBean.getMsg());
                            finish();
                        }else {
                            ToastUtil.show(activity,getString(R.string.toast1));

                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location results use code 200: a grant starts initLocation, and a denial shows a long
        // toast.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                Toast.makeText(activity, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
            }
        }
        // Collects a label for each denied camera, audio or storage permission; the result decides
        // whether the pending action resumes.
        StringBuffer toast = new StringBuffer();
        boolean showRequestPermission = false;
        // Labels are chosen by the denied permission itself. A denied location permission adds no
        // label, so it leaves toast empty.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // Overwritten on each denied entry, so it reflects only the last denied
                // permission.
                showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                switch (permissions[i]) {
                    case Manifest.permission.CAMERA:
                        toast.append("拍照");
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        toast.append("音频");
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        toast.append("相册");
                        break;
                }
            }
        }
        // No labelled denial, so the action that asked for permission resumes: 100 opens the
        // camera, 110 opens the album picker. Other codes, such as 120 and 200, do nothing here.
        if (TextUtils.isEmpty(toast.toString().trim())) {
            if (requestCode == 100) {
                CameraActivity.lanuchForPhoto(this);
            } else if (requestCode == 110) {
                ImagePicker.getInstance()
                        .setTitle("相册与视频")//设置标题
                        .showImage(true)//设置是否展示图片
                        .showVideo(true)//设置是否展示视频
                        .setMaxCount(6)//设置最大选择图片数目
                        .setImageLoader(new GlideLoader(activity))//设置自定义图片加载器
                        .start(activity, 1);

            }
        } else {
            // The message lists all the denied labels; the longer wording is used only when the
            // system says a rationale should be shown.
            if (showRequestPermission) {
                ToastUtil.show(activity, "您未开启" + toast.toString().trim() + "权限，请去权限设置用打开该权限");
            } else {
                ToastUtil.show(activity, "您未开启" + toast.toString().trim() + "权限");

            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and only request code 1, the album picker started
        // in showPop and here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://直接选择媒体源
                    List<MediaFile> mediaFiles = (List<MediaFile>) data.getSerializableExtra("selectItems");
                    for (int i = 0; i < mediaFiles.size(); i++) {
                        // A duration of 0 is treated as a still image; any other duration adds the
                        // item as a video with a frame thumbnail.
                        if (mediaFiles.get(i).getDuration() == 0) {
                            addPhoto(mediaFiles.get(i).getPath());
                        } else {
                            addVideo(mediaFiles.get(i).getPath());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decodes the whole file into a bitmap and inserts it before the add tile, then scrolls to the
     * end. The empty-path check in upData depends on the real path stored here.
     */
    public void addPhoto(String photoPath) {
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(photoPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(fs);
        // Example: with only the add tile, size is 1, so the photo goes in at index 0 and the tile
        // moves to index 1.
        exhibitsAdapter.addData(exhibitsAdapter.getData().size() - 1, new ExhibitsAdapter.Data(bitmap, false, photoPath));
        linearLayoutManager.scrollToPosition(exhibitsAdapter.getData().size() - 1);
    }

    public void addVideo(String recorderPath) {
        // Takes the sync frame closest to 1 microsecond as the thumbnail, and stores the item with
        // its video flag set to true.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(recorderPath);
        Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        exhibitsAdapter.addData(exhibitsAdapter.getData().size() - 1, new ExhibitsAdapter.Data(bitmap, true, recorderPath));
        linearLayoutManager.scrollToPosition(exhibitsAdapter.getData().size() - 1);

    }


    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        // Stops and destroys the client after the first result, then shows the city, which changes
        // the address text that upData checks against R.string.dp14.
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            //停止定位
            mLocationClient.stopAssistantLocation();
            //销毁定位客户端
            mLocationClient.onDestroy();
            address.setText(aMapLocation.getCity());

        }
    };
}
