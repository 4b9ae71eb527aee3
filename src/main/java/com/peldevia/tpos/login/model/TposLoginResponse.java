package com.peldevia.tpos.login.model;

import com.peldevia.tpos.base.BaseResponse;

/**
 * Field contents depend on the platform: wxCode only for WeChat logins.
 */
public class TposLoginResponse extends BaseResponse {
    public String wxCode;   // 用户登录凭证, 当使用微信登录时, 此项有值, QQ登录时无
    public String token;    // 用户在服务器端保存的登录Token
    public String openId;  // 用户的openId
    public String unionId;  // 用户的unionId

    public String headImgUrl;   // 用户的第三方平台的头像
    public String nickname; // 用户的第三方平台的昵称
}
