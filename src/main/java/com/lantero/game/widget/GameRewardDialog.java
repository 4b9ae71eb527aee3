/*
 * Builds a reward dialog whose content depends on the type in the RewardDialogParams it is given.
 * onCreate inflates the layout, and initView then picks the tip image and shows either the message
 * or the gold row. For every type except TYPE_NORMAL it also adds a view to the ad container. The
 * cancel button dismisses the dialog, and the double button shows a toast.
 */
package com.lantero.game.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantero.game.R;
import com.lantero.game.data.bean.RewardDialogParams;
import com.leto.game.base.util.ToastUtil;

public class GameRewardDialog extends Dialog implements View.OnClickListener {


    /*
        1 = 只显示 单 Message
        2 = 游戏金币奖励显示
        3 = 任务奖励显示
        4 = 播放失败 提示语
     */
    public static final int TYPE_NORMAL = 1;
    /**
     * Any type value other than these falls into the same branch as TYPE_FAIL.
     */
    public static final int TYPE_GAME_REWARD = 2;
    public static final int TYPE_TASK_REWARD = 3;
    public static final int TYPE_FAIL = 4;
    private ImageView mImageTip;
    private ViewGroup mAdContainer;
    private ImageView mCancel;
    private TextView mDouble;
    private TextView mMyGold;
    private TextView mGetGold;
    private LinearLayout rewardLayout;
    private TextView mShowMsg;
    /**
     * Required by initView; only the public constructor sets it, and onCreate runs on the first
     * show, so it must be non-null before the dialog is shown.
     */
    private RewardDialogParams mRewardDialogParams;

    private GameRewardDialog(@NonNull Context context) {
        this(context, R.style.otherDialog);
    }

    /**
     * Every constructor uses the otherDialog theme.
     */
    public GameRewardDialog(@NonNull Context context, RewardDialogParams rewardDialogParams) {
        this(context, R.style.otherDialog);
        this.mRewardDialogParams = rewardDialogParams;
    }

    private GameRewardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_reward);
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        mImageTip = findViewById(R.id.dialog_reward_tip_img);
        mAdContainer = findViewById(R.id.dialog_reward_ad_container);
        mCancel = findViewById(R.id.dialog_reward_cancel);
        mDouble = findViewById(R.id.dialog_reward_double);
        mMyGold = findViewById(R.id.dialog_reward_mine);
        mGetGold = findViewById(R.id.dialog_reward_gold);
        mShowMsg = findViewById(R.id.dialog_reward_msg);
        rewardLayout = findViewById(R.id.dialog_reward_lin);

        mCancel.setOnClickListener(this);
        mDouble.setOnClickListener(this);

        // Message only: the gold row is hidden and no ad view is added.
        if (TYPE_NORMAL == mRewardDialogParams.type) {
            mImageTip.setImageResource(R.drawable.img_game_reward);
            rewardLayout.setVisibility(View.GONE);
            mShowMsg.setText(mRewardDialogParams.tipMsg);
        } else if (TYPE_GAME_REWARD == mRewardDialogParams.type) {
            mImageTip.setImageResource(R.drawable.img_game_reward);
            rewardLayout.setVisibility(View.VISIBLE);
            // Shown as a signed gain, e.g. goleNum 50 gives "+50"; the total is taken from
            // mGoldShow as given.
            mGetGold.setText("+" + mRewardDialogParams.goleNum);
            mMyGold.setText(mRewardDialogParams.mGoldShow);
            mShowMsg.setVisibility(View.GONE);
            showAd();
        } else if (TYPE_TASK_REWARD == mRewardDialogParams.type) {
            // Same as the game reward branch but with the task image.
            mImageTip.setImageResource(R.drawable.img_task_reward);
            rewardLayout.setVisibility(View.VISIBLE);
            mGetGold.setText("+" + mRewardDialogParams.goleNum);
            mShowMsg.setVisibility(View.GONE);
            mMyGold.setText(mRewardDialogParams.mGoldShow);
            showAd();
        } else {
            rewardLayout.setVisibility(View.GONE);
            mImageTip.setImageResource(R.drawable.img_reward_fail);
            mShowMsg.setText(mRewardDialogParams.tipMsg);
            showAd();
        }
    }


    /**
     * Adds a full-width TextView with a green background and a 600 px height to the ad container;
     * each call adds another child, and initView calls it at most once per onCreate.
     */
    private void showAd() {
        TextView view = new TextView(getContext());
        view.setText("这是广告，按照宽度进行适配，这里宽度 与上匹配，306dp,高度自适应");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.parseColor("#00FF00"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        layoutParams.height = 600;
        mAdContainer.addView(view, layoutParams);
    }


    @Override
    public void onClick(View v) {
        // Only the cancel and double buttons have this listener, so the default branch is not
        // reached from this class.
        switch (v.getId()) {
            case R.id.dialog_reward_cancel:
                this.dismiss();
                break;
            case R.id.dialog_reward_double:
                ToastUtil.showLong(getContext(), "翻两倍，需要接口、广告信息 阿西吧·");
                break;
            default:
                break;
        }
    }
}
