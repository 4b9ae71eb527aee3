/*
 * Holds one game's data together with task, reward, ad and local download state, and turns raw
 * string fields into display text and type constants. Getters prefixed getTask read from the
 * nested detail.game_data instead of this object, and return empty values when either is missing.
 * Icon getters fall back between icon and icon_rect. Reward text combines reward_type with
 * reward_num, formatted through StringUtils.
 */
package com.lantero.game.data.bean;

import android.content.Context;
import android.text.TextUtils;

import com.lantero.game.R;
import com.lantero.game.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class GameBean implements Serializable {
    public boolean isSplashGame = false;
    public int id;
    public String name;
    public String icon;
    public String icon_rect;                //矩形图
    public String description;              //游戏简介
    public String game_url;
    public String banner_cover;
    public String platform_game_id;         //平台游戏id
    public String platform_code;            //平台code
    public String code;                     //专题、榜单code
    public String played_at;                //最近一次玩游戏的时间
    public String score;
    public int player_num;                  //游戏人数
    public List<GameTagBean> tag;
    public boolean is_finished;             //是否结束
    public boolean is_can_finish;           //是否可以点击
    public String title;                    //完成闯关标题 比如：完成自动寻迹任务
    public String btn_text;                 //领取奖励按钮 比如：领取奖励
    public String sub_tasks;                //子任务 比如：我已安装您的游戏

    public String reward_num;               //奖励数量
    public String reward_type;

    public String task_cover;

    public List<AdBean> ads;
    public DetailBean detail;
    public List<Categories> categories;
    public String slogan;
    public String package_name;
    public int landscape;//是否横屏0竖屏1横屏

    //##下载进度
    public int download_progress = 0;
    public int download_state = 0;
    public int download_data_position = -1;
    public int download_game_position = -1;
    public String download_path = "";
    public int the_module_id = 0;   //是哪一个模块的点击下载事件

    /**
     * Platform type values returned by getGameType are spaced by 0x100, so they never collide with
     * the reward type values 1 to 3.
     */
    public static final int GAME_KP = 0x200;//开玩 512
    public static final int GAME_REWARD_TYPE_GOLD = 1;//赏金 奖励类型为赏金
    public static final int GAME_REWARD_TYPE_CASH = 2;//余额 奖励类型为余额
    public static final int GAME_REWARD_TYPE_EMPTY = 3;//无奖励类型
    public static final int GAME_BQ = 0x300;//爆趣 768
    public static final int GAME_CQ = 0x400;//串趣 1024
    public static final int GAME_MGC = 0x100;//MGC 256

    public GameBean(int id, String platform_game_id) {
        this.id = id;
        this.platform_game_id = platform_game_id;
    }

    /**
     * Returns -1 for an empty, null or unlisted platform_code; the emptiness check keeps a null
     * value from reaching the switch, which would throw.
     */
    public int getGameType() {
        if (!TextUtils.isEmpty(platform_code)) {
            switch (platform_code) {
                case "mgc":
                    return GAME_MGC;
                case "kaiping":
                    return GAME_KP;
                case "baoqu":
                    return GAME_BQ;
                case "lantero":
                    return GAME_CQ;
            }
        }
        return -1;
    }

    public String getPlayNumUnit(Context context) {
        // home_item_play_num serves as the format pattern, with the player count formatted by
        // StringUtils.formatUnit as its argument.
        return String.format(context.getString(R.string.home_item_play_num), StringUtils.formatUnit(player_num));
    }

    public String getTaskPlayNumUnit(Context context) {
        // Uses the same format as getPlayNumUnit, but the count comes from detail.game_data and is
        // 0 when either is null.
        return String.format(context.getString(R.string.home_item_play_num),
                StringUtils.formatUnit(detail == null || detail.game_data == null ? 0 : detail.game_data.player_num));
    }

    public String getTaskCover() {
        return detail == null || detail.game_data == null ? "" : detail.game_data.task_cover;
    }

    public String getTaskBannerCover() {
        return detail == null || detail.game_data == null ? "" : detail.game_data.banner_cover;
    }

    public String getTaskGameIcon() {
        // Prefers game_data's icon and uses its icon_rect only when icon is empty; returns "" when
        // detail or game_data is null.
        return detail == null || detail.game_data == null ? "" :
                !TextUtils.isEmpty(detail.game_data.icon) ? detail.game_data.icon : detail.game_data.icon_rect;
    }

    public String getGameSafeIcon() {
        // The two safe getters mirror each other: each returns its own field unless it is empty,
        // and then the other field, which may itself be empty or null.
        return TextUtils.isEmpty(this.icon) ? this.icon_rect : this.icon;
    }

    public String getGameSafeIconRect() {
        return TextUtils.isEmpty(this.icon_rect) ? this.icon : this.icon_rect;
    }

    public int getRewardType() {
        // A null or empty reward_type, and any value other than "gold" or "cash", all give
        // GAME_REWARD_TYPE_EMPTY.
        if (TextUtils.isEmpty(this.reward_type)) {
            return GAME_REWARD_TYPE_EMPTY;
        }
        switch (reward_type) {
            case "gold":
                return GAME_REWARD_TYPE_GOLD;
            case "cash":
                return GAME_REWARD_TYPE_CASH;
        }
        return GAME_REWARD_TYPE_EMPTY;
    }

    public String getRewardNumStr() {
        StringBuilder reward = new StringBuilder();
        // Checked before the type, so a missing reward_num gives "" whatever reward_type holds.
        if (TextUtils.isEmpty(reward_num)) {
            return "";
        }
        // Example: reward_type "gold" with reward_num "100" yields the formatted number followed
        // by 金币. An unknown type appends reward_num unformatted and without a unit.
        if (GAME_REWARD_TYPE_GOLD == getRewardType()) {
            reward.append(StringUtils.formatPositiveNumber(reward_num));
            reward.append("金币");
        } else if (GAME_REWARD_TYPE_CASH == getRewardType()) {
            reward.append(StringUtils.formatPositiveNumber(reward_num));
            reward.append("元");
        } else {
            reward.append(reward_num);
        }
        return reward.toString();
    }

    public static class Categories implements Serializable {
        public String code;
        public String name;
    }

    public static class DetailBean implements Serializable {
        public GameBean game_data;
        public String task_schedule;//0，1，2，3...（任务进行中的阶段）
        public String task_finish;//0，1
        public String app_page;
    }
}
