package com.lantero.thirdsdklib.bean;

/**
 * CQ 初始化类参数配置
 */
public class CqInitParams {
    /**
     * No field has a default, so each must be assigned before CqGameAPI.init reads it.
     */
    public String appId;//平台分配的id

    public String TtAppId;//穿山甲分配的id

    public String bannerAdId;//Banner广告位id

    public String interactionAdId;//插屏广告位id

    public String rewardVideoAdId;//激励视频广告位id
}
