// Stand-in for the QQ connect SDK (com.tencent.tauth), a sign-in service that is not served here.
package com.tencent.tauth;

/** The answer of a QQ call. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
