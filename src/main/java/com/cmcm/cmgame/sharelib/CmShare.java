/*
 * Builds a share with chained setters, then to() looks the game up by id, builds its page address
 * and sends it. For QQ and Qzone the game's name and address go as plain text to that app's send
 * screen; for any other media they go through WeChat as a web card to a chat or to Moments. Only
 * the WeChat outcomes are reported, success as 2 and cancel as 3, while errors are only logged.
 * to() uses context on both paths, so with() must come before it.
 */
package com.cmcm.cmgame.sharelib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.utils.UrlUtils;
import com.peldevia.tpos.base.BaseResponse;
import com.peldevia.tpos.share.ShareCallback;
import com.peldevia.tpos.share.ShareRequestBody;
import com.peldevia.tpos.share.model.TposShareResponse;
import com.peldevia.tpos.share.wechat.WeChatShare;

/**
 * Shares a game's page: to WeChat friends or Moments through the app's WeChat share, to QQ or
 * Qzone by handing the link to the QQ app.
 */
public class CmShare {
    public enum SHARE_TYPE {SEND_WEB}

    public enum SHARE_MEDIA {WEIXIN, WEIXIN_CIRCLE, QQ, QZONE}

    /**
     * Share-type values handed to the WeChat request: a chat, or the Moments timeline.
     */
    private static final int WECHAT_SESSION = 0;
    private static final int WECHAT_TIMELINE = 1;

    private Context context;
    private int action;
    private String gameId;
    private String extParam;
    private SHARE_MEDIA media;

    public CmShare with(Context context) {
        this.context = context;
        return this;
    }

    public CmShare action(int action) {
        this.action = action;
        return this;
    }

    public CmShare gameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    /** Added to the page's address, as name=value pairs. */
    public CmShare extParam(String extParam) {
        this.extParam = extParam;
        return this;
    }

    /** Only a web page is shared. */
    public CmShare type(SHARE_TYPE type) {
        // The type is ignored, because every share is a web page.
        return this;
    }

    public CmShare media(SHARE_MEDIA media) {
        this.media = media;
        return this;
    }

    public void to() {
        GameInfo game = CmGameSdk.getGameInfoByGameId(gameId);
        // An unknown game, or one without an H5 page, means nothing is shared or reported.
        if (game == null || game.getH5Game() == null) {
            return;
        }
        // extParam goes after "?" or "&": page a.html?x=1 with extParam y=2 gives a.html?x=1&y=2.
        String url = TextUtils.isEmpty(extParam) ? game.getH5Game().getH5_game_url()
                : UrlUtils.appendParams(game.getH5Game().getH5_game_url(), extParam);
        if (media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .setPackage(media == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : "com.qzone")
                    .putExtra(Intent.EXTRA_TEXT, game.getName() + " " + url)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starts the send screen only if an activity in that package handles it; otherwise the
            // share is only logged.
            if (send.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(send);
            } else {
                GameLog.d("gamesdk_share", media + " is not installed");
            }
            return;
        }
        ShareRequestBody body = new ShareRequestBody();
        body.setUrl(url);
        body.setTitle(game.getName());
        body.setSubTitle(game.getSlogan());
        body.setImageUrl(game.getIconUrlSquare());
        // Any media other than WEIXIN_CIRCLE, null included, goes to a chat.
        body.setShareType(media == SHARE_MEDIA.WEIXIN_CIRCLE ? WECHAT_TIMELINE : WECHAT_SESSION);
        // The bean is final so the callback can read it; it carries the game and the action into
        // the report.
        final CmShareBean bean = new CmShareBean();
        bean.setGameId(gameId);
        bean.setAction(action);
        new WeChatShare(context).share(body, new ShareCallback() {
            @Override
            public void onShareSuccess(TposShareResponse response) {
                new gamemoneysdk_share_info().reportShareAction(bean, "2");
            }

            @Override
            public void onShareCancel(BaseResponse response) {
                new gamemoneysdk_share_info().reportShareAction(bean, "3");
            }

            @Override
            public void onShareError(BaseResponse response) {
                GameLog.d("gamesdk_share", "error " + response.errorMessage);
            }
        });
    }
}
