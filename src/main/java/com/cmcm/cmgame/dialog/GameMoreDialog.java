/*
 * Bottom-sheet dialog for one game that shows its icon, name, slogan, stored online count and the
 * user's uid, with share targets, feedback, reload, account binding and cancel. onClick handles
 * every tap: share targets start a CmShare web share directly, while feedback, reload and bind are
 * passed to the optional ActionListener, and every tap ends with dismiss(). When sharing is
 * enabled, building the views reports share action "1" and the cancel button reports "3"; when
 * disabled, the share section is hidden and nothing is reported. The constructor's action value is
 * the share action and, inside a fixed range, the scene id in the share parameters.
 */
package com.cmcm.cmgame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.account.UserAccountManager;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.image.ImageLoader2;
import com.cmcm.cmgame.sharelib.CmShare;
import com.cmcm.cmgame.sharelib.CmShareBean;
import com.cmcm.cmgame.sharelib.gamemoneysdk_share_info;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.view.CmGameRoundImageView;

public class GameMoreDialog extends Dialog implements View.OnClickListener {
    private String gameId;
    private int action;
    private ActionListener listener;

    public GameMoreDialog(final Activity context, String gameId, int action) {
        super(context, R.style.cmgamesdk_dialog);
        this.gameId = gameId;
        this.action = action;
   }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.cmgame_sdk_dialog_game_more_list);
        // Taps outside the sheet do not close it.
        setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width, content height and bottom gravity make the window sit as a sheet along the
        // bottom edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        // Must run after setContentView, because initViews looks up views in the inflated layout.
        initViews();
    }

    private void initViews() {
        // The game is looked up by id; icon, name and slogan all come from that GameInfo.
        GameInfo gameInfo = CmGameSdk.getGameInfoByGameId(gameId);
        CmGameRoundImageView gameIconView = (CmGameRoundImageView)findViewById(R.id.icon_image);
        ImageLoader2.loadImage(getContext(), gameInfo.getIconUrlSquare(), gameIconView);

        ((TextView)findViewById(R.id.text_name)).setText(gameInfo.getName());
        ((TextView)findViewById(R.id.text_des)).setText(gameInfo.getSlogan());
        TextView onlineNumTextView = (TextView) findViewById(R.id.text_num);
        String formatOnlineNum = getContext().getResources().getString(R.string.cmgame_sdk_format_online_num);
        // The online count is read from preferences under the game id and defaults to 0 when
        // nothing was stored, then filled into the format string.
        int craziness = PreferencesUtils.getInt(gameInfo.getGameId(), 0);
        onlineNumTextView.setText(String.format(formatOnlineNum, craziness));

        ((TextView) findViewById(R.id.text_uid)).setText("用戶: " + UserAccountManager.getInstance().getUid2());
        TextView bindTextView = (TextView) findViewById(R.id.text_bind);

        findViewById(R.id.share_wechat_friend_ly).setOnClickListener(this);
        findViewById(R.id.share_wechat_friend_circle_ly).setOnClickListener(this);
        findViewById(R.id.share_qq_friend_ly).setOnClickListener(this);
        findViewById(R.id.share_qzone_ly).setOnClickListener(this);
        findViewById(R.id.layout_feedback).setOnClickListener(this);
        findViewById(R.id.layout_reload).setOnClickListener(this);
        findViewById(R.id.layout_bind).setOnClickListener(this);
        findViewById(R.id.butn_cancel).setOnClickListener(this);

        // With sharing off, the divider, title and button group are hidden; with it on, share
        // action "1" is reported each time the views are built.
        if (!AccountHelper.isShareEnabled()) {
            findViewById(R.id.line_share).setVisibility(View.GONE);
            findViewById(R.id.share_title).setVisibility(View.GONE);
            findViewById(R.id.share_group).setVisibility(View.GONE);
        } else {
            CmShareBean bean = new CmShareBean();
            bean.setGameId(gameId);
            bean.setAction(action);
            new gamemoneysdk_share_info().reportShareAction(bean, "1");
        }

        // INVISIBLE, not GONE, so the bind row keeps its space in the layout; otherwise the label
        // shows the login text when no masked mobile is stored and the logged-in text when one is.
        if (!AccountHelper.isBindEnabled()) {
            findViewById(R.id.layout_bind).setVisibility(View.INVISIBLE);
        } else {
            String maskedMobile = PreferencesUtils.getString("key_masked_mobile", "");
            bindTextView.setText(TextUtils.isEmpty(maskedMobile) ? R.string.cmgame_sdk_item_login : R.string.cmgame_sdk_item_logged);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Every branch, including an unmatched id, ends in dismiss().
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.share_wechat_friend_ly) {
            new CmShare()
                    .with(getContext())
                    .action(action)
                    .gameId(gameId)
                    .extParam(buildExtParam(action))
                    .type(CmShare.SHARE_TYPE.SEND_WEB)
                    .media(CmShare.SHARE_MEDIA.WEIXIN)
                    .to();
            // Only the two WeChat targets notify onShared; the QQ and Qzone branches do not call
            // the listener.
            if(listener != null) {
                listener.onShared();
            }
        } else if (viewId == R.id.share_wechat_friend_circle_ly) {
            new CmShare()
                    .with(getContext())
                    .action(action)
                    .gameId(gameId)
                    .extParam(buildExtParam(action))
                    .type(CmShare.SHARE_TYPE.SEND_WEB)
                    .media(CmShare.SHARE_MEDIA.WEIXIN_CIRCLE)
                    .to();
            if(listener != null) {
                listener.onShared();
            }
        } else if (viewId == R.id.share_qq_friend_ly) {
            new CmShare()
                    .with(getContext())
                    .action(action)
                    .gameId(gameId)
                    .extParam(buildExtParam(action))
                    .type(CmShare.SHARE_TYPE.SEND_WEB)
                    .media(CmShare.SHARE_MEDIA.QQ)
                    .to();
        } else if (viewId == R.id.share_qzone_ly) {
            new CmShare()
                    .with(getContext())
                    .action(action)
                    .gameId(gameId)
                    .extParam(buildExtParam(action))
                    .type(CmShare.SHARE_TYPE.SEND_WEB)
                    .media(CmShare.SHARE_MEDIA.QZONE)
                    .to();
        } else if (viewId == R.id.layout_feedback) {
            // The listener is optional; with none set, these rows just close the dialog.
            if(listener != null) {
                listener.onFeedbackClick();
            }
        } else if (viewId == R.id.layout_reload) {
            if(listener != null) {
                listener.onReloadClick();
            }
        } else if (viewId == R.id.layout_bind) {
            if(listener != null) {
                listener.onBindClick();
            }
        } else if (viewId == R.id.butn_cancel) {
            // Only the cancel button reports share action "3"; other ways of closing report
            // nothing.
            if (AccountHelper.isShareEnabled()) {
                CmShareBean bean = new CmShareBean();
                bean.setGameId(gameId);
                bean.setAction(action);
                new gamemoneysdk_share_info().reportShareAction(bean, "3");
            }
        }

        dismiss();
    }

    /**
     * Only actions from 100002 through 200000 inclusive get parameters; for example 100001 yields
     * "", while 100002 and 200000 both produce the query string.
     */
    private String buildExtParam(int action) {
        if (action >= 100002 && action <= 200000) {
            StringBuilder builder = new StringBuilder();
            // Values are appended without URL encoding, for example
            // app_id=X&scene_id=100005&parent_uid=Y&timestamp=current milliseconds.
            builder.append("app_id=")
                    .append(AccountHelper.getAppId())
                    .append("&scene_id=")
                    .append(action)
                    .append("&parent_uid=")
                    .append(AccountHelper.getParentUid())
                    .append("&timestamp=")
                    .append(System.currentTimeMillis());
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * A null listener turns the feedback, reload, bind and onShared callbacks into no-ops.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks run inside onClick before the dialog is dismissed.
     */
    public interface ActionListener {
        void onShared();
        void onFeedbackClick();
        void onReloadClick();
        void onBindClick();
    }
}
