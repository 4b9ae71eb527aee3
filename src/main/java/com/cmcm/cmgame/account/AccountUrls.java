/*
 * Holds the server addresses the account code posts to. Every field is a constant assembled from
 * AccountHelper when the interface is first initialized, so the base URL and the test-environment
 * flag are read only once. A later change to either is not picked up. The task-stats and
 * challenge-config entries choose a test or a production host from isTestEnv() instead of using
 * the base URL.
 */
package com.cmcm.cmgame.account;

import com.cmcm.cmgame.utils.AccountHelper;

/**
 * Interface fields are implicitly public static final, so each concatenation runs once at
 * interface initialization. The fields ending in 2 build exactly the same strings as their
 * unsuffixed counterparts.
 */
public interface AccountUrls {

    // 发送验证码
    String sendVerifyCodeUrl = AccountHelper.getBaseUrl()
            + "/xyx_sdk/user/send_verify_code";

    // 验证手机号
    String checkMobileUrl = AccountHelper.getBaseUrl()
            + "/xyx_sdk/user/check_mobile";

    // 获取登录信息接口
    String loginUrl = AccountHelper.getBaseUrl()
            + "/xyx_sdk/user/login";

    // 获取绑定信息接口
    String bindUrl = AccountHelper.getBaseUrl()
            + "/xyx_sdk/user/bind";

    // 游客模式接口
    String touristLoginUrl = AccountHelper.getBaseUrl()
            + "/xyx_sdk/user/tourist_login";

    // 刷新token接口
    String refreshTokenUrl = AccountHelper.getBaseUrl()
            + "/xyx_sdk/user/refresh_token";

    // 授权登录接口
    String authLoginUrl = AccountHelper.getBaseUrl()
            + "/xyx_sdk/user/auth_login";

    // 验证手机号
    String checkMobileUrl2 = AccountHelper.getBaseUrl()
            + "/xyx_sdk/user/check_mobile";

    // 发送验证码
    String sendVerifyCodeUrl2 = AccountHelper.getBaseUrl()
            + "/xyx_sdk/user/send_verify_code";

    // 获取绑定信息接口
    String bindUrl2 = AccountHelper.getBaseUrl()
            + "/xyx_sdk/user/bind";

    // 获取登录信息接口
    String loginUrl2 = AccountHelper.getBaseUrl()
            + "/xyx_sdk/user/login";

    // 获取任务统计信息
    String aixtaskStatsUrl = (AccountHelper.isTestEnv() ?
            "http://task-test.vendor.example" : "https://task.vendor.example")
            + "/aixtask/get_stats";

    // 闯关配置地址
    String challengeConfigUrl = AccountHelper.isTestEnv()
            ? "https://config.vendor.example/testconfig/challenge_config/game_challenge.json"
            : "https://config.vendor.example/h5config/challenge_config/game_challenge.json";
}
