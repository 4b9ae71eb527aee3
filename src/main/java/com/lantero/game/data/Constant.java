/*
 * Holds shared string constants: generic key strings such as ids, codes, titles and flags, tab
 * tags for the main screen, fixed values, and page names reported for statistics. Nested
 * interfaces group related constants. Interface fields are implicitly public static final, so
 * callers read them directly, for example Constant.FixValue.PLATFORM.
 */
package com.lantero.game.data;

public interface Constant {
    String CODE = "code";
    String DATA = "data";
    /**
     * The ID keys carry a leading underscore, unlike the other keys; ID2 and ID3 follow the same
     * pattern.
     */
    String ID = "_id";
    String ID2 = "_id2";
    String ID3 = "_id3";
    String INDEX = "index";
    String LINK = "link";
    String FLAG = "flag";
    String TAG = "tag";
    String GAME_ID = "game_id";

    /**
     * Keys for page display options, a price and a second data key; each value is its constant
     * name in lowercase.
     */
    String IS_FULLSCREEN = "is_fullscreen";
    String TITLE = "title";
    String IS_SHOW_TITLE = "is_show_title";
    String TITLE_BG_COLOR = "title_bg_color";
    String PRICE = "price";
    String DATA2 = "data2";

    String JS_OBJECT_NAME = "android";

    /** 原生语言与H5交互的配置项 **/
    String WEB_STATUS_CONFIG = "web_status_config";
    /** 是否刷新界面的标志 **/
    String IS_REFRESH = "is_refresh";
    /** 是否初始化已登录状态板 - 新用户下载提现页面 **/
    String IS_INIT_NEW_USER_LOGIN_DIALOG = "is_init_new_user_login_dialog";

    /** 底部主页面的tag **/
    String TAB_RECOMMEND = "tab_recommend";
    /**
     * The remaining tab tags also use their constant name in lowercase as the value.
     */
    String TAB_GAME = "tab_game";
    String TAB_DISCOVER = "tab_discover";
    String TAB_MONEY = "tab_money";
    String TAB_MINE = "tab_mine";

    /**
     * Key declares no constants.
     */
    interface Key {

    }

    /**
     * The LOGIN_ entries give the short string form for each login channel constant.
     */
    interface FixValue {
        String PLATFORM = "android";
        String SIGN_KEY = "YOUR_SIGN_KEY";

        String CHARSET_NAME = "UTF-8";

        String LOGIN_WECHAT = "weixin";
        String LOGIN_WEIBO = "sina";
        String LOGIN_QQ = "qq";
    }

    /**
     * Page identifiers for statistics; every value here is distinct, and the three rank pages drop
     * the rank prefix in their values.
     */
    interface Statistics {
        String PAGE_RECOMMEND = "main_recommend";
        String PAGE_GAME = "game";
        String PAGE_SEARCH = "search";
        String PAGE_CLASSIFY = "classify";
        String PAGE_RANK_RECOMMEND = "recommend";
        String PAGE_RANK_HOT = "hot";
        String PAGE_RANK_INTEREST = "interest";
        String PAGE_MONEY = "money";
        String PAGE_TASK_GAME = "task_game";//任务游戏详情
        String PAGE_MINE = "mine";
        String PAGE_MINE_FEEDBACK = "mine_feedback";
        String PAGE_MINE_INVITE = "mine_invite";
        String PAGE_MINE_COMMISSION = "mine_commission";
        String PAGE_MINE_WALLET = "mine_wallet";
        String PAGE_MINE_SMALL_CHANGE = "mine_small_change";
        String PAGE_COUNTDOWN_DIALOG = "countdown_dialog";
        String PAGE_LOGIN_DIALOG = "login_dialog";
        String PAGE_RED_PACKET_LOGIN_DIALOG = "red_packet_login_dialog";
        String PAGE_PASSWORD_RED_PACKET = "password_red_packet";
        String PAGE_MOBILE_LOTTERY = "mobile_lottery";                      //话费抽奖
    }
}
