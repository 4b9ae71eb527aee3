package com.cmcm.cmgame.membership;

/** A VipChangeCallback to override as needed. */
public class SimpleMemberVipChangeCallback implements VipChangeCallback {
    @Override
    public void onVipStatusChange(boolean isVip, boolean changed, int vipType, long vipSubscribeTime) {
    }
}
