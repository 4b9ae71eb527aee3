// Stand-in for the QQ connect SDK (com.tencent.connect), a sign-in service that is not served here.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** The signed-in user's profile: without a QQ app there is none. */
public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not installed", null));
    }
}
