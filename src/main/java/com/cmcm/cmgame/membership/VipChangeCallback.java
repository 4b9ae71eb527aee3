package com.cmcm.cmgame.membership;

/** Told the VIP state each time the member info is fetched, and whether it changed. */
public interface VipChangeCallback {
    void onVipStatusChange(boolean isVip, boolean changed, int vipType, long vipSubscribeTime);
}
