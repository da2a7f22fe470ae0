/*
 * Shows one expert's detail screen: a looping video in a SurfaceView, a paged list of comments,
 * and controls to like, comment and share. initView builds the player and the list, then initData
 * reads the intent extras and loads the first page through expertDetail. A page-1 reply fills the
 * header and share fields, stores the video url and starts playback only on Wi-Fi, while later
 * pages are appended. The lifecycle methods share mediaPlayer, url and currentPosition: onStop
 * pauses, onResume rebuilds playback when a url is known, and onDestroy releases the player.
 */
package com.welrolor.winesbook.ui;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.SampleWineDetailAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.ExpertDetailBean;
import com.welrolor.winesbook.data.UserShareBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.NavigationBar;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Every network call here goes through ApiStore on the io scheduler and delivers on the main
 * thread, so the observers may touch views directly. Only replies with code 20000 are applied, and
 * errors are dropped without feedback.
 */
public class VideoDetailsActivity extends BaseActivity {

	@BindView(R.id.btn_back)
	RelativeLayout btnBack;
	@BindView(R.id.btn_share)
	RelativeLayout btnShare;
	@BindView(R.id.title)
	RelativeLayout title;
	@BindView(R.id.iv)
	ImageView iv;
	@BindView(R.id.zan_number)
	TextView zanNumber;
	@BindView(R.id.name)
	TextView name;
	@BindView(R.id.iv_zan)
	ImageView ivZan;
	@BindView(R.id.btn_zan)
	LinearLayout btnZan;
	@BindView(R.id.rv)
	RecyclerView rv;
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_data)
	EditText tvData;
	@BindView(R.id.it_layout)
	RelativeLayout itLayout;
	@BindView(R.id.sv)
	SurfaceView sv;
	/**
	 * Created in initVideo, then released and set to null in onDestroy. onStop, onResume and
	 * userShare use it without a null check, so they rely on initView having run and onDestroy not
	 * yet.
	 */
	MediaPlayer mediaPlayer;
	private SurfaceHolder holder;
	/**
	 * Subtracted in onGlobalLayout so the keyboard height excludes the on-screen navigation bar.
	 */
	int navigationBarHeight;
	/**
	 * The adapter is built on this list. Later pages go through setNewData and addData.
	 */
	ArrayList<ExpertDetailBean.CommentList> list = new ArrayList<>();
	/**
	 * Playback position in milliseconds. It is saved only when a share request succeeds, and it is
	 * used to seek after the next prepare.
	 */
	int currentPosition;


	/**
	 * Read from the intent and sent as the target of the detail, like, share and comment requests.
	 */
	String id;
	/**
	 * Used only by the comment request.
	 */
	String sort;    //分类类型
	SampleWineDetailAdapter sampleWineDetailAdapter;
	/**
	 * Rebuilt on every share tap and dismissed once a share has been started.
	 */
	PopupWindow popShareWindow;
	/**
	 * share_title, share_content and share_icon are filled only from a page-1 reply, so sharing
	 * before that sends nulls.
	 */
	String share_title;
	String share_content;
	String share_icon;
	/**
	 * An empty value stops onResume from calling play().
	 */
	String url;
	/**
	 * The int default of 0 is what the first request sends. After that it holds the server's
	 * this_page.
	 */
	int page;
	int totalPage;
	private CompositeDisposable disposables = new CompositeDisposable();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sample_wine_details;
	}

	@Override
	protected void initView() {
		screenManager.setStatusBar2(this);
		navigationBarHeight = NavigationBar.getNavigationBarHeight(getApplicationContext());
		initVideo();
		rv.setLayoutManager(new LinearLayoutManager(this));
		sampleWineDetailAdapter = new SampleWineDetailAdapter(R.layout.item_swd, list, activity);
		rv.setAdapter(sampleWineDetailAdapter);
		// Adds bottom space to the last comment equal to the input bar's height plus 19 px, so the
		// bar does not cover it. For example, a 120 px bar gives a 139 px offset. An empty list
		// gets no offset.
		rv.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				int position = parent.getChildAdapterPosition(view);
				if (sampleWineDetailAdapter.getData().size() == 0) {
				} else if (position == sampleWineDetailAdapter.getData().size() - 1) { //最后一个需要设置
					outRect.bottom = itLayout.getHeight() + 19;
				}
			}
		});
	}

	@Override
	protected void initData() {
		// The launching intent must carry an extras bundle. A missing "id" or "sort" key gives
		// null.
		id = getIntent().getExtras().getString("id");
		sort = getIntent().getExtras().getString("sort");
		expertDetail(page);
	}

	/**
	 * Requests one page of expert detail and comments for id. pageNum is sent as a string.
	 */
	private void expertDetail(int pageNum) {
		ApiStore.createApi(ApiService.class)
				.expert_detail(ConstantUtil.TOKEN, "android", id, String.valueOf(pageNum))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ExpertDetailBean>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {
						disposables.add(d);
					}

					@Override
					public void onNext(@NonNull ExpertDetailBean expertDetailBean) {
						if (expertDetailBean.getCode() == 20000) {
							ExpertDetailBean.Info info = expertDetailBean.getData().getInfo();
							page = info.getThis_page();
							totalPage = info.getTotal_page();
							ExpertDetailBean.CommentList[] comment_list = info.getComment_list();
							ArrayList<ExpertDetailBean.CommentList> comments = new ArrayList<>();
							// Copies the array into a list for the adapter.
							for (int i = 0; i < comment_list.length; i++) {
								comments.add(comment_list[i]);
							}
							// Page 1 counts as a fresh load: it refreshes the header, the share
							// data and the video, and it replaces the list. Any other page is
							// appended.
							if (page == 1) {
								//专家头像、点赞数、内容
								Glide.with(activity)
										.load(info.getAvatar())
										.apply(RequestOptions.bitmapTransform(new CircleCrop()))
										.into(iv);
								ivZan.setSelected(info.getIs_good() == 1);
								zanNumber.setText(info.getGood_count());
								name.setText(info.getName());



								share_content = info.getShare_content();
								share_title = info.getShare_title();
								share_icon = info.getShare_icon();

								// Off Wi-Fi the url is still stored, so the video starts on the
								// next onResume instead of now.
								if (!TextUtils.isEmpty(info.getVideo())) {
									url = info.getVideo();

									if (isWifi(ctx)) {
										play();
									}
								}
								sampleWineDetailAdapter.setNewData(comments);
							} else {
								sampleWineDetailAdapter.addData(comments);
							}
							sampleWineDetailAdapter.loadMoreComplete();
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
	 * Returns true only when an active network exists and its type is Wi-Fi. With no active
	 * network it returns false.
	 */
	private static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}


	/**
	 * Playback needs the surface, so the callback attaches the display once the surface is
	 * created. setKeepScreenOn stops the screen from sleeping while the surface is shown.
	 */
	private void initVideo() {
		mediaPlayer = new MediaPlayer();
		holder = sv.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		sv.getHolder().setKeepScreenOn(true);
		sv.getHolder().addCallback(callback);
	}

	//播放
	public void play() {
		try {
			// reset returns the player to idle from any state, including stopped, so play() can be
			// called repeatedly. The data source has to be set again after it.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			Uri uri = Uri.parse(url);
			mediaPlayer.setDataSource(this, uri);
			// Prepares off the main thread, and playback starts once the source is ready.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
					mediaPlayer.setLooping(true);
					// A position of 0 means nothing was saved, so no seek is made.
					if (currentPosition != 0) {
						mediaPlayer.seekTo(currentPosition);
					}
				}
			});
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * surfaceCreated attaches the display. surfaceDestroyed stops a playing video, which leaves
	 * the player stopped until play() resets it.
	 */
	private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (mediaPlayer != null)
				mediaPlayer.setDisplay(sv.getHolder());
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
								   int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mediaPlayer != null)
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
		}
	};


	@Override
	protected void setEvent() {
		// Runs on every layout pass and estimates the keyboard height from the visible frame. For
		// example, a 1920 px root, r.bottom 1100 and a 120 px navigation bar give 700, which
		// becomes the input bar's bottom margin. With the keyboard hidden, r.bottom 1800 gives 0.
		tvData.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				/**
				 * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
				 * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
				 */
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				//获取屏幕的高度
				int screenHeight = getWindow().getDecorView().getRootView().getHeight();
				//计算软键盘的高度（扣除虚拟按键的高度）
				int heightDifference = screenHeight - r.bottom - navigationBarHeight;

				liftInputBar(heightDifference);

			}
		});
	}

	/**
	 * Lifts the input bar above the keyboard. The new params keep only full width, wrap height and
	 * bottom alignment, so other rules from the layout file are replaced.
	 */
	public void liftInputBar(int heightDifference) {
		// New params ask for another layout, so they are set only when the margin changes.
		if (((RelativeLayout.LayoutParams) itLayout.getLayoutParams()).bottomMargin == heightDifference) {
			return;
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = heightDifference;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		itLayout.setLayoutParams(layoutParams);
	}

	@OnClick({R.id.btn_back, R.id.btn_share, R.id.btn_zan,R.id.btn_release})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_share:
				popShare();
				break;
			case R.id.btn_zan:
				good();
				break;
			case R.id.btn_release:
				// Empty text sends nothing. The keyboard is hidden as soon as the request is sent,
				// before the reply arrives.
				if (!TextUtils.isEmpty(tvData.getText().toString())) {
					comment();
					hideInput();
				}
				break;
		}
	}

	/**
	 * Inflates a fresh popup at the top of the content root and dims the window to half opacity
	 * until it is dismissed. The four buttons map to share types 1 to 4 in userShare.
	 */
	private void popShare() {
		View popView = LayoutInflater.from(activity).inflate(R.layout.pop_p13, null);
		popShareWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置外部可点击
		popShareWindow.setOutsideTouchable(true);
		//设置可触摸
		popShareWindow.setTouchable(true);
		//设置动画
		popShareWindow.setAnimationStyle(R.style.AnimPushTop);
		//设置透明背景
		popShareWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		popShareWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
		changeWindowAlfa(0.5f);
		popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				changeWindowAlfa(1.0f);
			}
		});
		popView.findViewById(R.id.pop_weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userShare(1);
			}
		});
		popView.findViewById(R.id.pop_pengyouquan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userShare(2);
			}
		});
		popView.findViewById(R.id.pop_QQ).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userShare(3);
			}
		});
		popView.findViewById(R.id.pop_qq2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userShare(4);
			}
		});
	}


	/**
	 * Asks the server for share links, then shares according to type. Type 1 is a WeChat mini
	 * program built from wechat_url and wechat_id. Types 2, 3 and 4 send the web url to WeChat
	 * Moments, QQ and QZone. The popup closes only on success.
	 */
	private void userShare(final int type) {
		ApiStore.createApi(ApiService.class)
				.user_share(ConstantUtil.TOKEN, "android", "5", id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UserShareBean>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {
						disposables.add(d);
					}

					@Override
					public void onNext(@NonNull UserShareBean userShareBean) {
						if (userShareBean.getCode() == 20000) {
							// Saves the position because sharing may send the activity to onStop.
							// onResume's play() then seeks back to it.
							currentPosition = mediaPlayer.getCurrentPosition();
							// This local url shadows the video url field and does not change it.
							String url = userShareBean.getData().getUrl();
							String wechat_url = userShareBean.getData().getWechat_url();
							String wechat_id = userShareBean.getData().getWechat_id();
							ShareAction shareAction = new ShareAction(activity);
							switch (type) {
								case 1:
									UMMin umMin = new UMMin(wechat_url);
									umMin.setTitle(share_title);	                            //标题
									umMin.setThumb(new UMImage(activity, share_icon));	    //缩略图
									umMin.setDescription(share_content);						//描述
									umMin.setPath(wechat_url);										//小程序路径
									umMin.setUserName(wechat_id);									//小程序原始id
									shareAction.withMedia(umMin)
											.setPlatform(SHARE_MEDIA.WEIXIN)
											.setCallback(shareListener)
											.share();
									popShareWindow.dismiss();
									break;
								case 2:
									UMWeb web1 = new UMWeb(url);
									web1.setTitle(share_title);//标题
									web1.setThumb(new UMImage(activity, share_icon));  //缩略图
									web1.setDescription(share_content);//描述
									shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
											.withMedia(web1)
											.setCallback(shareListener).share();
									popShareWindow.dismiss();
									break;
								case 3:
									UMWeb web2 = new UMWeb(url);
									web2.setTitle(share_title);//标题
									web2.setThumb(new UMImage(activity, share_icon));  //缩略图
									web2.setDescription(share_content);//描述
									shareAction.setPlatform(SHARE_MEDIA.QQ)
											.withMedia(web2)
											.setCallback(shareListener).share();
									popShareWindow.dismiss();
									break;
								case 4:
									UMWeb web3 = new UMWeb(url);
									web3.setTitle(share_title);//标题
									web3.setThumb(new UMImage(activity, share_icon));  //缩略图
									web3.setDescription(share_content);//描述
									shareAction.setPlatform(SHARE_MEDIA.QZONE)
											.withMedia(web3)
											.setCallback(shareListener).share();
									popShareWindow.dismiss();
									break;
							}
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
	 * Reports the outcome of a share as a toast.
	 */
	final UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(activity, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(activity, "取消分享", Toast.LENGTH_LONG).show();
		}
	};


	/**
	 * 设置添加屏幕的背景透明度
	 */
	void changeWindowAlfa(float bgAlpha) {
		// Sets the whole window's alpha: 0.5 while the share popup is open and 1.0 after it
		// closes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}


	/**
	 * 隐藏键盘
	 */
	protected void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// peekDecorView returns null if the decor has not been created yet, and then nothing is
		// hidden.
		View v = getWindow().peekDecorView();
		if (null != v) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * 喜欢
	 *
	 */
	private void good() {
		// Toggles the like state locally instead of reloading. Example: the text "12" becomes "13"
		// when the icon becomes selected and "11" when it is cleared. An empty count text is left
		// alone. Otherwise the text must parse as an integer.
		ApiStore.createApi(ApiService.class)
				.good(ConstantUtil.TOKEN, "android", "2",id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseBean>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {

					}

					@Override
					public void onNext(@NonNull BaseBean baseBean) {
						if (baseBean.getCode() == 20000) {
							ivZan.setSelected(!ivZan.isSelected());
							if (!TextUtils.isEmpty(zanNumber.getText().toString())) {
								zanNumber.setText(ivZan.isSelected() ? String.valueOf(Integer.valueOf(zanNumber.getText().toString()) + 1) : String.valueOf(Integer.valueOf(zanNumber.getText().toString()) - 1));
							}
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
	 * Posts the input text for sort and id. The server's message is shown whatever the code.
	 */
	private void comment() {
		ApiStore.createApi(ApiService.class)
				.comment(ConstantUtil.TOKEN, "android", sort, id, tvData.getText().toString())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseBean>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {
						disposables.add(d);
					}

					@Override
					public void onNext(@NonNull BaseBean baseBean) {
						if (baseBean.getCode() == 20000) {
							sampleWineDetailAdapter.loadMoreComplete();
							// Reloads from the same starting page as initData. A page-1 reply
							// replaces the list and, on Wi-Fi, calls play() again, which resets
							// the video to currentPosition.
							page = 0;
							expertDetail(page);
							tvData.setText("");
						}
						ToastUtil.show(activity, baseBean.getMsg());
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
	protected void onStop() {
		//暂停
		mediaPlayer.pause();
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Because play() resets the player, playback restarts at currentPosition, which stays 0
		// unless a share saved a position.
		if (!mediaPlayer.isPlaying()) {
			if (!TextUtils.isEmpty(url)) {
				play();
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposes pending requests so their replies cannot reach views after destruction.
		// good()'s request is not in this set.
		disposables.clear();
		// Set to null so the surface callback's null check skips the released player.
		mediaPlayer.release();
		mediaPlayer = null;
	}
}
