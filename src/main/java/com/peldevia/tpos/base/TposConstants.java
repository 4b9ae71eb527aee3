/*
 * Groups fixed values for third-party login and share: app keys taken from the build config, the
 * WeChat scope and verification tag, share message types, scene codes, and the QQ scope. These are
 * compile-time constants, so callers get them inlined.
 */
package com.peldevia.tpos.base;

import com.peldevia.tpos.BuildConfig;

public interface TposConstants {
    /**
     * Each key mirrors a BuildConfig value, so changing a key means changing the build config, not
     * this file.
     */
    static interface Keys {
        String WE_CHAT_APP_ID = BuildConfig.WE_CHAT_APP_ID;
        String QQ_APP_ID = BuildConfig.QQ_APP_ID;

        String WE_CHAT_SECRET = BuildConfig.WE_CHAT_SECRET;
    }

    static interface WeChat {
        String userInfoScope = "snsapi_userinfo";
        String userInfoVerify = "tpos_wechat_login";

        String SHARE_TYPE_TEXT = "share_type_text";
        String SHARE_MESSAGE_TYPE_IMAGE = "share_message_type_image";
        String SHARE_MESSAGE_TYPE_WEBPAGE = "share_message_type_webpage";
        String SHARE_MESSAGE_TYPE_MUSIC = "share_message_type_music";
        String SHARE_MESSAGE_TYPE_VIDEO = "share_message_type_video";

        int SHARE_SCENE_TYPE_SESSION    = 0x00000000; // 聊天界面
        int SHARE_SCENE_TYPE_FRIEND_LIST = 0x00000001; // 朋友圈
        int SHARE_SCENE_TYPE_FAVORITE   = 0x00000002; // 收藏
        int SHARE_SCENE_TYPE_CONTACT    = 0x00000003;
    }

    static interface QQ {
        String scopeAll = "all";
    }

}
