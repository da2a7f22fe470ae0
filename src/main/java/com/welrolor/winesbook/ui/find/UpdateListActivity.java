/*
 * Shows a paged list of articles for the id passed in the launching intent, and lets each row be
 * liked, commented on or shared. initData loads page one, and each later load-more asks for the
 * page after the one the server last reported, until it reports the last page. Like and share taps
 * first call the server, and they only update the row or open the share sheet when it answers code
 * 20000. While the share popup shows, the window is dimmed and the next tap on a row only closes
 * the popup.
 */
package com.welrolor.winesbook.ui.find;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.UpDataAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.ArticleListBean;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.UserShareBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.EvaluateActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.JumpUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class UpdateListActivity extends BaseActivity {
	@BindView(R.id.btn_back)
	RelativeLayout btnBack;
	@BindView(R.id.title_name)
	TextView titleName;
	@BindView(R.id.rv)
	RecyclerView rv;
	/**
	 * Source id read from the intent extras in initData, before the first request, and sent with
	 * every article_list call.
	 */
	String id;
	UpDataAdapter upDataAdapter;
	/**
	 * The list handed to the adapter when it is created; later pages reach the adapter through
	 * setNewData and addData rather than through this field.
	 */
	ArrayList<ArticleListBean.List> list = new ArrayList<>();
	/**
	 * Page number the server last reported as this_page; it is 0 before any successful load, so
	 * the first request asks for page 1.
	 */
	int page;
	/**
	 * Last page number from the server; while it is still 0, as when the first load failed, a
	 * load-more ends at once because 0 < 0 is false.
	 */
	int totalPage;
	/**
	 * Newest share popup, or null before any; both click listeners check it so that a tap while it
	 * shows only closes it.
	 */
	PopupWindow popShareWindow;
	/**
	 * Shows a toast with the outcome of a share; the start of a share gives no message.
	 */
	final UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}
		
		@Override
		public void onResult(SHARE_MEDIA share_media) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			Toast.makeText(activity, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			Toast.makeText(activity, "取消分享", Toast.LENGTH_LONG).show();
		}
	};
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_up;
	}
	
	/**
	 * The adapter is created here, so setEvent and any reply to article_list need this to have run
	 * first.
	 */
	@Override
	protected void initView() {
		setBarBiack(true);
		rv.setLayoutManager(new LinearLayoutManager(this));
		upDataAdapter = new UpDataAdapter(R.layout.item_up, list, activity);
		rv.setAdapter(upDataAdapter);
	}
	
	@Override
	protected void initData() {
		// Only the "id" extra is read from the intent.
		id = getIntent().getExtras().getString("id");
		// page is still 0 here, so this requests page "1".
		article_list(page);
	}
	
	/**
	 * The parameter shadows the field and holds the last loaded page; the request sends page + 1,
	 * so page 2 asks for "3". The reply is handled on the main thread, where the adapter may be
	 * touched.
	 */
	private void article_list(int page) {
		ApiStore.createApi(ApiService.class)
				.article_list(ConstantUtil.TOKEN, "android", id, String.valueOf(page + 1))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ArticleListBean>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {
					
					}
					
					@Override
					public void onNext(@NonNull ArticleListBean articleListBean) {
						// Only code 20000 changes the list; any other code, or an error, fails the
						// load-more, so a tap on the footer asks for the same page again.
						if (articleListBean.getCode() == 20000) {
							// The field takes the server's page number rather than page + 1, so
							// the next load-more continues from what the server returned.
							UpdateListActivity.this.page = articleListBean.getData().getThis_page();
							totalPage = articleListBean.getData().getTotal_page();
							ArticleListBean.List[] array = articleListBean.getData().getList();
							// Copies the response array into a new list, the form the adapter
							// takes.
							ArrayList<ArticleListBean.List> lists = new ArrayList<>();
							for (int i = 0; i < array.length; i++) {
								lists.add(array[i]);
							}
							// Page 1 replaces the adapter data, so a load from the start does not
							// append rows a second time; later pages are appended.
							if (UpdateListActivity.this.page == 1) {
								upDataAdapter.setNewData(lists);
							} else {
								upDataAdapter.addData(lists);
							}
							upDataAdapter.loadMoreComplete();
						} else {
							upDataAdapter.loadMoreFail();
						}
					}
					
					@Override
					public void onError(@NonNull Throwable e) {
						upDataAdapter.loadMoreFail();
					}
					
					@Override
					public void onComplete() {
					
					}
				});
	}
	
	@Override
	protected void setEvent() {
		// Runs when the list scrolls to its end. With page 2 of 3 it requests page 3; with page 3
		// of 3 it marks the end, so the footer stops asking.
		upDataAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				
				if (page < totalPage) {
					article_list(page);
				} else {
					upDataAdapter.loadMoreEnd();
				}
			}
		}, rv);
		upDataAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// While the share popup shows, a tap on any child button only closes it and no
				// action runs.
				if (popShareWindow != null && popShareWindow.isShowing()) {
					popShareWindow.dismiss();
				} else {
					switch (view.getId()) {
						case R.id.btn_comment:
				/*去评论*/
							Bundle b = new Bundle();
							// The row's id and a fixed sort of "4" are passed to EvaluateActivity.
							b.putString("id", upDataAdapter.getData().get(position).getId());
							b.putString("sort", "4");
							JumpUtil.overlay(activity, EvaluateActivity.class, b);
							break;
						case R.id.btn_fabulous:
							good(position);
							break;
						case R.id.btn_forward:
				/*去分享*/
							popShare(position);
							break;
					}
				}
			}
		});
		// Tapping a row opens UpDateActivity with the article id and its share content, icon and
		// title.
		upDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (popShareWindow != null && popShareWindow.isShowing()) {
					popShareWindow.dismiss();
				} else {
					Bundle b = new Bundle();
					b.putString("id", upDataAdapter.getItem(position).getId());
					b.putString("share_content", upDataAdapter.getItem(position).getShare_content());
					b.putString("share_icon", upDataAdapter.getItem(position).getShare_icon());
					b.putString("share_title", upDataAdapter.getItem(position).getShare_title());
					JumpUtil.overlay(activity, UpDateActivity.class, b);
				}
		/*去资讯详情*/
			}
		});
	}
	
	/**
	 * Sets the alpha of the whole window: 0.5 while the share popup shows and 1 after.
	 * FLAG_DIM_BEHIND is added on every call and is not cleared here.
	 */
	void changeWindowAlfa(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}
	
	/**
	 * Each call inflates a new popup and replaces popShareWindow, so the field points at the
	 * latest one. The four buttons map to share types 1 to 4, which userShare handles.
	 */
	private void popShare(final int position) {
		View contentView = LayoutInflater.from(activity)
				.inflate(R.layout.pop_p13, null);
		popShareWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Outside touch, together with the background drawable, lets a tap outside close the
		// popup, and the dismiss listener then restores the alpha.
		popShareWindow.setOutsideTouchable(true);
		popShareWindow.setTouchable(true);
		popShareWindow.setAnimationStyle(R.style.AnimPushTop);
		popShareWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		// Anchors on the first child of the content view, so the popup appears at the top of the
		// activity's own layout.
		View rootView = ((ViewGroup) UpdateListActivity.this.findViewById(android.R.id.content)).getChildAt(0);
		popShareWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
		changeWindowAlfa(0.5f);
		popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				changeWindowAlfa(1f);
			}
		});
		contentView.findViewById(R.id.pop_weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userShare(position, 1);
			}
		});
		contentView.findViewById(R.id.pop_pengyouquan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userShare(position, 2);
			}
		});
		contentView.findViewById(R.id.pop_QQ).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userShare(position, 3);
			}
		});
		contentView.findViewById(R.id.pop_qq2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userShare(position, 4);
			}
		});
	}
	
	/**
	 * Asks the server for share links for the row's article, with a fixed "7" argument, and on
	 * code 20000 shares to the platform chosen by type. Any other code, or an error, leaves the
	 * popup open and shows nothing.
	 */
	private void userShare(int position, int type) {
		ApiStore.createApi(ApiService.class)
				.user_share(ConstantUtil.TOKEN, "android", "7", upDataAdapter.getData().get(position).getId())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UserShareBean>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {
					
					}
					
					@Override
					public void onNext(@NonNull UserShareBean userShareBean) {
						// Title, icon and description come from the row, while the target links
						// come from the reply.
						String share_content = upDataAdapter.getItem(position).getShare_content();
						String share_icon = upDataAdapter.getItem(position).getShare_icon();
						String share_title = upDataAdapter.getItem(position).getShare_title();
						if (userShareBean.getCode() == 20000) {
							String url = userShareBean.getData().getUrl();
							String wechat_url = userShareBean.getData().getWechat_url();
							String wechat_id = userShareBean.getData().getWechat_id();
							ShareAction shareAction = new ShareAction(activity);
							switch (type) {
								case 1:
									// Type 1 sends a WeChat mini program card: wechat_url serves
									// as both the web fallback and the page path, and wechat_id
									// names the program.
									UMMin minprogram = new UMMin(wechat_url);//兼容低版本的网页链接
									minprogram.setTitle(share_title);
									minprogram.setThumb(new UMImage(activity, share_icon));//小程序消息封面图片
									minprogram.setDescription(share_content);//小程序消息描述
									minprogram.setPath(wechat_url);//小程序页面路径
									minprogram.setUserName(wechat_id);
									shareAction
											.withMedia(minprogram)
											.setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
											.setCallback(shareListener)
											.share();
									// Dismissing runs the dismiss listener, which sets the window
									// alpha back to 1.
									popShareWindow.dismiss();
									break;
								case 2:
									// Types 2, 3 and 4 build the same web card from url and differ
									// only in platform: WeChat Moments, QQ and QZone.
									UMWeb web2 = new UMWeb(url);
									web2.setTitle(share_title);//标题
									web2.setThumb(new UMImage(activity, share_icon));  //缩略图
									web2.setDescription(share_content);//描述
									shareAction
											.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
											.withMedia(web2)
											.setCallback(shareListener)
											.share();
									popShareWindow.dismiss();
									break;
								case 3:
									UMWeb web3 = new UMWeb(url);
									web3.setTitle(share_title);//标题
									web3.setThumb(new UMImage(activity, share_icon));  //缩略图
									web3.setDescription(share_content);//描述
									shareAction
											.setPlatform(SHARE_MEDIA.QQ)//传入平台
											.withMedia(web3)
											.setCallback(shareListener)
											.share();
									popShareWindow.dismiss();
									break;
								case 4:
									UMWeb web4 = new UMWeb(url);
									web4.setTitle(share_title);//标题
									web4.setThumb(new UMImage(activity, share_icon));  //缩略图
									web4.setDescription(share_content);//描述
									shareAction
											.setPlatform(SHARE_MEDIA.QZONE)//传入平台
											.withMedia(web4)
											.setCallback(shareListener)
											.share();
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
	 * Toggles the like on one row by sending the row's id with a fixed "4", and changes the row
	 * only if the server answers 20000. An error leaves the row unchanged.
	 */
	private void good(final int position) {
		String id = upDataAdapter.getData().get(position).getId();
		ApiStore.createApi(ApiService.class)
				.good(ConstantUtil.TOKEN, "android", "4", id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseBean>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {
					
					}
					
					@Override
					public void onNext(@NonNull BaseBean baseBean) {
						if (baseBean.getCode() == 20000) {
							ArticleListBean.List item = upDataAdapter.getData().get(position);
							// The count is adjusted using the like state from before the toggle
							// below, so this must run first. If liked, the tap removes a like
							// (5 becomes 4); otherwise it adds one (5 becomes 6).
							if (!TextUtils.isEmpty(item.getGood_count())) {
								Integer count = Integer.valueOf(item.getGood_count());
								item.setGood_count(item.getIs_good() == 1 ? String.valueOf(count - 1) : String.valueOf(count + 1));
							}
							// The like still flips when the count is empty; only the number
							// is skipped.
							item.setIs_good(item.getIs_good() == 1 ? 0 : 1);
							// The row binds again from the item, now or when it is scrolled back.
							upDataAdapter.notifyItemChanged(position);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}
}
