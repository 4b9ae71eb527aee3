/*
 * Holds the endpoint constants: four base URLs for the main API, H5 pages, CPS reports and member
 * services, then paths for the main API. The H5 page paths and CPS report paths sit in nested
 * interfaces. Interface fields are implicitly public static final, so every value is a
 * compile-time constant. Paths with a name in braces, such as the currency, ad type, amount or id
 * segments, need that segment replaced with a real value before the request is made.
 */
package com.lantero.game.net;

public interface URL {

    /**
     * BaseUrl
     */
    String BASE_URL = "https://api.sample-games.example/";
    /**
     * H5 BaseUrl
     */
    String BASE_H5_URL = "https://h5.sample-games.example/";
    /**
     * cps BaseUrl
     */
    String BASE_CPS_URL = "https://cps.sample-games.example/";
    /**
     * 用户 BaseUrl
     */
    String BASE_USER_URL = "https://member.sample-games.example/";

    /**
     * createUser appends this to BASE_USER_URL by plain string concatenation, as HttpControl also
     * does for WECHAT_LOGIN, WECHAT_LOGIN_2 and GET_USER_INFO. These paths must therefore not
     * start with a slash, because the base already ends with one.
     */
    String CREATE_USER = "member/create";
    /**
     * 登录
     */
    String WECHAT_LOGIN = "member/login/wechat";

    /**
     * 不需要token的登录方式
     */
    String WECHAT_LOGIN_2 = "member/login/wechat/no-visitor";

    /**
     * 兑换 可兑换 金币数
     */
    String WITHDRAW_CONFIG = "wealth/draw-cash/config";
    /**
     * 新兑换 可兑换 金币数
     */
    String NEW_WITHDRAW_CONFIG = "wealth/draw-cash/schedule";
    /**
     * 反馈列表
     */
    String FEEDBACK_LIST = "response-category/list";
    /**
     * 流水记录
     */
    String LOG_LIST = "wealth/logs/{currency}";
    /**
     * 兑换记录
     */
    String WITHDRAW_LOG_LIST = "wealth/draw-cash/logs";
    /**
     * 获取用户信息
     */
    String GET_USER_INFO = "member/info";
    /**
     * 最新版本信息
     */
    String CHECK_UPDATE = "apk/update";
    /**
     * 金币 兑换人民币
     */
    String COIN_TO_MONEY = "wealth/exchange";
    /**
     * 广告 时机 曝光
     */
    String AD_EXPOSE = "ad-spaces/expose/{type}";
    /**
     * 提现申请
     */
    String WITHDRAW_APPLY = "wealth/draw-cash/apply";
    /**
     * 绑定 手机
     */
    String BIND_PHONE = "member/bind-phone";
    /**
     * 绑定 支付宝
     */
    String BIND_ALIPAY = "wealth/draw-cash/bind/alipay";
    /**
     * 验证码 通用
     */
    String SEND_SMS = "valid/send/sms";
    /**
     * 图形验证码 或者 分时验证码
     */
    String GRAPH_CODE = "valid/captcha";
    /**
     * 消息列表
     */
    String MESSAGE_LIST = "message/list";
    /**
     * 公司名片
     */
    String ABOUT_US_CONTACT = "about-us/contact";
    /**
     * 填写邀请码
     */
    String INVITE_CODE = "invite";
    /**
     * 红包 状态
     */
    String RED_PACKET_STATUS = "red-packet/status";
    /**
     * 红包 列表
     */
    String RED_PACKET_LIST = "red-packet/list";
    /**
     * 红包 领取
     */
    String OPEN_RED_PACKET = "red-packet/receive";
    /**
     * 拉取所有广告
     */
    String ALL_ADS = "ad-spaces/list";
    /**
     * 开机启动 获取开机跳转页
     */
    String START_JUMP_PAGE = "apk/start";
    /**
     * 可领取新人红包
     */
    String CHECK_NEW_USER_PACKET = "window/check/{type}";
    /**
     * 兑换申请
     */
    String DRAW_CASH_APPLY = "wealth/draw-cash/apply/v1";
    /**
     * 储存宝驱token
     */
    String SAVE_BAOQU_GAME_TOKEN = "member/update-plat-auth/baoqu";
    /**
     * 获取宝驱token
     */
    String GET_BAOQU_GAME_TOKEN = "member/get-plat-auth/baoqu";
    /**
     * 红包雨 奖励
     */
    String RED_PACKET_RAIN_REWARD = "rain-red-pack/send-price";
    /**
     * 红包雨 分享
     */
    String RED_PACKET_RAIN_SHARE = "rain-red-pack/share";
    /**
     * 微信提现
     */
    String WECHAT_WITHDRAW = "wealth/wx-draw-cash/{num}";
    /***
     * 微信提现 任务接口
     */
    String WECHAT_WITHDRAW_MISSION = "wealth/wx-draw-cash/{money}/{id}";
    /**
     * 提现 列表
     */
    String WITHDRAW_LIST = "wealth/withdraw/v1/list";


    String INVITE_INFO = "invite-info";

    /**
     * Each page has a KEY path, and most also have the full address written out as a literal. That
     * literal equals BASE_H5_URL followed by the key, so a host change must also be made in each
     * literal.
     */
    interface H5URL {
        /**
         * 分享图片 H5
         */
        String H5_SHARE = "share-image";
        /**
         * 邀请码 H5
         */
        String H5_INVITE_KEY = "invite-code";
        /**
         * Same text as BASE_H5_URL plus H5_INVITE_KEY, but written out instead of concatenated.
         */
        String H5_INVITE_CODE = "https://h5.sample-games.example/invite-code";
        /**
         * 签到详情 H5
         */
        String H5_SIGN_DETAIL_KEY = "sign/detail";
        String H5_SIGN_DETAIL = "https://h5.sample-games.example/sign/detail";


        /**
         * 抽奖 H5
         */
        String H5_MOBILE_LOTTERY_KEY = "mobile-lottery";
        String H5_MOBILE_LOTTERY = "https://h5.sample-games.example/mobile-lottery";
        /**
         * 隐私政策
         */
        String H5_PRIVACY_POLICY = "https://h5.sample-games.example/static/agreement/privacy_policy.html";
        /**
         * 服务协议
         */
        String H5_SERVICE_POLICY = "https://h5.sample-games.example/static/agreement/user_agreement.html";
        /**
         * 红包雨
         */
        String H5_RED_PACKET_RAIN_KEY = "rain-red-pack/index";
        String H5_RED_PACKET_RAIN = "https://h5.sample-games.example/rain-red-pack/index";
        /**
         * 红包口令
         */
        String H5_RED_PACKET_PASSWORD_KEY = "red-packet/password";
        String H5_RED_PACKET_PASSWORD = "https://h5.sample-games.example/red-packet/password";
    }

    /**
     * cps 接口地址
     */
    interface CPSURL {
        /**
         * These names match the report methods HttpControl sends through getCpsApi: appStart,
         * install, pageView, adExpose and moduleExpose.
         */
        String APP_START = "trigger/start";
        String INSTALL = "trigger/installed";
        String VIEW_PAGE = "trigger/view-page";
        String AD_EXPOSED = "trigger/ad-exposed";
        String MODULE_EXPOSED = "trigger/module-exposed";
    }
}
