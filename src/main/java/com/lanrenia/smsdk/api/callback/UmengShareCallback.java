package com.lanrenia.smsdk.api.callback;

/** The answer of a WeChat share through Umeng. */
public interface UmengShareCallback {
}
