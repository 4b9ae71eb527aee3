/*
 * Loads one template interstitial ad for a slot id and shows it over the stored activity as soon
 * as it renders. loadAd builds or reuses the AdSlot, creates the TTAdNative loader on first need,
 * and sends the request. The load callback keeps the first returned ad, attaches the shared
 * interaction listener and calls render; onRenderSuccess then calls showAd. Load errors, shows,
 * clicks and render failures go out through reportEvent with the current codeId, and release tears
 * down the ad and the loader.
 */
package com.cmcm.cmgame.ad.express;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.ad.AdShowCallback;
import com.cmcm.cmgame.gamedata.AdConfigHolder;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AdTrackingUtils;

import java.util.List;

public class ExpressInteractionAd2 {

  /**
   * Used both to create the ad loader and to show the interstitial; release sets it to null.
   */
  private Activity activity;

  private TTAdNative adNative;

  /**
   * The single ad held right now; a successful load replaces it, and release destroys it.
   */
  private TTNativeExpressAd expressAd;

  private AdShowCallback adShowCallback;

  /**
   * Built once, on the first attach, and then reused for every later ad, so its callbacks read the
   * fields as they are when each event fires.
   */
  private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

  private AdSlot adSlot;

  // 广告id
  private String codeId;

  /**
   * Neither field is assigned anywhere in this class, so reports carry the initial empty values:
   * gameId goes to reportEvent and sceneId to the tracking calls.
   */
  private String gameId = "";
  private String sceneId = "";

  public ExpressInteractionAd2(Activity activity) {
    this.activity = activity;
  }

  public void setAdShowCallback(AdShowCallback adShowCallback) {
    this.adShowCallback = adShowCallback;
  }

  /**
   * Does nothing for a null or empty id. Loading is asynchronous: this method only sends the
   * request, and the ad is displayed later through the load and render callbacks.
   */
  public void loadAd(String codeId) {
    if (TextUtils.isEmpty(codeId)) {
      GameLog.info("gamesdk_GL_EI_AD", "loadInteraction codeId is empty");
      return;
    }
    GameLog.info("gamesdk_GL_EI_AD", "loadInteraction ADId:" + codeId);
    // The default express size is 320 wide by 0 high; when an interstitial config exists, both
    // values come from it instead.
    float le_ad_hight = 0f;
    float le_ad_width = 320;
    if (AdConfigHolder.getExpressInteractionConfig() != null) {
      le_ad_hight = AdConfigHolder.getExpressInteractionConfig().getExpress_height();
      le_ad_width = AdConfigHolder.getExpressInteractionConfig().getExpress_width();
    }
    // 初始化广告位Id
    if (adSlot == null || !this.codeId.equals(codeId)) {
      // The slot is rebuilt only on first use or when the id changes; a repeated id reuses the
      // earlier slot and its earlier size. this.codeId is non-null whenever adSlot is, because it
      // is set just after the first build.
      adSlot = new AdSlot.Builder()
          .setCodeId(codeId)
          .setExpressViewAcceptedSize(le_ad_width, le_ad_hight)
          .setImageAcceptedSize(640, 320)
          .setSupportDeepLink(true) // 是否支持 DeepLink
          .setAdCount(1)
          .build();
    }
    // Assigned after the comparison above, so that check sees the previous id.
    this.codeId = codeId;
    // The loader is created once and then kept. If creation throws or yields null, the failure is
    // reported and this load is abandoned; the next loadAd tries again.
    if (adNative == null) {
      // 创建接口对象
      try {
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
      } catch (Exception e) {
        e.printStackTrace();
        ErrorReporter.report("createAdNative-游戏列表模板插屏", 0, e.getMessage());
      }
      if (adNative == null) {
        return;
      }
    }
    adNative.loadInteractionExpressAd(
        adSlot,
        new TTAdNative.NativeExpressAdListener() {

          @Override
          public void onError(int code, String message) {
            GameLog.info(
                "gamesdk_GL_EI_AD", "loadInteraction  onError - code: " + code + " message: " + message);
            reportEvent((byte) 21);
            ErrorReporter.report("onError-游戏列表模板插屏", code, message);
          }

          @Override
          public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // An empty result is ignored: no ad is kept and nothing is reported.
            if (!ads.isEmpty()) {
              GameLog.info("gamesdk_GL_EI_AD", "loadInteraction load success express : " + ads.size());
              // Only the first ad is kept, since the slot asks for a count of 1; it replaces any
              // earlier ad, which is destroyed first.
              if (expressAd != null) {
                expressAd.destroy();
              }
              expressAd = ads.get(0);
              attachListener(expressAd);
              // render is asynchronous, and display waits for onRenderSuccess, so the listener has
              // to be attached before this call.
              expressAd.render();
              // Clears the list the callback received; expressAd still holds its own reference to
              // the first ad.
              ads.clear();
            }
          }
        });
  }

  private void attachListener(TTNativeExpressAd ad) {
    if (ad == null) {
      return;
    }
    if (interactionListener == null) {
      createInteractionListener();
    }
    ad.setExpressInteractionListener(interactionListener);
  }

  private void createInteractionListener() {
    interactionListener =
        new TTNativeExpressAd.ExpressAdInteractionListener() {

          @Override
          public void onAdClicked(View view, int type) {
            // Clicks and shows each send one event through reportEvent and one through
            // AdTrackingUtils, with 10 as the second argument.
            reportEvent((byte) 2);
            AdTrackingUtils.reportAdEvent(sceneId, 10, 2);
          }

          @Override
          public void onAdShow(View view, int type) {
            reportEvent((byte) 1);
            AdTrackingUtils.reportAdEvent(sceneId, 10, 1);
            // The callback is optional and fires only when a show is reported.
            if (adShowCallback != null) {
              adShowCallback.onAdShow();
            }
          }

          @Override
          public void onRenderFail(View view, String msg, int code) {
            reportEvent((byte) 40);
            GameLog.info("gamesdk_GL_EI_AD", "express onRenderFail:" + code + ":" + msg);
          }

          @Override
          public void onRenderSuccess(View view, float width, float height) {
            // Display is triggered here, so a successful load and render shows the ad with no
            // outside call; the boolean from showAd is ignored.
            showAd();
          }
        };
  }

  /**
   * Returns false when no ad is held or when the show call throws; the exception is printed, not
   * rethrown.
   */
  private boolean showAd() {
    boolean result = false;
    GameLog.info("gamesdk_GL_EI_AD", "bindAd");
    if (expressAd == null) {
      return false;
    }
    try {
      expressAd.showInteractionExpressAd(activity);
      result = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * This destroys the current ad and drops references. A later loadAd would pass a null activity to
   * createAdNative.
   */
  public void release() {
    if (expressAd != null) {
      expressAd.destroy();
      expressAd = null;
    }
    activity = null;
    // With the listener dropped, a later load builds a new one.
    interactionListener = null;
    adNative = null;
  }

  /**
   * Every report uses the same fixed labels; only the event code varies, and codeId is the id last
   * passed to loadAd.
   */
  private void reportEvent(byte eventCode) {
    new gamemoneysdk_sdk_ad_action().doReportEx(
        gameId,
        codeId,
        "",
        eventCode,
        "游戏列表模板插屏",
        gameId,
        "模板插屏",
        "穿山甲");
  }

}
