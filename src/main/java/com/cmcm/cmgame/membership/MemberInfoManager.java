/*
 * Keeps the last accepted member info in a volatile static field. refreshMemberInfo posts the
 * request parameters to the member info address. On an accepted answer it parses the JSON and
 * stores it. Then, on the main thread, it calls AccountHelper.notifyVipChange with the VIP flag,
 * whether that flag differs from the previous one, the VIP type and the subscribe time. A refused
 * or failed answer keeps the old info and is only logged.
 */
package com.cmcm.cmgame.membership;

import android.os.Handler;
import android.os.Looper;

import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.HttpUtils;
import com.google.gson.Gson;

/**
 * The user's VIP state as the member server last told it. Each fetch tells the VIP listeners the
 * state and whether it changed.
 */
public class MemberInfoManager {

    private static volatile MemberInfoRes memberInfo;

    public static MemberInfoRes getMemberInfo() {
        return memberInfo;
    }

    public static boolean hasRemoveAdRight() {
        return memberInfo != null && memberInfo.hasRemoveAdRight();
    }

    public static void refreshMemberInfo() {
        // Builds the body once and uses the same string for both the headers and the request body.
        String body = HttpUtils.buildRequestParams();
        HttpUtils.post(AccountHelper.getBaseUrl() + "/xyx_sdk/member/info", HttpUtils.buildHeaders(body),
                HttpUtils.createRequestBody(body), new HttpUtils.HttpCallback2() {
                    @Override
                    public void onSuccess(String response) {
                        final MemberInfoRes res = new Gson().fromJson(response, MemberInfoRes.class);
                        if (res == null || res.getRespCommon() == null || res.getRespCommon().getRet() != 0) {
                            GameLog.w("gamesdk_member", "member info refused: " + response);
                            return;
                        }
                        // The first accepted answer always counts as changed because no earlier
                        // info exists; for example, a previous false and a new true also gives
                        // true.
                        final boolean changed = memberInfo == null || memberInfo.isVip() != res.isVip();
                        memberInfo = res;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                AccountHelper.notifyVipChange(res.isVip(), changed, res.getVipType(), res.getSubscribeTime());
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        GameLog.error("gamesdk_member", "member info failed", t);
                    }
                });
    }
}
