/*
 * Receives the WeChat SDK's callbacks for this app. Each intent that creates the activity or
 * reaches it later goes to a new WeChat API object, which dispatches to onReq or onResp, and then
 * the activity finishes. onResp sends a login answer to the WeChat login helper and a message-send
 * answer to the WeChat share helper.
 */
package com.lantero.smgame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lantero.game.BuildConfig;
import com.peldevia.tpos.TposHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers a login or a share through this activity (<package>.wxapi.WXEntryActivity); the
 * answer goes on to the WeChat login or share that asked for it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, BuildConfig.WE_CHAT_APP_ID, true).handleIntent(intent, this);
        // The activity has no layout of its own and closes straight after handing the intent over.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            TposHelper.getInstance().getLoginHelper().getWxLogin().onLoginCallback(resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            TposHelper.getInstance().getShareHelper().getWeChatShare().onShareCallback(resp);
        }
    }
}
