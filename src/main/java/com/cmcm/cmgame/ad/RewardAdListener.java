package com.cmcm.cmgame.ad;

/** A reward (or full-screen) video's events, told to the game that asked for it. */
public interface RewardAdListener {
    void setAdChannel(String adChannel);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdPlayComplete();

    void onSkippedVideo();

    void onAdError();
}
