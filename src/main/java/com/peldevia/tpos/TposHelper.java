/*
 * Routes login and share requests to platform handlers through one lazily created shared instance.
 * init must run first, building both helpers from a Context; login then picks the WeChat or QQ
 * login handler by Type, and share uses the WeChat share handler.
 */
package com.peldevia.tpos;

import android.content.Context;

import com.peldevia.tpos.login.LoginCallback;
import com.peldevia.tpos.login.LoginRequestBody;
import com.peldevia.tpos.login.TposLoginHelper;
import com.peldevia.tpos.share.ShareCallback;
import com.peldevia.tpos.share.ShareRequestBody;
import com.peldevia.tpos.share.TposShareHelper;

public class TposHelper {

    public enum Type {QQ, WECHAT, WEIBO}

    private static TposHelper helper;
    private TposLoginHelper loginHelper = null;
    private TposShareHelper shareHelper = null;

    public static TposHelper getInstance() {
        if (helper == null) {
            helper = new TposHelper();
        }
        return helper;
    }

    /**
     * Assigns through the static instance, not this, so getInstance must have run first; a second
     * call replaces both helpers.
     */
    public void init(Context context) {
        helper.loginHelper = new TposLoginHelper(context);
        helper.shareHelper = new TposShareHelper(context);
    }
    public TposLoginHelper getLoginHelper() {
        return loginHelper;
    }
    public TposShareHelper getShareHelper(){ return shareHelper; }
    /**
     * WEIBO matches no branch, so the callback is never invoked.
     */
    public void login(Type type, LoginRequestBody requestBody, final LoginCallback callback) {
        if (Type.WECHAT == type) {
            helper.loginHelper.getWxLogin().login(requestBody, callback);
        } else if (Type.QQ == type) {
            helper.loginHelper.getQqLogin().login(requestBody, callback);
        }
    }
    /**
     * Only WECHAT shares; other types return without calling back.
     */
    public void share(Type type, ShareRequestBody requestBody, final ShareCallback callback){
        if (Type.WECHAT == type) {
            helper.shareHelper.getWeChatShare().share(requestBody, callback);
        }
    }
}
