/*
 * Declares the HTTP endpoints the app calls through Retrofit; every method is a POST whose
 * relative path is resolved against the base URL of the Retrofit instance that builds this
 * interface. Most calls send the token in the XX-Token header and the client kind in
 * XX-Device-Type, then pass their arguments as form fields. One call sends a raw request body and
 * one uploads a multipart file. Methods returning Observable or Flowable send nothing until
 * subscribed, and each subscription issues a fresh request. Replies are turned into the bean types
 * by whatever converter that Retrofit instance registers.
 */
package com.welrolor.winesbook.model;

import com.welrolor.winesbook.adapter.CommentDetailBean;
import com.welrolor.winesbook.adapter.NewListBean;
import com.welrolor.winesbook.adapter.RecDetailBean;
import com.welrolor.winesbook.adapter.RecListBean;
import com.welrolor.winesbook.data.About;
import com.welrolor.winesbook.data.ArticleDetailBean;
import com.welrolor.winesbook.data.ArticleListBean;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.BaseResp;
import com.welrolor.winesbook.data.BindMobileBean;
import com.welrolor.winesbook.data.BrandBean;
import com.welrolor.winesbook.data.CommentImagesBean;
import com.welrolor.winesbook.data.CommentListBean;
import com.welrolor.winesbook.data.CommentVideoBean;
import com.welrolor.winesbook.data.ConcernCompanyBean;
import com.welrolor.winesbook.data.ConcernWinemakerBean;
import com.welrolor.winesbook.data.DetailBean;
import com.welrolor.winesbook.data.EnterpriseBean;
import com.welrolor.winesbook.data.ExpertDetailBean;
import com.welrolor.winesbook.data.ExpertListBean;
import com.welrolor.winesbook.data.FavoriteBrandBean;
import com.welrolor.winesbook.data.FavoriteWineBean;
import com.welrolor.winesbook.data.FavoriteWineRecBean;
import com.welrolor.winesbook.data.Filter;
import com.welrolor.winesbook.data.FilterBean;
import com.welrolor.winesbook.data.FindIndexBean;
import com.welrolor.winesbook.data.GetCiity;
import com.welrolor.winesbook.data.GetCodeBean;
import com.welrolor.winesbook.data.HistoryArticleBean;
import com.welrolor.winesbook.data.HistoryBrandBean;
import com.welrolor.winesbook.data.HistoryCompanyBean;
import com.welrolor.winesbook.data.HistoryWineBean;
import com.welrolor.winesbook.data.HistoryrEecBean;
import com.welrolor.winesbook.data.HistoryrExpertBean;
import com.welrolor.winesbook.data.HistoryrMasterBean;
import com.welrolor.winesbook.data.Index;
import com.welrolor.winesbook.data.IndexBean;
import com.welrolor.winesbook.data.IndexDataBean;
import com.welrolor.winesbook.data.LoginPasswordBean;
import com.welrolor.winesbook.data.MasterDetailBean;
import com.welrolor.winesbook.data.MasterListBean;
import com.welrolor.winesbook.data.MoreBean;
import com.welrolor.winesbook.data.MyCommentBean;
import com.welrolor.winesbook.data.MyMessageBean;
import com.welrolor.winesbook.data.OneBean;
import com.welrolor.winesbook.data.Protocol;
import com.welrolor.winesbook.data.ScanBean;
import com.welrolor.winesbook.data.SearchBean;
import com.welrolor.winesbook.data.SearchDefaultBean;
import com.welrolor.winesbook.data.SearchRecommendBean;
import com.welrolor.winesbook.data.SetPasswordBean;
import com.welrolor.winesbook.data.SqliteBean;
import com.welrolor.winesbook.data.SqliteDataBean;
import com.welrolor.winesbook.data.TagListBean;
import com.welrolor.winesbook.data.ThirdUserBean;
import com.welrolor.winesbook.data.UserBindBean;
import com.welrolor.winesbook.data.UserIndexBean;
import com.welrolor.winesbook.data.UserScoreBean;
import com.welrolor.winesbook.data.UserShareBean;
import com.welrolor.winesbook.data.UserinfoBean;
import com.welrolor.winesbook.data.WineAttrBean;
import com.welrolor.winesbook.data.WineImagesBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {
    /**
     * No headers or fields are declared, so the request goes out with an empty body and without a
     * token; filter() further down is a separate endpoint with its own bean.
     */
    @POST("index/Index/filter")
    Observable<Filter> filters();

    /**
     * Only the token and device type headers are sent; a null header argument is left off the
     * request instead of being sent empty.
     */
    @POST("index/Index/get_city")
    Observable<GetCiity> get_city(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType);

    @POST("index/Wine/wine_attr")
    Observable<WineAttrBean> wine_attr(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType);

    /**
     * Header order here is device type first and token second, the reverse of the other methods,
     * so callers must pass them in that order. This overloads the index method with a RequestBody
     * further down; the two differ in count and types of parameters, so Java always picks one
     * unambiguously. A null field argument is dropped from the form rather than sent as an empty
     * value.
     */
    @FormUrlEncoded
    @POST("index/Index/index")
    Observable<Index> index(@Header("XX-Device-Type") String deviceType, @Header("XX-Token") String token
            , @Field("sort_id") String sort_id, @Field("country") String country
            , @Field("city") String city, @Field("region") String region, @Field("odor_id") String odor_id);

    /**
     * Every profile value is a String, so numbers such as height or weight must already be
     * formatted by the caller. A null argument omits that field from the form, while an empty
     * string sends it with no value.
     */
    @FormUrlEncoded
    @POST("user/Center/set_userinfo")
    Observable<BaseBean> set_userinfo(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType
            , @Field("avatar") String avatar, @Field("user_nickname") String user_nickname
            , @Field("sex") String sex, @Field("birthday") String birthday, @Field("region") String region
            , @Field("sign") String sign, @Field("constellation") String constellation, @Field("height") String height
            , @Field("weight") String weight, @Field("major") String major, @Field("income") String income
            , @Field("interest") String interest);

    /**
     * Header-only fetch whose reply is converted into UserinfoBean.
     */
    @POST("user/Center/get_userinfo")
    Observable<UserinfoBean> get_userinfo(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType);

    /**
     * Header-only request; unlike get_userinfo the reply is typed as UserIndexBean.
     */
    @POST("user/Center/user_index")
    Observable<UserIndexBean> user_index(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType);

    /**
     * page travels as text, so callers convert the page number themselves, for example "1" for the
     * first page; the paged list calls below share this shape.
     */
    @FormUrlEncoded
    @POST("user/Center/my_message")
    Observable<MyMessageBean> my_message(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                         @Field("page") String page);

    /**
     * Same token, device type and page shape as my_message, with a UserScoreBean reply.
     */
    @FormUrlEncoded
    @POST("user/Center/user_score")
    Observable<UserScoreBean> user_score(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                         @Field("page") String page);

    /**
     * Paged list under user/Center; the reply is ConcernWinemakerBean.
     */
    @FormUrlEncoded
    @POST("user/Center/concern_winemaker")
    Observable<ConcernWinemakerBean> concern_winemaker(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                                       @Field("page") String page);

    /**
     * Paged list with the same inputs as concern_winemaker but a ConcernCompanyBean reply.
     */
    @FormUrlEncoded
    @POST("user/Center/concern_company")
    Observable<ConcernCompanyBean> concern_company(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                                   @Field("page") String page);

    /**
     * Paged list; only the path and FavoriteBrandBean reply set it apart from its neighbours.
     */
    @FormUrlEncoded
    @POST("user/Center/favorite_brand")
    Observable<FavoriteBrandBean> favorite_brand(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                                 @Field("page") String page);

    /**
     * Paged list whose reply is FavoriteWineBean.
     */
    @FormUrlEncoded
    @POST("user/Center/favorite_wine ")
    Observable<FavoriteWineBean> favorite_wine(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                               @Field("page") String page);

    /**
     * Paged list whose reply is MyCommentBean.
     */
    @FormUrlEncoded
    @POST("user/Center/my_comment")
    Observable<MyCommentBean> my_comment(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                         @Field("page") String page);

    /**
     * Each history_* call from here on takes the same token, device type and page string and
     * differs only in path and reply bean.
     */
    @FormUrlEncoded
    @POST("user/Center/history_wine")
    Observable<HistoryWineBean> history_wine(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                             @Field("page") String page);

    /**
     * History list for brands, paged by the page field.
     */
    @FormUrlEncoded
    @POST("user/Center/history_brand")
    Observable<HistoryBrandBean> history_brand(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                               @Field("page") String page);

    /**
     * History list for companies, paged by the page field.
     */
    @FormUrlEncoded
    @POST("user/Center/history_company")
    Observable<HistoryCompanyBean> history_company(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                                   @Field("page") String page);

    /**
     * History list for the master path; its reply bean is HistoryrMasterBean.
     */
    @FormUrlEncoded
    @POST("user/Center/history_master")
    Observable<HistoryrMasterBean> history_master(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                                  @Field("page") String page);

    /**
     * History list for the expert path; its reply bean is HistoryrExpertBean.
     */
    @FormUrlEncoded
    @POST("user/Center/history_expert")
    Observable<HistoryrExpertBean> history_expert(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                                  @Field("page") String page);

    /**
     * History list for the rec path; its reply bean is HistoryrEecBean.
     */
    @FormUrlEncoded
    @POST("user/Center/history_rec")
    Observable<HistoryrEecBean> history_rec(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                            @Field("page") String page);

    /**
     * History list for articles; the last of the paged history_* calls.
     */
    @FormUrlEncoded
    @POST("user/Center/history_article")
    Observable<HistoryArticleBean> history_article(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                                   @Field("page") String page);

    /**
     * No fields are sent, so the request depends only on the two headers.
     */
    @POST("user/Center/user_bind")
    Observable<UserBindBean> user_bind(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType);

    /**
     * content is a single form field that Retrofit form-encodes, so line breaks and non-ASCII text
     * need no escaping by the caller.
     */
    @FormUrlEncoded
    @POST("user/Center/feedback")
    Observable<BaseBean> feedback(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                  @Field("content") String content);

    /**
     * name is the only field, and the reply is typed as the shared BaseBean.
     */
    @FormUrlEncoded
    @POST("index/Wine/create_tag")
    Observable<BaseBean> create_tag(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                    @Field("name") String name);

    /**
     * type is passed through as given; nothing in this interface restricts its values.
     */
    @FormUrlEncoded
    @POST("user/Center/user_unbind")
    Observable<BaseBean> user_unbind(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                     @Field("type") String type);

    /**
     * The sort and id pair names the item here and again on comment_detail, comment, concern, good
     * and favorite.
     */
    @FormUrlEncoded
    @POST("index/Common/user_share")
    Observable<UserShareBean> user_share(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                         @Field("sort") String sort, @Field("id") String id);

    /**
     * number is sent as text, so any leading zeros in it reach the server unchanged.
     */
    @FormUrlEncoded
    @POST("index/Index/scan")
    Observable<ScanBean> scan(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                              @Field("number") String number);

    /**
     * The Java parameter label is sent under the form name tags. Each element of files becomes its
     * own files[] entry, so a list holding "a" and "b" yields files[]=a&files[]=b before encoding.
     * An empty list adds no files[] entry, and a null list is omitted.
     */
    @FormUrlEncoded
    @POST("index/Wine/create_comment")
    Observable<BaseBean> create_comment(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                        @Field("wine_id") String wine_id, @Field("score") String score,
                                        @Field("tags") String label,
                                        @Field("content") String content, @Field("files[]") ArrayList<String> files,
                                        @Field("position") String position);

    /**
     * Sends only the wine id alongside the headers; the reply is BaseBean.
     */
    @FormUrlEncoded
    @POST("index/Wine/wine_video_view")
    Observable<BaseBean> wine_video_view(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                         @Field("wine_id") String wine_id);

    /**
     * Takes a wine id and returns DetailBean.
     */
    @FormUrlEncoded
    @POST("index/Wine/detail")
    Observable<DetailBean> detail(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                  @Field("wine_id") String wine_id);

    /**
     * Takes a wine id and returns WineImagesBean.
     */
    @FormUrlEncoded
    @POST("index/Wine/wine_images ")
    Observable<WineImagesBean> wine_images(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                           @Field("wine_id") String wine_id);

    /**
     * Combines the sort and id pair with a page string, so one item's comments can be read a page
     * at a time.
     */
    @FormUrlEncoded
    @POST("index/Common/comment_detail ")
    Observable<CommentDetailBean> comment_detail(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                                 @Field("sort") String sort, @Field("id") String id, @Field("page") String page);

    /**
     * Posts content against the item named by sort and id; the reply is BaseBean.
     */
    @FormUrlEncoded
    @POST("index/Common/comment")
    Observable<BaseBean> comment(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                 @Field("sort") String sort, @Field("id") String id, @Field("content") String content);

    /**
     * Every id in the list becomes a separate ids[] field in list order, so for ids "7" and "9"
     * the body is ids[]=7&ids[]=9 before encoding.
     */
    @FormUrlEncoded
    @POST("index/Common/comment_delete")
    Observable<BaseBean> comment_delete(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                        @Field("ids[]") ArrayList<String> ids);

    /**
     * Paged by page for a single wine_id; the reply is CommentVideoBean.
     */
    @FormUrlEncoded
    @POST("index/Wine/comment_video ")
    Observable<CommentVideoBean> comment_video(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                               @Field("wine_id") String wine_id, @Field("page") String page);

    /**
     * Same inputs as comment_video but a CommentListBean reply.
     */
    @FormUrlEncoded
    @POST("index/Wine/comment_list")
    Observable<CommentListBean> comment_list(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                             @Field("wine_id") String wine_id, @Field("page") String page);

    /**
     * No headers at all, so this call can be made without a token.
     */
    @POST("index/Common/protocol")
    Observable<Protocol> protocol();

    /**
     * Like protocol, sent with no headers and no body.
     */
    @POST("index/Common/about")
    Observable<About> about();

    /**
     * Paged list under user/Center with a FavoriteWineRecBean reply.
     */
    @FormUrlEncoded
    @POST("user/Center/favorite_wine_rec")
    Observable<FavoriteWineRecBean> favorite_wine_rec(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                                      @Field("page") String page);

    /**
     * concern, good and favorite share the same sort and id inputs and BaseBean reply and differ
     * only in path.
     */
    @FormUrlEncoded
    @POST("index/Common/concern")
    Observable<BaseBean> concern(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                 @Field("sort") String sort, @Field("id") String id);

    /**
     * Same shape as concern, posted to the good path.
     */
    @FormUrlEncoded
    @POST("index/Common/good")
    Observable<BaseBean> good(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                              @Field("sort") String sort, @Field("id") String id);

    /**
     * Same shape as concern, posted to the favorite path.
     */
    @FormUrlEncoded
    @POST("index/Common/favorite")
    Observable<BaseBean> favorite(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                  @Field("sort") String sort, @Field("id") String id);

    /**
     * Header-less request to index/Filter/filter; distinct from filters() on index/Index/filter.
     */
    @POST("index/Filter/filter")
    Observable<FilterBean> filter();

    /**
     * Header-less request returning MoreBean.
     */
    @POST("index/Filter/more")
    Observable<MoreBean> more();

    /**
     * The Java name is master_detail, but the path sits under Winemaker; it is paged by page.
     */
    @FormUrlEncoded
    @POST("index/Winemaker/detail")
    Observable<MasterDetailBean> master_detail(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                               @Field("id") String id, @Field("page") String page);

    /**
     * Sends only id, with no page field, unlike the other detail calls.
     */
    @FormUrlEncoded
    @POST("index/Brand/detail")
    Observable<BrandBean> BrandDetail(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType, @Field("id") String id);

    /**
     * Paged detail keyed by id, returning ArticleDetailBean.
     */
    @FormUrlEncoded
    @POST("index/Find/article_detail")
    Observable<ArticleDetailBean> article_detail(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                                 @Field("id") String id, @Field("page") String page);

    /**
     * Paged detail keyed by id, returning RecDetailBean.
     */
    @FormUrlEncoded
    @POST("index/Find/rec_detail")
    Observable<RecDetailBean> rec_detail(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                         @Field("id") String id, @Field("page") String page);

    /**
     * The path is index/Company/detail; like BrandDetail it sends id without a page.
     */
    @FormUrlEncoded
    @POST("index/Company/detail")
    Observable<EnterpriseBean> enterpriseDetail(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                                @Field("id") String id);

    /**
     * Paged detail keyed by id, returning ExpertDetailBean.
     */
    @FormUrlEncoded
    @POST("index/Find/expert_detail")
    Observable<ExpertDetailBean> expert_detail(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                               @Field("id") String id, @Field("page") String page);

    /**
     * Paged list under index/Find with a NewListBean reply.
     */
    @FormUrlEncoded
    @POST("index/Find/new_list")
    Observable<NewListBean> new_list(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                     @Field("page") String page);

    /**
     * Adds category_id to the page, so each category is paged separately.
     */
    @FormUrlEncoded
    @POST("index/Find/article_list")
    Observable<ArticleListBean> article_list(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                             @Field("category_id") String category_id, @Field("page") String page);

    /**
     * Paged list under index/Find with a RecListBean reply.
     */
    @FormUrlEncoded
    @POST("index/Find/rec_list")
    Observable<RecListBean> rec_list(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                     @Field("page") String page);

    /**
     * Paged list under index/Find with a MasterListBean reply.
     */
    @FormUrlEncoded
    @POST("index/Find/master_list")
    Observable<MasterListBean> master_list(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                           @Field("page") String page);

    /**
     * Paged list under index/Find with an ExpertListBean reply.
     */
    @FormUrlEncoded
    @POST("index/Find/expert_list")
    Observable<ExpertListBean> expert_list(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                           @Field("page") String page);

    /**
     * status, id and page go in one form to index/Brand/index, a path separate from both index
     * overloads.
     */
    @FormUrlEncoded
    @POST("index/Brand/index")
    Observable<IndexBean> BrandIndex(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                     @Field("status") String status, @Field("id") String id, @Field("page") String page);

    /**
     * Sends sort and keyword without a page field.
     */
    @FormUrlEncoded
    @POST("index/Index/search_recommend")
    Observable<SearchRecommendBean> search_recommend(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                                     @Field("sort") String sort, @Field("keyword") String keyword);


    /**
     * Same sort and keyword as search_recommend plus a page string.
     */
    @FormUrlEncoded
    @POST("index/Index/search")
    Observable<SearchBean> search(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                  @Field("sort") String sort, @Field("keyword") String keyword, @Field("page") String page);

    /**
     * Pairs sort with city instead of a keyword.
     */
    @FormUrlEncoded
    @POST("index/Index/search_default")
    Observable<SearchDefaultBean> search_default(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                                 @Field("sort") String sort, @Field("city") String city);


    /**
     * Sends the same five fields as user_third_bind; only the path and the reply type differ.
     */
    @FormUrlEncoded
    @POST("index/Third/third_user")
    Observable<ThirdUserBean> third_user(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                         @Field("type") String type, @Field("nickname") String nickname,
                                         @Field("avatar") String avatar, @Field("sex") String sex,
                                         @Field("openid") String openid);

    /**
     * Carries the token header and the third-party profile fields, and replies with BaseBean.
     */
    @FormUrlEncoded
    @POST("user/Center/user_third_bind ")
    Observable<BaseBean> user_third_bind(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                         @Field("type") String type, @Field("nickname") String nickname,
                                         @Field("avatar") String avatar, @Field("sex") String sex,
                                         @Field("openid") String openid);

    /**
     * No token header: only the device type goes with the mobile number and verification code.
     */
    @FormUrlEncoded
    @POST("user/Profile/bind_mobile")
    Observable<BindMobileBean> bind_mobile(@Header("XX-Device-Type") String deviceType,
                                           @Field("mobile") String mobile, @Field("verification_code") String verification_code);

    /**
     * The reply is typed as GetCodeBean, the same bean as getCode and getCodeS.
     */
    @FormUrlEncoded
    @POST("user/Profile/forget_password")
    Observable<GetCodeBean> forget_password(@Header("XX-Device-Type") String deviceType,
                                            @Field("mobile") String mobile);


    /**
     * Sends no token; mobile and password are plain form fields in the body, so transport
     * protection depends on the base URL's scheme.
     */
    @FormUrlEncoded
    @POST("user/Profile/login_password")
    Observable<LoginPasswordBean> login_password(@Header("XX-Device-Type") String deviceType,
                                                 @Field("mobile") String mobile, @Field("password") String password);

    /**
     * Unlike login_password this carries the token header and sends only the new password.
     */
    @FormUrlEncoded
    @POST("user/Profile/set_password")
    Observable<SetPasswordBean> set_password(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                             @Field("password") String password);

    /**
     * Sends no token; mobile, verification code and new password travel in one form.
     */
    @FormUrlEncoded
    @POST("user/Profile/reset_password")
    Observable<BaseBean> reset_password(@Header("XX-Device-Type") String deviceType,
                                                    @Field("mobile") String mobile, @Field("verification_code") String verification_code,
                                                    @Field("password") String password);

    /**
     * Unlike bind_mobile this sends the token header, and the reply is BaseBean.
     */
    @FormUrlEncoded
    @POST("user/Profile/bind_new_mobile")
    Observable<BaseBean> bind_new_mobile(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                               @Field("mobile") String mobile, @Field("verification_code") String verification_code);

    /**
     * Sends no headers at all, not even the device type; mobile is the only field.
     */
    @FormUrlEncoded
    @POST("user/Profile/getCode")
    Observable<GetCodeBean> getCode(@Field("mobile") String mobile
    );

    /**
     * Unlike getCode it carries both headers and replies with BaseBean.
     */
    @FormUrlEncoded
    @POST("user/Profile/getNewCode")
    Observable<BaseBean> getNewCode(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                                    @Field("mobile") String mobile
    );

    /**
     * Takes the same single field as getCode, under index/Third instead of user/Profile.
     */
    @FormUrlEncoded
    @POST("index/Third/getCode")
    Observable<GetCodeBean> getCodeS(@Field("mobile") String mobile
    );

    /**
     * The reply is BaseResp parameterised with Object, so its payload stays untyped and callers
     * must cast whatever the converter produces.
     */
    @FormUrlEncoded
    @POST("index/Third/bind_mobile")
    Observable<BaseResp<Object>> bind_mobileS(@Header("XX-Device-Type") String deviceType,
                                              @Field("mobile") String mobile,
                                              @Field("verification_code") String verification_code,
                                              @Field("type") String type,
                                              @Field("openid") String openId
    );


    /**
     * Only the device type header is sent, with an empty body.
     */
    @POST("index/Index/sqlite")
    Observable<SqliteBean> sqlite(@Header("XX-Device-Type") String deviceType);

    /**
     * timestamp is passed as text, in whatever format the caller supplies.
     */
    @FormUrlEncoded
    @POST("index/Index/sqlite_updateData ")
    Observable<SqliteDataBean> sqlite_updateData(@Header("XX-Device-Type") String deviceType,
                                                 @Field("timestamp") String timestamp);


    @POST("index/Filter/index/json")
    Observable<IndexDataBean> index(@Header("XX-Token")String token, @Header("XX-Device-Type") String deviceType, @Body RequestBody body);

    /**
     * Header-only request returning TagListBean.
     */
    @POST("index/Wine/tag_list")
    Observable<TagListBean> tag_list(@Header("XX-Token")String token, @Header("XX-Device-Type") String deviceType);

    /**
     * Identifies a comment by both the wine id and the comment id.
     */
    @FormUrlEncoded
    @POST("index/Wine/comment_video_view")
    Observable<BaseBean> comment_video_view(@Header("XX-Token")String token, @Header("XX-Device-Type") String deviceType,
                                                      @Field("wine_id")String wineId,@Field("comment_id")String comment_id);


    //进入发现页面
    @POST("index/Find/index")
    Observable<FindIndexBean>FindIndex(@Header("XX-Token")String token, @Header("XX-Device-Type") String deviceType);

    /**
     * Takes a wine id and returns CommentImagesBean.
     */
    @FormUrlEncoded
    @POST("index/Wine/comment_images")
    Observable<CommentImagesBean>comment_images(@Header("XX-Token")String token, @Header("XX-Device-Type") String deviceType, @Field("wine_id")String wineid);

    /**
     * Returns Flowable rather than Observable. Each list element becomes its own attr_array[]
     * entry in iteration order, so the order of the ArrayList is the order the server receives.
     */
    @FormUrlEncoded
    @POST("index/Wine/change_attr_order")
    Flowable<BaseBean>change_attr_order(@Header("XX-Token")String token, @Header("XX-Device-Type") String deviceType, @Field("attr_array[]")ArrayList<String> list);

    @Multipart
    @POST("user/upload/one")
    Call<OneBean> one(@Header("XX-Token") String token, @Header("XX-Device-Type") String deviceType,
                             @Part MultipartBody.Part file);

}
