/*
 * Carries one user's account record: uid, token and restore payload each have a getter and a
 * setter, while the masked phone has getters only.
 */
package com.cmcm.cmgame.bean;

/** The component's user: uid, token, the restore payload and the bound phone. */
public class UserInfoBean {
    private long uid;
    private String token;
    private String restore_payload;
    private Mobile mobile;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRestorePayLoad() {
        return restore_payload;
    }

    public void setRestorePayLoad(String restorePayLoad) {
        this.restore_payload = restorePayLoad;
    }

    /**
     * Returns null unless a phone object was filled in, since nothing here assigns mobile, so
     * check it before calling getMaskedMobile.
     */
    public Mobile getMobile() {
        return mobile;
    }

    /** The bound phone, masked. */
    public static class Mobile {
        private String masked_mobile;

        public String getMaskedMobile() {
            return masked_mobile;
        }
    }
}
