/*
 * Declares the Retrofit service contract for the game client's backend. Each method maps one HTTP
 * endpoint, resolved against the base URL set where the interface is built, to an RxJava
 * Observable of a typed response wrapper (ObjectBean, ArrayBean, BatchArrayBean or EmptyDataBean).
 * No request is made until an Observable is subscribed, and each subscription sends its own
 * request. The calls cover login and user info, home and game lists, ad and module exposure
 * reports, tasks and sign-in, red packets, and cash withdrawal. Many calls pass the session token
 * explicitly as a query or form field, while others send no token parameter at all.
 */
package com.lantero.game.net;

import com.lantero.game.data.bean.AdPositionBean;
import com.lantero.game.data.bean.ArrayBean;
import com.lantero.game.data.bean.BaoQuTokenBean;
import com.lantero.game.data.bean.BatchArrayBean;
import com.lantero.game.data.bean.ContactBean;
import com.lantero.game.data.bean.EmptyDataBean;
import com.lantero.game.data.bean.FeedbackBean;
import com.lantero.game.data.bean.GameBean;
import com.lantero.game.data.bean.GameRewardBean;
import com.lantero.game.data.bean.GameTaskBean;
import com.lantero.game.data.bean.HomeGameListBean;
import com.lantero.game.data.bean.HomeSignBean;
import com.lantero.game.data.bean.HomeTaskBean;
import com.lantero.game.data.bean.InviteInfoBean;
import com.lantero.game.data.bean.JumpBean;
import com.lantero.game.data.bean.LoginBean;
import com.lantero.game.data.bean.MessageBean;
import com.lantero.game.data.bean.NewUserRedPacketBean;
import com.lantero.game.data.bean.ObjectBean;
import com.lantero.game.data.bean.OpenRedPacket;
import com.lantero.game.data.bean.PublicBean;
import com.lantero.game.data.bean.RedPacket;
import com.lantero.game.data.bean.RedPacketRainReward;
import com.lantero.game.data.bean.RedPacketStatus;
import com.lantero.game.data.bean.SignBean;
import com.lantero.game.data.bean.TaskCommitBean;
import com.lantero.game.data.bean.UpdateInfo;
import com.lantero.game.data.bean.UserBean;
import com.lantero.game.data.bean.VideoMultipleBean;
import com.lantero.game.data.bean.Wealth;
import com.lantero.game.data.bean.WithdrawConfig;
import com.lantero.game.data.bean.WithdrawConfigBean;
import com.lantero.game.data.bean.WithdrawMissionBean;
import com.lantero.game.data.bean.user.RecordBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface APIs {

    /**
     * A POST with no body whose reply wraps a single JumpBean.
     */
    @POST("apk/start")
    Observable<ObjectBean<JumpBean>> startJumpPage();

    @POST("trigger/start")
    Observable<EmptyDataBean> appStart();

    @POST
    Observable<ObjectBean<LoginBean>> createUser(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<ObjectBean<UserBean>> getUserInfo(@Url String url,@Field("token") String token);

    @FormUrlEncoded
    @POST
    Observable<ObjectBean<LoginBean>> getWechatUserInfo(@Url String url, @Field("code") String token);

    /**
     * This overload also sends token and a force flag. The boxed Integer lets a caller pass null,
     * and Retrofit then leaves that field out of the form body.
     */
    @FormUrlEncoded
    @POST()
    Observable<ObjectBean<LoginBean>> getWechatUserInfo(@Url String url,@Field("token") String token, @Field("code") String platCode, @Field("force") Integer forceReplace);

    @GET("apk/module/list/task")
    Observable<ArrayBean<HomeTaskBean>> getHomeTask(@Query("token") String token);

    @GET("apk/module/list/game")
    Observable<ArrayBean<HomeGameListBean>> homeGameList(@Query("token") String token);

    @GET("apk/module/list/recommend")
    Observable<ArrayBean<HomeGameListBean>> recommendGameList();

    @GET("wealth/exchange")
    Observable<ObjectBean<Wealth>> coinToMoney(@Query("token") String token,@Query("cash") String cash);

    /**
     * Because photos is a List, Retrofit repeats the image[] key once for each element, so an
     * empty list sends no image entries.
     */
    @FormUrlEncoded
    @POST("response/add")
    Observable<ObjectBean<PublicBean>> commitFeedback(@Field("token") String token,
                                                      @Field("content") String content,
                                                      @Field("response_category_id") int fbType,
                                                      @Field("qq") String qq,
                                                      @Field("image[]") List<File> photos);

    @GET("apk/module/list/hot-game")
    Observable<ArrayBean<HomeGameListBean>> recommendHotGameList();

    @GET("wealth/enter-red")
    Observable<ObjectBean<EmptyDataBean>> firstGameReward();

    /**
     * gameAdExpose and the next two adExpose overloads all post to ad-spaces/expose/{type}. They
     * differ only in the form fields they send and in whether the reply is parsed as a
     * GameRewardBean or as the empty wrapper.
     */
    @FormUrlEncoded
    @POST("ad-spaces/expose/{type}")
    Observable<ObjectBean<GameRewardBean>> gameAdExpose(@Path("type")String type,@Field("is_game_end") String is_game_end,@Field("ad_id") int id);

    @FormUrlEncoded
    @POST("ad-spaces/expose/{type}")
    Observable<EmptyDataBean> adExpose(@Path("type")String type,@Field("is_game_end") String is_game_end,@Field("ad_id") int id);

    /**
     * Leaves out is_game_end entirely instead of sending it with an empty value.
     */
    @FormUrlEncoded
    @POST("ad-spaces/expose/{type}")
    Observable<EmptyDataBean> adExpose(@Path("type")String type,@Field("ad_id") int id);

    /**
     * Java picks this overload by its four parameters (int, String, String, int), and it posts to
     * a different endpoint, trigger/ad-exposed.
     */
    @FormUrlEncoded
    @POST("trigger/ad-exposed")
    Observable<EmptyDataBean> adExpose(@Field("ad_id") int id,@Field("adsense") String code,@Field("clicked") String banner_name,@Field("ad_space_id") int ad_space_id);


    /**
     * A paged list: code is substituted into the path and URL-encoded, and page is sent in the
     * query string.
     */
    @GET("game/categories/{code}")
    Observable<BatchArrayBean<GameBean>> getClassifyGameList(
            @Path("code") String code,
            @Query("page") int page);

    @GET("categories/list")
    Observable<ArrayBean<PublicBean>> getClassifyMenu();

    @GET("member/play")
    Observable<EmptyDataBean> gamePlayReport(@Query("token") String token,@Query("game_id") int game_id);

    /**
     * All four values go in the query string of a GET, and the reply may carry a GameRewardBean.
     */
    @GET("game-report/playtime")
    Observable<ObjectBean<GameRewardBean>> reportGameTime(@Query("token") String token,@Query("game_id") int game_id,
                                                          @Query("module_id") int module_id,@Query("behavior") String behavior);

    @FormUrlEncoded
    @POST("trigger/view-page")
    Observable<EmptyDataBean> pageView(@Field("page") String page);

    /**
     * The keyword is URL-encoded into the query string along with the page number.
     */
    @GET("game/search")
    Observable<BatchArrayBean<GameBean>> searchGames(@Query("token") String token,
                                                     @Query("keyword") String keyword, @Query("page") int page);

    @FormUrlEncoded
    @POST("sign/sign-in")
    Observable<ObjectBean<SignBean>> signIn(@Field("token") String token);

    @FormUrlEncoded
    @POST("task/receive")
    Observable<ObjectBean<TaskCommitBean>> taskCommit(@Field("token") String token, @Field("task_id") int taskId);


    /**
     * Sends no token field, only the invite code and the task id.
     */
    @FormUrlEncoded
    @POST("invite")
    Observable<ObjectBean<TaskCommitBean>> inviteCode(@Field("invite_code") String code, @Field("task_id") int taskId);

    @GET("game-task/list")
    Observable<BatchArrayBean<GameTaskBean>> getGameTasks(@Query("token") String token,@Query("type") String type);

    @GET("game-task/sub-list")
    Observable<ObjectBean<GameTaskBean>> getGameSubTask(@Query("token") String token,@Query("pid") int pid);

    @FormUrlEncoded
    @POST("message/list")
    Observable<BatchArrayBean<MessageBean>> getMessageList(@Field("token") String token,@Field("page") int page);

    @FormUrlEncoded
    @POST("red-packet/list")
    Observable<ArrayBean<RedPacket>> getRedPacketList(@Field("token") String token);

    /**
     * Needs the red_packet_id of an entry from the red-packet list.
     */
    @FormUrlEncoded
    @POST("red-packet/receive")
    Observable<ObjectBean<OpenRedPacket>> openRedPacket(@Field("token")String token, @Field("red_packet_id")int id);

    @FormUrlEncoded
    @POST("red-packet/status")
    Observable<ObjectBean<RedPacketStatus>> getRedPacketStatus(@Field("token")String token);

    @GET("rain-red-pack/send-price")
    Observable<ObjectBean<RedPacketRainReward>> getRedPacketRainReward();


    @FormUrlEncoded
    @POST("invite-info")
    Observable<ObjectBean<InviteInfoBean>> inviteInfo(@Field("token") String token);


    @GET("game/ranklist/{type}")
    Observable<BatchArrayBean<GameBean>> getGameRank(@Path("type") String type, @Query("page") int page);


    @GET("member/recent/play")
    Observable<BatchArrayBean<GameBean>> getPlayHistory(@Query("token") String token, @Query("page") int page);


    /**
     * Retrofit expands the array into one game_id[] pair per element, so {3, 7} becomes
     * game_id[]=3&game_id[]=7 with the brackets percent-encoded. Null elements are skipped, and
     * the reply data is left untyped as Object.
     */
    @GET("member/play/ignore")
    Observable<ObjectBean<Object>> deletePlayHistory(@Query("token") String token, @Query("game_id[]") Integer[] game_ids);
    /**
     * 提现记录
     */
    @FormUrlEncoded
    @POST("wealth/draw-cash/logs")
    Observable<BatchArrayBean<RecordBean>> getWithdrawRecordList(@Field("token") String token,@Field("page") int page);

    /**
     * 收益明细
     */
    @FormUrlEncoded
    @POST("wealth/logs/{currency}")
    Observable<BatchArrayBean<RecordBean>> getRecordList(@Path("currency") String currency,@Field("token") String token,@Field("page") int page);

    /**
     * 提现配置
     */
    @GET("wealth/draw-cash/config")
    Observable<ObjectBean<WithdrawConfig>> withdrawConfig(@Query("token") String token);
    /**
     * Sends no parameters and returns a WithdrawConfigBean, which is a different type from the
     * token-based withdrawConfig reply.
     */
    @POST("wealth/draw-cash/schedule")
    Observable<ObjectBean<WithdrawConfigBean>> newWithdrawConfig();
    /**
     *      * 领取现金
     *      * @param token access_token
     *      * @param cash  指定要提现的现金金额
     */
    @GET("wealth/draw-cash/apply")
             Observable<EmptyDataBean> withdrawApply(@Query("token") String token,@Query("num") String cash);

    /**
     * 提现滚动消息
     */
    @POST("roll/list/{code}")
    Observable<ArrayBean<String>> getWithdrawNotice(@Path("code") String assassinate);

    /**
     * 检查更新
     */
    @POST("apk/update")
    Observable<ObjectBean<UpdateInfo>> checkUpdate();


    /**
     * 获取二维码
     */
    @GET("share-image")
    @Streaming
    Observable<ResponseBody> shareImage(@Query("token") String token);


    /**
     *      * 发送验证码到手机
     */
    @FormUrlEncoded
    @POST("valid/send/sms")
    Observable<EmptyDataBean> sendSms(@Field("token") String token, @Field("phone") String phone,@Field("image_verify") String imageVerify);

    @FormUrlEncoded
    @POST("valid/captcha")
    @Streaming
    Observable<ResponseBody> graphCode(@Field("token") String token);

    /**
     *      * 绑定手机
     *      * @param phone 手机号
     *      * @param smsVerify 验证码
     *      
     */
    @GET("member/bind-phone")
    Observable<EmptyDataBean> bindPhone(@Query("token") String token, @Query("phone") String phone, @Query("sms_verify") String smsVerify);

    /**
     * Sends no parameters; the reply is a plain list of WithdrawMissionBean entries.
     */
    @POST("wealth/withdraw/v1/list")
    Observable<ArrayBean<WithdrawMissionBean>> withdrawList();

    /**
     * The amount is placed in the URL path, not in a form body.
     */
    @POST("wealth/wx-draw-cash/{num}")
    Observable<EmptyDataBean> wechatWithdraw(@Path("num") String num);

    /**
     * Both the money and id strings are substituted into path segments in that order.
     */
    @POST("wealth/wx-draw-cash/{money}/{id}")
    Observable<EmptyDataBean> wechatWithdrawMission(@Path("money") String money,
                                                    @Path("id") String id  );


    /**
     * A form body with the amount and sub_type, and no token field.
     */
    @FormUrlEncoded
    @POST("wealth/draw-cash/apply/v1")
    Observable<EmptyDataBean> drawCashApply(@Field("num") String num,@Field("sub_type") String sub_type);

    @FormUrlEncoded
    @POST("wealth/draw-cash/bind/alipay")
    Observable<EmptyDataBean> bindAlipay(@Field("token") String token, @Field("account") String account, @Field("real_name") String realName);

    /**
     * 上报当前重合模块
     */
    @FormUrlEncoded
    @POST("trigger/module-exposed")
    Observable<EmptyDataBean> moduleExpose(@Field("module_id") int moduleId,@Field("game_id") int gameId,@Field("clicked") String clicked,@Field("page") String page);

    /**
     * 获取联系方式
     */
    @POST("about-us/contact")
    Observable<ObjectBean<ContactBean>> getContact();

    /**
     *上报apk安装广告
     */
    @POST("trigger/installed")
    Observable<EmptyDataBean> install();
    /**
     * Fetches the auth value that saveBaoquGameToken below sends back as its auth field.
     */
    @POST("member/get-plat-auth/baoqu")
    Observable<ObjectBean<BaoQuTokenBean>> getBaoquGameToken();

    @FormUrlEncoded
    @POST("member/update-plat-auth/baoqu")
    Observable<EmptyDataBean> saveBaoquGameToken(@Field("auth") String auth);

    @GET("response-category/list")
    Observable<ArrayBean<FeedbackBean>> getFeedback();
    /**
     * The leading slash makes Retrofit resolve this path from the host root, which drops any path
     * segment of the base URL.
     */
    @GET("/apk/game/{module_id}/{game_id}")
    Observable<EmptyDataBean> openApkGame(@Path("module_id")String module_id,@Path("game_id")String game_id);

    /**
     * 所有广告位参数
     */
    @POST("ad-spaces/list")
    Observable<ArrayBean<AdPositionBean>> allAds();

    /**
     *新用户红包
     */
    @POST("window/check/{type}")
    Observable<ObjectBean<NewUserRedPacketBean>> newUserRedPacket(@Path("type") String type);

    /**
     * 上报广告
     */
    @GET("ad-spaces/expose/{type}")
    Observable<ObjectBean<PublicBean>> reportAd(@Path("type") String type,@Query("token")String token,@Query("ad_id")int id);

    /**
     *红包雨分享领取
     */
    @GET("rain-red-pack/share")
    Observable<EmptyDataBean> redPacketRainShare();

    /**
     * Fetches the home sign-in data, with the token in the query string.
     */
    @GET("sign")
    Observable<ObjectBean<HomeSignBean>> getHomeSign(@Query("token") String token);

    /**
     * A paged list where the id is an int in the path and page is sent as a query parameter.
     */
    @GET("apk/module/items/{id}")
    Observable<BatchArrayBean<GameBean>> getItemsGameList(@Path("id") int id, @Query("page") int page);

    /**
     * ad_type selects the multiplier request, and the token is sent in the query string.
     */
    @GET("sign/video-multiple")
    Observable<ObjectBean<VideoMultipleBean>> videoMultiple(@Query("token") String token, @Query("ad_type") String adType);


}
