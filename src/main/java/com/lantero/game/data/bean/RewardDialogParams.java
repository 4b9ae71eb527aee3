/*
 * Groups the constructor arguments for a reward dialog: a type, an ad, two gold amount strings and
 * a tip message.
 */
package com.lantero.game.data.bean;

public class RewardDialogParams {
    public int type;
    public AdBean adBean;
    public String goleNum;
    public String mGoldShow;
    public String tipMsg;

    public RewardDialogParams(int type, AdBean adBean, String goleNum, String mGoldShow, String tipMsg) {
        this.type = type;
        this.adBean = adBean;
        this.goleNum = goleNum;
        this.mGoldShow = mGoldShow;
        this.tipMsg = tipMsg;
    }
}
