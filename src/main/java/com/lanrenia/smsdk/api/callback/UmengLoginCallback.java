package com.lanrenia.smsdk.api.callback;

/** The answer of a WeChat login through Umeng. */
public interface UmengLoginCallback {
}
