/*
 * Defines shared result codes and user-facing messages for login and share callbacks; zero means
 * success and every failure code is negative.
 */
package com.peldevia.tpos.network;

public interface ErrCode {

    int ERR_CODE_OK = 0;    // 登录成功
    int ERR_CODE_UNKNOWN = -1; // 未知错误
    int ERR_CODE_EMPTY_RESULT = -2; // 返回为空, 有可能是用户未授权或服务器内部错误
    int ERR_CODE_USER_CANCEL = -3;  // 用户取消
    int ERR_CODE_AUTH_DENIED = -4; // 授权失败

    String ERR_STR_LOGIN_FAIL = "登录失败";
    String ERR_STR_USER_CANCEL = "登录取消";
    String ERR_STR_UNINSTALL_WECHAT = "您未安装微信";
    String ERR_STR_UNINSTALL_QQ = "您未安装QQ";

    String ERR_STR_SHARE_FAIL = "分享失败";
}
