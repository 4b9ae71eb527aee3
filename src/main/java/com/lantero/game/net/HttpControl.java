/*
 * Wraps the app's backend requests behind one shared object. Most public methods get an APIs proxy
 * for one of three hosts (main, H5 or CPS), add the token read from SPUtils where the endpoint
 * takes one, and hand the Observable to observableConfig. observableConfig runs the request on the
 * IO scheduler and delivers the result to the caller's RxSubscribe on the main thread. The two
 * image methods decode the raw response body into a Bitmap themselves and deliver on the IO
 * thread. The CPS report methods pass no subscriber, so their results are dropped.
 */
package com.lantero.game.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Log;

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
import com.lantero.game.util.HttpUtil;
import com.lantero.game.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

public class HttpControl extends HttpUtil {

    /**
     * Package-private and lazily filled by getInstance; after the first call every caller shares
     * this one object.
     */
    static HttpControl INSTANCE;

    private static final String TAG = "HttpControl";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HttpControl getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HttpControl();
        }
        return INSTANCE;
    }

    /**
     * Asks RetrofitManager for a main-host proxy on every request; any reuse of the proxy is up to
     * RetrofitManager.
     */
    private APIs getApi() {
        return RetrofitManager.getInstance().createApiRequest(APIs.class);
    }

    /**
     * Proxy for the H5 host, used by shareImage and the red packet rain calls.
     */
    private APIs getH5Api() {
        return RetrofitManager.getInstance().createH5Request(APIs.class);
    }

    /**
     * Proxy for the CPS host, used only by the fire-and-forget report methods in the CPS section
     * below.
     */
    private APIs getCpsApi() {
        return RetrofitManager.getInstance().createCpsRequest(APIs.class);
    }

    private String getTs() {
        return System.currentTimeMillis() / 1000L + "";
    }

    /**
     * Reads the value stored under "token" at request time rather than caching it, so a token
     * saved after login or visitor creation is sent on the very next call.
     */
    private String getToken() {
        return SPUtils.get("token");
    }

    /**
     * A null subscriber is replaced with a no-op one, so the Observable is still subscribed when
     * callers such as the CPS reports pass null.
     */
    private void observableConfig(Observable<?> observable, RxSubscribe subscribe) {
        if (subscribe == null) {
            subscribe = new RxSubscribe() {
                @Override
                protected void onFailed(@NonNull String msg) {

                }

                @Override
                protected void onSuccess(@NonNull Object o) {

                }
            };
        }
        // Work runs on the IO scheduler and callbacks on the main thread, so onSuccess and
        // onFailed may touch views directly; disposing also runs its upstream cancellation on the
        // IO scheduler.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscribe);
    }

    /**
     * Single-argument form for calls whose result no one reads, such as saveBaoquGameToken;
     * success and failure are both ignored.
     */
    private void observableConfig(Observable<?> observable) {
        observableConfig(observable, new RxSubscribe() {
            @Override
            protected void onFailed(@NonNull String msg) {

            }

            @Override
            protected void onSuccess(@NonNull Object o) {

            }
        });
    }

    /**
     * 首页 游戏/活动列表
     *
     * @param subscribe
     */
    public void homeGameList(@NonNull RxSubscribe<ArrayBean<HomeGameListBean>> subscribe) {
        // Sends the stored token, while the two recommend lists below send none.
        observableConfig(getApi().homeGameList(getToken()), subscribe);

    }

    /**
     * 首页 推荐 游戏列表
     *
     * @param subscribe
     */
    public void recommendGameList(@NonNull RxSubscribe<ArrayBean<HomeGameListBean>> subscribe) {
        observableConfig(getApi().recommendGameList(), subscribe);

    }

    /**
     * 首页 推荐 热门游戏列表
     *
     * @param subscribe
     */
    public void recommendHotGameList(@NonNull RxSubscribe<ArrayBean<HomeGameListBean>> subscribe) {
        observableConfig(getApi().recommendHotGameList(), subscribe);

    }

    /**
     * 反馈列表
     *
     * @param subscribe
     */
    public void getFeedback(@NonNull RxSubscribe<ArrayBean<FeedbackBean>> subscribe) {
        observableConfig(getApi().getFeedback(), subscribe);
    }

    /**
     * 获取首页任务信息
     *
     * @param subscribe
     */
    public void getHomeTask(@NonNull RxSubscribe<ArrayBean<HomeTaskBean>> subscribe) {
        // Reads the same "token" key directly instead of through getToken; the value sent is
        // identical.
        observableConfig(getApi().getHomeTask(SPUtils.get("token")), subscribe);
    }

    /**
     * 首页 签到
     *
     * @param subscribe
     */
    public void getHomeSign(RxSubscribe<ObjectBean<HomeSignBean>> subscribe) {
        observableConfig(getApi().getHomeSign(getToken()), subscribe);
    }

    /**
     * 提现条件通知
     *
     * @param type
     * @param subscribe
     */
    public void getWithdrawNotice(String type, RxSubscribe<ArrayBean<String>> subscribe) {
        observableConfig(getApi().getWithdrawNotice(type), subscribe);
    }

    /**
     * 流水记录
     *
     * @param currency
     * @param page
     * @param subscribe
     */
    public void getRecordList(String currency, int page, RxSubscribe<BatchArrayBean<RecordBean>> subscribe) {
        // The currency and page go through unchanged, with the token between them in the proxy
        // call's argument order.
        observableConfig(getApi().getRecordList(currency, getToken(), page), subscribe);
    }


    /**
     * 提现流水记录
     *
     * @param page
     * @param subscribe
     */
    public void getWithdrawRecordList(int page, RxSubscribe<BatchArrayBean<RecordBean>> subscribe) {
        observableConfig(getApi().getWithdrawRecordList(getToken(), page), subscribe);
    }

    /**
     * 获取用户信息
     *
     * @param subscribe
     */
    public void getUserInfo(RxSubscribe<ObjectBean<UserBean>> subscribe) {
        // Member endpoints live on BASE_USER_URL, so the full address is built here and passed in,
        // not left to the main host.
        observableConfig(getApi().getUserInfo(URL.BASE_USER_URL + URL.GET_USER_INFO, getToken()), subscribe);
    }

    /**
     * 微信登录 携带当前token
     *
     * @param code
     * @param subscribe
     */
    public void getWechatUserInfo(String code, RxSubscribe<ObjectBean<LoginBean>> subscribe) {
        // Sends the current stored token with the authorization code and a fixed 1. wechatLogin
        // below uses a different path and sends no token.
        observableConfig(getApi().getWechatUserInfo(URL.BASE_USER_URL + URL.WECHAT_LOGIN, getToken(), code, 1), subscribe);
    }

    /**
     * 不携带token的微信登录
     *
     * @param code
     * @param subscribe
     */
    public void wechatLogin(String code, RxSubscribe<ObjectBean<LoginBean>> subscribe) {
        // Uses the two-argument overload of getWechatUserInfo, with only the address and the code.
        observableConfig(getApi().getWechatUserInfo(URL.BASE_USER_URL + URL.WECHAT_LOGIN_2, code), subscribe);
    }

    /**
     * 游客登录
     *
     * @param subscribe
     */
    public void createUser(RxSubscribe<ObjectBean<LoginBean>> subscribe) {
        // Visitor creation sends no token, so it can run before any token is stored.
        observableConfig(getApi().createUser(URL.BASE_USER_URL + URL.CREATE_USER), subscribe);
    }

    /**
     * 游戏/分类导航栏
     *
     * @param subscribe
     */
    public void getClassifyMenu(RxSubscribe<ArrayBean<PublicBean>> subscribe) {
        observableConfig(getApi().getClassifyMenu(), subscribe);
    }

    /**
     * 按分类 游戏列表
     *
     * @param classify
     * @param page
     * @param subscribe
     */
    public void getClassifyGameList(String classify, int page, RxSubscribe<BatchArrayBean<GameBean>> subscribe) {
        observableConfig(getApi().getClassifyGameList(classify, page), subscribe);
    }

    /**
     * 游戏排行榜
     *
     * @param rankType
     * @param page
     * @param subscribe
     */
    public void getGameRank(String rankType, int page, @NonNull RxSubscribe<BatchArrayBean<GameBean>> subscribe) {
        observableConfig(getApi().getGameRank(rankType, page), subscribe);
    }

    /**
     * 搜索游戏
     *
     * @param keyword   关键字
     * @param page
     * @param subscribe
     */
    public void searchGames(String keyword, int page, RxSubscribe<BatchArrayBean<GameBean>> subscribe) {
        observableConfig(getApi().searchGames(SPUtils.get("token"), keyword, page), subscribe);
    }

    /**
     * 检查更新
     *
     * @param subscribe
     */
    public void checkUpdate(RxSubscribe<ObjectBean<UpdateInfo>> subscribe) {
        observableConfig(getApi().checkUpdate(), subscribe);
    }

    /**
     * Returns the bare Observable without schedulers or a subscription; the caller must subscribe
     * and pick threads itself.
     */
    public Observable<ObjectBean<UpdateInfo>> checkUpdate() {
        return getApi().checkUpdate();
    }

    /**
     * 游戏历史
     *
     * @param page
     * @param rxSubscribe
     */
    public void getPlayHistory(int page, RxSubscribe<BatchArrayBean<GameBean>> rxSubscribe) {
        observableConfig(getApi().getPlayHistory(getToken(), page), rxSubscribe);
    }

    /**
     * 删除游戏历史
     *
     * @param ids
     * @param rxSubscribe
     */
    public void deletePlayHistory(Integer[] ids, RxSubscribe<ObjectBean<Object>> rxSubscribe) {
        // The whole id array goes in one request with the token.
        observableConfig(getApi().deletePlayHistory(getToken(), ids), rxSubscribe);
    }

    /**
     * 金币兑换页连点活动游戏
     *
     * @param page
     * @param size
     * @param rxSubscribe
     */
    public void getItemsGameList(int page, int size, RxSubscribe<BatchArrayBean<GameBean>> rxSubscribe) {
        observableConfig(getApi().getItemsGameList(page, size), rxSubscribe);
    }

    /**
     * 金币 兑换人民币
     *
     * @param money
     * @param rxSubscribe
     */
    public void coinToMoney(String money, RxSubscribe<ObjectBean<Wealth>> rxSubscribe) {
        observableConfig(getApi().coinToMoney(getToken(), money), rxSubscribe);
    }

    /**
     * 兑换 金币数配置
     *
     * @param rxSubscribe
     */
    public void withdrawConfig(RxSubscribe<ObjectBean<WithdrawConfig>> rxSubscribe) {
        observableConfig(getApi().withdrawConfig(getToken()), rxSubscribe);
    }
    /**
     * 新兑换 金币数配置
     *
     * @param rxSubscribe
     */
    public void newWithdrawConfig(RxSubscribe<ObjectBean<WithdrawConfigBean>> rxSubscribe) {
        observableConfig(getApi().newWithdrawConfig(), rxSubscribe);
    }

    /**
     * 广告曝光
     *
     * @param type        时机
     * @param exposureLog 展示记录
     * @param rxSubscribe
     */
    public void adExpose(String type, int exposureLog, RxSubscribe<EmptyDataBean> rxSubscribe) {
        observableConfig(getApi().adExpose(type, exposureLog), rxSubscribe);
    }

    /**
     * 广告曝光
     *
     * @param exposureLog 展示记录
     * @param rxSubscribe
     */
    public void adExpose(int exposureLog, RxSubscribe<EmptyDataBean> rxSubscribe) {
        // Fixes the position to "inspire_video" and the second argument to "0". gameAdExpose below
        // sends the same position with "1" and expects a GameRewardBean back, not an empty body.
        observableConfig(getApi().adExpose("inspire_video", "0", exposureLog), rxSubscribe);
    }

    /**
     * 视频奖励接口
     *
     * @param exposureLog
     * @param rxSubscribe
     */
    public void gameAdExpose(int exposureLog, RxSubscribe<ObjectBean<GameRewardBean>> rxSubscribe) {
        observableConfig(getApi().gameAdExpose("inspire_video", "1", exposureLog), rxSubscribe);
    }

    /**
     * 打开游戏 增加数量
     *
     * @param gameId
     * @param name
     * @param rxSubscribe
     */
    public void openApkGame(String gameId, String name, RxSubscribe<EmptyDataBean> rxSubscribe) {
        observableConfig(getApi().openApkGame(gameId, name), rxSubscribe);
    }

    /**
     * 提现申请
     *
     * @param r
     * @param rxSubscribe
     */
    public void withdrawApply(String r, RxSubscribe<EmptyDataBean> rxSubscribe) {
        observableConfig(getApi().withdrawApply(getToken(), r), rxSubscribe);
    }

    /**
     * 绑定手机/微信用户
     *
     * @param phone
     * @param code
     * @param rxSubscribe
     */
    public void bindPhone(String phone, String code, RxSubscribe<EmptyDataBean> rxSubscribe) {
        observableConfig(getApi().bindPhone(getToken(), phone, code), rxSubscribe);
    }

    /**
     * 绑定支付宝
     *
     * @param account
     * @param name
     * @param rxSubscribe
     */
    public void bindAlipay(String account, String name, RxSubscribe<EmptyDataBean> rxSubscribe) {
        observableConfig(getApi().bindAlipay(getToken(), account, name), rxSubscribe);
    }

    /**
     * 短信验证码
     *
     * @param phone
     * @param scene
     * @param rxSubscribe
     */
    public void sendSms(String phone, String scene, RxSubscribe<EmptyDataBean> rxSubscribe) {
        observableConfig(getApi().sendSms(getToken(), phone, scene), rxSubscribe);
    }

    /**
     * 图形验证码 和 分时验证码
     *
     * @param rxSubscribe
     */
    public void graphCode(RxSubscribe<Bitmap> rxSubscribe) {
        // Unlike observableConfig, a null subscriber is logged and the request is never made,
        // since the decoded image would have nowhere to go.
        if (rxSubscribe == null) {
            Log.e(TAG, "graphCode: rxSubscribe = null");
            return;
        }
        // There is no observeOn here, so every rxSubscribe callback, including onSuccess with the
        // Bitmap, runs on an IO thread. The caller must switch to the main thread before touching
        // views.
        getApi().graphCode(getToken())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Passes the Disposable on so that an RxSubscribe built with a BaseView
                        // can register it like any other request.
                        rxSubscribe.onSubscribe(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // BitmapFactory.decodeStream returns null when the bytes are not a
                        // decodable image, for example an error body. That case is turned into an
                        // error below, not emitted.
                        Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
                        if (bitmap == null) {
                            // Goes through RxSubscribe.onError, so the caller's onFailed receives
                            // this fixed message.
                            rxSubscribe.onError(new Throwable("图形验证码获取失败"));
                        } else {
                            rxSubscribe.onNext(bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        rxSubscribe.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        rxSubscribe.onComplete();
                    }
                });
    }

    /**
     * 签到
     *
     * @param rxSubscribe
     */
    public void signIn(RxSubscribe<ObjectBean<SignBean>> rxSubscribe) {
        observableConfig(getApi().signIn(getToken()), rxSubscribe);
    }

    /**
     * 任务提交
     *
     * @param taskId
     * @param rxSubscribe
     */
    public void taskCommit(int taskId, RxSubscribe<ObjectBean<TaskCommitBean>> rxSubscribe) {
        observableConfig(getApi().taskCommit(getToken(), taskId), rxSubscribe);
    }

    /**
     * 游戏/任务栏
     *
     * @param gameId
     * @param rxSubscribe
     */
    public void getGameTasks(String gameId, RxSubscribe<BatchArrayBean<GameTaskBean>> rxSubscribe) {
        observableConfig(getApi().getGameTasks(getToken(), gameId), rxSubscribe);
    }

    /**
     * 子任务 详情
     *
     * @param subTaskId
     * @param rxSubscribe
     */
    public void getGameSubTasks(int subTaskId, RxSubscribe<ObjectBean<GameTaskBean>> rxSubscribe) {
        observableConfig(getApi().getGameSubTask(getToken(), subTaskId), rxSubscribe);
    }

    /**
     * 提交反馈
     *
     * @param content    反馈内容
     * @param cateId     分类id
     * @param contact    反馈联系
     * @param images     图片信息
     * @param rxSubscribe
     */
    public void commitFeedback(String content, int cateId, String contact, List<File> images, RxSubscribe<ObjectBean<PublicBean>> rxSubscribe) {
        observableConfig(getApi().commitFeedback(getToken(), content, cateId, contact, images), rxSubscribe);
    }

    /**
     * 红包 状态
     *
     * @param rxSubscribe
     */
    public void redPacketStatus(RxSubscribe<ObjectBean<RedPacketStatus>> rxSubscribe) {
        observableConfig(getApi().getRedPacketStatus(getToken()), rxSubscribe);
    }

    /**
     * 红包 列表
     *
     * @param rxSubscribe
     */
    public void redPacketList(RxSubscribe<ArrayBean<RedPacket>> rxSubscribe) {
        observableConfig(getApi().getRedPacketList(getToken()), rxSubscribe);
    }

    /**
     * 打开 红包
     *
     * @param id
     * @param subscribe
     */
    public void openRedPacket(int id, RxSubscribe<ObjectBean<OpenRedPacket>> subscribe) {
        observableConfig(getApi().openRedPacket(getToken(), id), subscribe);
    }

    /**
     * 所有广告
     *
     * @param subscribe
     */
    public void allAd(@NonNull RxSubscribe<ArrayBean<AdPositionBean>> subscribe) {
        observableConfig(getApi().allAds(), subscribe);
    }

    /**
     * 游戏时长奖励
     *
     * @param gameId
     * @param count
     * @param rand
     * @param subscribe
     */
    public void reportGameTime(int gameId, int count, String rand, @NonNull RxSubscribe<ObjectBean<GameRewardBean>> subscribe) {
        observableConfig(getApi().reportGameTime(getToken(), gameId, count, rand), subscribe);
    }

    /**
     * 视频奖励 翻倍倍率
     *
     * @param rand
     * @param subscribe
     */
    public void videoMultiple(String rand, @NonNull RxSubscribe<ObjectBean<VideoMultipleBean>> subscribe) {
        observableConfig(getApi().videoMultiple(getToken(), rand), subscribe);
    }

    /**
     * 广告信息反馈
     *
     * @param adId
     * @param type
     * @param subscribe
     */
    public void reportAd(String adId, int type, RxSubscribe<ObjectBean<PublicBean>> subscribe) {
        observableConfig(getApi().reportAd(adId, getToken(), type), subscribe);
    }

    /**
     * 分享图片
     *
     * @param rxSubscribe
     */
    public void shareImage(RxSubscribe<Bitmap> rxSubscribe) {

        // Same null guard as graphCode; without a subscriber nothing is requested.
        if (rxSubscribe == null) {
            Log.e(TAG, "shareImage: rxSubscribe = null");
            return;
        }
        // Same decode-and-forward flow as graphCode, but the image comes from the H5 host and a
        // decode failure reports its own message. Callbacks again run on an IO thread.
        getH5Api().shareImage(getToken())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        rxSubscribe.onSubscribe(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
                        if (bitmap == null) {
                            rxSubscribe.onError(new Throwable("邀请图片获取失败"));
                        } else {
                            rxSubscribe.onNext(bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        rxSubscribe.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        rxSubscribe.onComplete();
                    }
                });
    }

    /**
     * 游戏试玩  无奖励
     *
     * @param id
     * @param rxSubscribe
     */
    public void gamePlayReport(int id, @NonNull RxSubscribe<EmptyDataBean> rxSubscribe) {
        observableConfig(getApi().gamePlayReport(getToken(), id), rxSubscribe);
    }

    public void getMessageList(int page, @NonNull RxSubscribe<BatchArrayBean<MessageBean>> rxSubscribe) {
        observableConfig(getApi().getMessageList(getToken(), page), rxSubscribe);
    }

    public void getContact(@NonNull RxSubscribe<ObjectBean<ContactBean>> rxSubscribe) {
        observableConfig(getApi().getContact(), rxSubscribe);
    }

    public void inviteInfo(@NonNull RxSubscribe<ObjectBean<InviteInfoBean>> rxSubscribe) {
        observableConfig(getApi().inviteInfo(getToken()), rxSubscribe);
    }
    /*
     *    CPS
     **/

    /**
     * 安装上报
     */
    public void install() {
        // A null subscriber means observableConfig substitutes a no-op, so install reports are
        // sent but their outcome is never seen.
        observableConfig(getCpsApi().install(), null);
    }

    /**
     * 页面展示
     *
     * @param url
     */
    public void pageView(String url) {
        // The page address is forwarded as is; like the other CPS reports, this call has no
        // callback.
        observableConfig(getCpsApi().pageView(url), null);
    }

    public void appStart() {
        observableConfig(getCpsApi().appStart(), null);
    }

    public void adExpose(int locationId, String name, boolean isSuccess, int code) {
        // The success flag is sent as a string. For example, adExpose(3, name, true, 0) sends "1",
        // and false would send "0".
        observableConfig(getCpsApi().adExpose(locationId, name, isSuccess ? "1" : "0", code), null);
    }

    public void moduleExpose(int moduleId, int code, boolean isSuccess) {
        // Defaults the module type to "game". For example, moduleExpose(5, 200, false) becomes
        // moduleExpose(5, 200, false, "game") and sends "0".
        moduleExpose(moduleId, code, isSuccess, "game");
    }

    public void moduleExpose(int moduleId, int code, boolean isSuccess, String moduleType) {
        observableConfig(getCpsApi().moduleExpose(moduleId, code, isSuccess ? "1" : "0", moduleType), null);
    }

    /**
     * 填写邀请码
     *
     * @param inviteCode
     * @param id
     * @param rxSubscribe
     */
    public void inviteCode(String inviteCode, int id, @NonNull RxSubscribe<ObjectBean<TaskCommitBean>> rxSubscribe) {
        // Sends the code and id without the stored token.
        observableConfig(getApi().inviteCode(inviteCode, id), rxSubscribe);

    }

    /**
     * 开机时 跳转页面通过此接口
     *
     * @param rxSubscribe
     */
    public void startJumpPage(@NonNull RxSubscribe<ObjectBean<JumpBean>> rxSubscribe) {
        observableConfig(getApi().startJumpPage(), rxSubscribe);
    }

    /**
     * 弹窗 新人红包
     *
     * @param rxSubscribe
     */
    public void newUserRedPacket(@NonNull RxSubscribe<ObjectBean<NewUserRedPacketBean>> rxSubscribe) {
        // The window type is fixed to "new_user_pack", so this method only ever checks that one
        // popup.
        observableConfig(getApi().newUserRedPacket("new_user_pack"), rxSubscribe);
    }

    /**
     * 兑换申请
     *
     * @param r
     * @param num
     * @param rxSubscribe
     */
    public void drawCashApply(String r, String num, @NonNull RxSubscribe<EmptyDataBean> rxSubscribe) {
        observableConfig(getApi().drawCashApply(r, num), rxSubscribe);
    }

    /**
     * 宝驱储存token
     *
     * @param token
     */
    public void saveBaoquGameToken(String token) {
        // Stores the given token on the server with no callback, so a failed save is not reported
        // anywhere.
        observableConfig(getApi().saveBaoquGameToken(token));
    }

    /**
     * 获取宝驱token
     *
     * @param rxSubscribe
     */
    public void getBaoquGameToken(@NonNull RxSubscribe<ObjectBean<BaoQuTokenBean>> rxSubscribe) {
        observableConfig(getApi().getBaoquGameToken(), rxSubscribe);
    }

    /**
     * 红包雨 奖励
     *
     * @param rxSubscribe
     */
    public void getRedPacketRainReward(@NonNull RxSubscribe<ObjectBean<RedPacketRainReward>> rxSubscribe) {
        // Both red packet rain calls go to the H5 host, not the main API.
        observableConfig(getH5Api().getRedPacketRainReward(), rxSubscribe);
    }

    /**
     * 红包雨点击分享
     *
     * @param rxSubscribe
     */
    public void redPacketRainShare(@NonNull RxSubscribe<EmptyDataBean> rxSubscribe) {
        observableConfig(getH5Api().redPacketRainShare(), rxSubscribe);
    }

    /**
     * 微信提现条件
     *
     * @param num
     * @param rxSubscribe
     */
    public void wechatWithdraw(String num, @NonNull RxSubscribe<EmptyDataBean> rxSubscribe) {
        observableConfig(getApi().wechatWithdraw(num), rxSubscribe);
    }

    /**
     * 微信提现条件 继续提现
     */
    public void wechatWithdrawMission(String money, String id, @NonNull RxSubscribe<EmptyDataBean> rxSubscribe) {
        // The amount and id are passed as strings, in the order money then id.
        observableConfig(getApi().wechatWithdrawMission(money, id), rxSubscribe);
    }

    /**
     * 提现任务列表
     * @param subscribe
     */
    public void withdrawList(@NonNull RxSubscribe<ArrayBean<WithdrawMissionBean>> subscribe) {
        observableConfig(getApi().withdrawList(), subscribe);
    }

    /**
     * 首次游戏奖励
     * @param subscribe
     */
    public void firstGameReward(@NonNull RxSubscribe<ObjectBean<EmptyDataBean>> subscribe) {
        observableConfig(getApi().firstGameReward(), subscribe);
    }
}
