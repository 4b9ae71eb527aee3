/*
 * Supplies the fixed HTTPS address used to request a third-party game token.
 */
package com.cmcm.cmgame.account;

public class TokenUrl {

    // 获取token接口地址
    public static String getTokenUrl() {
        return "https://gamepay.vendor.example/v1/thirdgame/getToken";
    }

}
