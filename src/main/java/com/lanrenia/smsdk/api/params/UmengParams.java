/*
 * Plain holder, with public fields, of the log switch and the Umeng, push and WeChat keys and
 * settings.
 */
package com.lanrenia.smsdk.api.params;

public class UmengParams {
    public boolean isSetLog;
    public String pushSecret;
    public String umengAppKey;
    public String umengChannel;
    public int umengDeviceType;
    public String umengWechatAppId;
    public String umengWechatAppSecret;
}
