/*
 * Holds the member server's answer as read-only fields. MemberInfoManager accepts it only when
 * resp_common is present with ret 0. It then reads is_vip, vip_type and subscribe_time for the VIP
 * listeners, and remove_ad_right for hasRemoveAdRight.
 */
package com.cmcm.cmgame.membership.bean;

import com.cmcm.cmgame.bean.RespCommon;

/** The member server's answer: the common head and the user's VIP state and rights. */
public class MemberInfoRes {
    private RespCommon resp_common;
    private boolean is_vip;
    private int vip_type;
    private long subscribe_time;
    private boolean remove_ad_right;
    private int addition_card_type;

    public RespCommon getRespCommon() {
        return resp_common;
    }

    public boolean isVip() {
        return is_vip;
    }

    public int getVipType() {
        return vip_type;
    }

    public long getSubscribeTime() {
        return subscribe_time;
    }

    public boolean hasRemoveAdRight() {
        return remove_ad_right;
    }

    public int getAdditionCardType() {
        return addition_card_type;
    }
}
