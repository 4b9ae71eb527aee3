/*
 * Holds the settings that BaoQuAPI.init copies into CmGameAppInfo. appId and host have no default
 * and stay null unless set. Every ad slot id defaults to an empty string, and each of the three
 * probabilities defaults to 50.
 */
package com.lantero.thirdsdklib.bean;

/**
 * 宝趣初始化类参数配置
 */
public class BQInitParams {
    public String appId;
    public String host;

    public String tt_gameListExpressFeedId = "";//游戏列表插屏feed广告位id，非必填
    public String tt_rewardVideoId = "";//激励视频广告位id，非必填
    public String tt_fullVideoId = "";//全屏视频广告位id，非必填
    public String tt_expressInteractionId = "";//插屏广告位id，非必填
    public String tt_expressBannerId = "";//Banner广告位id，非必填
    public String tt_gameEndExpressFeedAdId = "";//游戏退出扣留非模版feed广告位id，非必填
    public String tt_gameLoad_EXADId = "";//插屏模板广告id， 非必填
    public String tt_gamelistExpressInteractionId = "";//游戏列表插屏广告模板 id， 非必填

    public String gdt_appId = "";
    public String gdt_bannerId = "";
    public String gdt_interId = "";
    public String gdt_rewardVideoId = ""; //gdt 自帶的视频广告id
    public int rewardAdProbability = 50;//激励视频广告奖励phb概率
    public int bannerAdProbability = 50;//banner广告奖励phb概率
    public int interAdProbability = 50;//插屏广告奖励phb概率
}
