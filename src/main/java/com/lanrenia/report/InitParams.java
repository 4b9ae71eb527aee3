package com.lanrenia.report;

/**
 * Plain holder of SDK settings. ReportAPI.init copies every field into the Umeng and promotion
 * parameter objects, so a new field here must also be copied there.
 */
public class InitParams {

    /**
     * 尽量在Application初始化
     */


    public String umengAppKey = "";//友盟统计appkey
    public String umengChannel = "";//友盟统计渠道

    public String pushSecret = "";//推送信息
    public int umengDeviceType;// 友盟设备类型
    public boolean isSetLog = false; //是否打开日志

    public String umengWechatAppId = "";//微信分享appid
    public String umengWechatAppSecret = "";//微信分享应用秘钥

    /**
     * The toutiao and kuaishou fields default to "default" rather than empty, unlike the Umeng
     * fields above.
     */
    public String TTAppId = "default";/**头条appid**/
    public String TTChannel = "default";/**头条渠道**/
    public boolean TTShowLog;/**头条打印日志**/

    public String KSAppId = "default";/**快手appid**/
    public String KSAppName = "default";/**快手应用名**/
    public String KSChannel = "default";/**快手渠道**/
    public boolean KSShowLog;/**快手打印日志**/
}
