/*
 * Message carrying a CODE and an optional payload of any type. Serializing a message fails when
 * data is not Serializable.
 */
package com.lantero.game.data;

import java.io.Serializable;

public class EventBusMsg implements Serializable {
    public CODE code;
    public Object data;

    /**
     * data stays null with this constructor.
     */
    public EventBusMsg(CODE code) {
        this.code = code;
    }

    public EventBusMsg(CODE code, Object data) {
        this.code = code;
        this.data = data;
    }

    public enum CODE {
        REFRESH_TO_USER_INFO,
        WECHAT_LOGIN,
        MAIN_TAB_CHANGE,
        SHOW_LOGIN_DIALOG,
        CREATE_USER_FAIL,
        TASK_REFRESH,
        HOME_GAME_REFRESH,
        REPORT_GAME,
        NEW_USER_RED_PACKET_REWARD,
        UPDATE_WITHDRAW_CONFIG,
        /**下载相关*/
        GAME_DOWNLOAD_UPDATE,
        GAME_INSTALL,
        /**显示用户引导提现*/
        SHOW_GUIDE_WITHDRAW,
        /**打开已下载的游戏*/
        OPEN_APK_GAME
    }
}
