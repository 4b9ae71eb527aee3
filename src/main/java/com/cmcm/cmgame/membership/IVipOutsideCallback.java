package com.cmcm.cmgame.membership;

/** A host's own VIP system: asked for the VIP state, and told when the component's changes. */
public interface IVipOutsideCallback {
    void requestVipState();

    void refreshVipState(UserInfo userInfo, VipExtInfo vipExtInfo);

    /** The user, by uid. */
    class UserInfo {
        public final String uid;

        public UserInfo(String uid) {
            this.uid = uid;
        }
    }

    /** The VIP state: whether VIP, since when, and the extra card held. */
    class VipExtInfo {
        public final boolean isVip;
        public final long subscribeTime;
        public final int additionCardType;

        public VipExtInfo(boolean isVip, long subscribeTime, int additionCardType) {
            this.isVip = isVip;
            this.subscribeTime = subscribeTime;
            this.additionCardType = additionCardType;
        }
    }
}
