/*
 * Drives a native interstitial whose layout lives in a given container, fed from a queue of loaded
 * native ads. The constructor looks up and sizes the child views. setAdInfo stores the slot id,
 * name and position and resets, which builds the loader and slot and requests ads. Loaded ads join
 * nativeAds; showNextAd binds the head of the queue to the views, registers them for clicks and
 * removes that ad, or asks for more when the queue is empty. The visible flag records whether an
 * ad is bound, show applies it to the container, and closing or hiding moves on to the next ad.
 */
package com.cmcm.cmgame.ad.express;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.image.ImageLoader2;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.AdTrackingUtils;
import com.cmcm.cmgame.utils.DensityUtil;
import com.cmcm.cmgame.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏内插屏
 */
public class NativeInteractionAd {
  /**
   * Slot id, report name and tracking position; setAdInfo sets all three together.
   */
  private String codeId;
  private String gameName;
  private String positionId;

  /**
   * Created in loadAd whenever it or the slot is missing; release sets it to null.
   */
  private TTAdNative adNative;
  private AdSlot adSlot;
  /**
   * Kept in a field so that retries and later refills reuse the same callback.
   */
  private TTAdNative.NativeAdListener nativeAdListener;

  private ImageView imageView;
  private ImageView iconView;
  private ImageView logoView;
  private TextView titleView;
  private TextView descriptionView;
  private Button downloadButton;
  private Button detailButton;

  private ViewGroup container;

  /**
   * True only while a queued ad is bound to the views. show uses it to choose between showing the
   * container and reporting code 4.
   */
  private boolean visible = false;

  // 广告优先级列表
  private List<String> adPriorities = new ArrayList<>();

  // 是否已经上报过
  private boolean hasReported = false;

  // 加载失败的重试次数
  private int retryCount = 0;

  // 存储多个广告
  private List<TTNativeAd> nativeAds = new ArrayList<>();

  /**
   * gameName is logged before setAdInfo has run, so the log shows null. The container must already
   * hold every view id that bindViews looks up.
   */
  public NativeInteractionAd(ViewGroup container) {
    this.container = container;
    GameLog.info("gamesdk_InterAD", "mGameName - " + gameName);
    // Seeds one priority entry, so hasPriority is true and show can proceed.
    initPriority();
    bindViews();
  }

  /**
   * Each call discards queued ads and the slot, then loads again for the new id.
   */
  public void setAdInfo(String codeId, String name, String position) {
    this.codeId = codeId;
    this.gameName = name;
    this.positionId = position;
    reset();
  }

  private boolean hasPriority() {
    return adPriorities != null && !adPriorities.isEmpty();
  }

  private void initPriority() {
    // Only fills the list when it is empty, so repeated calls never add duplicates.
    if (adPriorities.isEmpty()) {
      adPriorities.add("key_ad_tt");
      GameLog.info("gamesdk_InterAD", "initAdPriority default ad：key_ad_tt");
    }
  }

  private void bindViews() {
    // findViewById results are used without null checks, so the container's layout must contain
    // all of these ids.
    imageView = container.findViewById(R.id.cmgame_sdk_image_view_ad);
    iconView = container.findViewById(R.id.cmgame_sdk_icon_ad);
    titleView = container.findViewById(R.id.cmgame_sdk_ad_title);
    descriptionView = container.findViewById(R.id.cmgame_sdk_text_ad);
    downloadButton = container.findViewById(R.id.cmgame_sdk_button_ad_download);
    detailButton = container.findViewById(R.id.cmgame_sdk_button_ad_detail);
    logoView = container.findViewById(R.id.cmgame_sdk_old_interaction_ad_logo);
    // 关闭按钮
    RelativeLayout closeButtonArea = container.findViewById(R.id.cmgame_sdk_close_button_area);
    // Closing hides the container but keeps its space (INVISIBLE) and binds the next queued ad, or
    // requests more when none are left.
    closeButtonArea.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (container != null) {
              container.setVisibility(View.INVISIBLE);
              showNextAd();
            }
          }
        });

    adjustLayout();
  }

  private void adjustLayout() {
    // 图片高度
    final int newHeight = (int) (DensityUtil.getWidthInPx(AccountHelper.getContext()) * 0.527);
    RelativeLayout.LayoutParams adImageLayout = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
    adImageLayout.height = newHeight;
    imageView.setLayoutParams(adImageLayout);

    // Places the logo 30 dp above the image's bottom edge; at density 3 that is 569 - 90 = 479.
    int margin = (int) (newHeight - DeviceUtils.dip2px(AccountHelper.getContext(), 30));
    RelativeLayout.LayoutParams adLogoLayout = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
    adLogoLayout.topMargin = margin;
    logoView.setLayoutParams(adLogoLayout);
  }

  private void reset() {
    nativeAds.clear();
    // Clearing the slot forces loadAd to build a new loader and a slot for the current codeId.
    adSlot = null;
    loadAd();
  }

  private void loadAd() {
    // Expects setAdInfo to have run first; an empty id skips loading entirely.
    if (codeId.isEmpty()) {
      return;
    }
    // The loader and slot are rebuilt together whenever either is missing.
    if (adNative == null || adSlot == null) {
      try {
        adNative = TTAdSdk.getAdManager().createAdNative(AccountHelper.getContext());
      } catch (Exception e) {
        e.printStackTrace();
        ErrorReporter.report("createAdNative-游戏内插屏", 0, e.getMessage());
      }
      // The slot is built even if loader creation failed; the request below is then skipped
      // because adNative is null.
      adSlot =
          new AdSlot.Builder()
              .setCodeId(codeId)
              .setSupportDeepLink(true)
              .setNativeAdType(2)
              .setImageAcceptedSize(720, 380)
              .setRewardName("金币")
              .setRewardAmount(3)
              .setAdCount(1)
              .setUserID("user123")
              .build();
      GameLog.info("gamesdk_InterAD", "initAd mTTPosId: " + codeId);
    }

    // Each loadAd replaces the listener, and retries hand the same field back to the SDK.
    nativeAdListener =
        new TTAdNative.NativeAdListener() {
          @Override
          public void onError(int code, String message) {
            GameLog.info("gamesdk_InterAD", "loadH5Interaction onError - code: " + code + " message: " + message);
            // With retryCount starting at 0, errors one to three each re-request (the count goes
            // 1, 2, 3); the fourth error reports, hides, and resets the count to 0.
            if (retryCount < 3) {
              // 增加最大的重试机制, 防止SDK内部异常无限重试。
              retryCount++;
              if (adNative != null) {
                adNative.loadNativeAd(adSlot, nativeAdListener);
              }
            } else {
              retryCount = 0;
              visible = false;
              reportEvent((byte) 21);
              ErrorReporter.report("onError-游戏内插屏", code, message);
            }
          }

          @Override
          public void onNativeAdLoad(List<TTNativeAd> list) {
            // A null or empty list leaves nothing bound, and visible goes false, so show will hide
            // the container.
            if (list != null && list.size() > 0) {
              // New ads are appended behind any still queued, and the head of the queue is bound,
              // which may be an older ad than those just loaded.
              nativeAds.addAll(list);
              for (TTNativeAd ad : nativeAds) {
                GameLog.info("gamesdk_InterAD", "loadH5Interaction onNativeAdLoad mTTPosId: " + codeId + " size: " + ad.getTitle());
              }
              showNextAd();
            } else {
              visible = false;
            }
          }
        };
    if (adNative != null) {
      adNative.loadNativeAd(adSlot, nativeAdListener);
    }
    // Resets the retry budget for each fresh request.
    retryCount = 0;
  }

  private void registerAdView(TTNativeAd ad) {
    // 重置是否已经上报过的标志
    hasReported = false;
    List<View> clickItems = new ArrayList<>();
    clickItems.add(imageView);
    clickItems.add(downloadButton);
    clickItems.add(detailButton);
    clickItems.add(iconView);
    clickItems.add(titleView);
    clickItems.add(descriptionView);
    // The same six views serve as both click views and creative views, and both click callbacks
    // below send the same click event.
    ad.registerViewForInteraction(
        container,
        clickItems,
        clickItems,
        new TTNativeAd.AdInteractionListener() {
          @Override
          public void onAdClicked(View view, TTNativeAd ad) {
            GameLog.info("gamesdk_InterAD", "onAdClicked");
            String title = "";
            if (ad != null) {
              title = ad.getTitle();
            }
            reportEvent((byte) 2, title);
            AdTrackingUtils.reportAdEvent(positionId, 5, 2);
          }

          @Override
          public void onAdCreativeClick(View view, TTNativeAd ad) {
            GameLog.info("gamesdk_InterAD", "onAdCreativeClick");
            String title = "";
            if (ad != null) {
              title = ad.getTitle();
            }
            reportEvent((byte) 2, title);
            AdTrackingUtils.reportAdEvent(positionId, 5, 2);
          }

          @Override
          public void onAdShow(TTNativeAd ad) {
            String title = "";
            if (ad != null) {
              title = ad.getTitle();
            }
            // Guards against repeated show callbacks counting a single display more than once.
            if (!hasReported) {
              hasReported = true;
              GameLog.info("gamesdk_InterAD", "onAdShow mTTPosId: " + codeId);
              reportEvent((byte) 1, title);
              AdTrackingUtils.reportAdEvent(positionId, 5, 1);
            } else {
              GameLog.info("gamesdk_InterAD", "onAdShow and not report");
            }

          }
        });
  }

  private void reportEvent(byte eventCode) {
    reportEvent(eventCode, "");
  }

  /**
   * The ad title is included for clicks and shows; other events send an empty title.
   */
  private void reportEvent(byte eventCode, String title) {
    new gamemoneysdk_sdk_ad_action().doReportEx(
        gameName,
        codeId,
        title,
        eventCode,
        "游戏内插屏",
        gameName,
        "插屏",
        "穿山甲");
  }

  /**
   * Any exception while binding is printed and swallowed, which can leave the views partly filled.
   */
  private void bindAdData(TTNativeAd ad) {
    if (ad == null) {
      return;
    }
    try {
      GameLog.info("gamesdk_InterAD", "bindTouTiaoAd mTTPosId: " + codeId);
      // Each image loads only when its URL is present; otherwise the view keeps whatever the
      // previous ad showed.
      if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
        ImageLoader2.loadImage(AccountHelper.getContext(), ad.getIcon().getImageUrl(), iconView);
      }
      if (ad.getImageList() != null
          && ad.getImageList().size() > 0
          && !TextUtils.isEmpty(ad.getImageList().get(0).getImageUrl())) {
        ImageLoader2.loadImage(AccountHelper.getContext(), ad.getImageList().get(0).getImageUrl(), imageView);
      }

      descriptionView.setText(ad.getDescription());
      titleView.setText(ad.getTitle());
      // 广告 logo 图标
      logoView.setImageBitmap(ad.getAdLogo());
      // 下载类广告显示下载按钮
      if (ad.getInteractionType() == 4) {
        downloadButton.setVisibility(View.VISIBLE);
        detailButton.setVisibility(View.GONE);
      } else {
        downloadButton.setVisibility(View.GONE);
        detailButton.setVisibility(View.VISIBLE);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns false without touching the container when there is no priority entry. Since
   * initPriority fills the list in the constructor and nothing removes entries, the result comes
   * from updateVisibility.
   */
  public boolean show(Activity activity) {
    if (hasPriority()) {
      return updateVisibility(activity);
    }
    return false;
  }

  /**
   * The activity argument is not used. When an ad is bound the container is shown and true
   * returned; otherwise the container is set to GONE, code 4 is reported and false returned.
   */
  private boolean updateVisibility(Activity activity) {
    boolean success = true;
    container.setVisibility(visible ? View.VISIBLE : View.GONE);

    if (!visible) {
      success = false;
      reportEvent((byte) 4);
    }
    return success;
  }

  /** Whether an ad is bound, so that show() shows it. */
  public boolean isReady() {
    return visible;
  }

  /**
   * Acts only when the container is VISIBLE: it becomes INVISIBLE and the next queued ad is bound
   * in the background, ready for the next show.
   */
  public boolean hide() {
    if (container == null) {
      return false;
    }

    if (container.getVisibility() == View.VISIBLE) {
      container.setVisibility(View.INVISIBLE);
      showNextAd();
      return true;
    }

    return false;
  }

  /**
   * Binds the head of the queue, or, when the queue is empty, marks nothing visible and requests
   * more; the load callback then calls this method again.
   */
  private void showNextAd() {
    try {
      if (nativeAds == null || nativeAds.size() <= 0) {
        visible = false;
        // When the loader, slot and listener all exist they are reused for a new request;
        // otherwise loadAd rebuilds what is missing, as after release.
        if (adNative != null && adSlot != null && nativeAdListener != null) {
          adNative.loadNativeAd(adSlot, nativeAdListener);
          retryCount = 0;
        } else {
          loadAd();
        }
        return;
      }
      visible = true;
      // The ad is removed after binding, so each queued ad is shown only once.
      TTNativeAd ad = nativeAds.get(0);
      bindAdData(ad);
      registerAdView(ad);
      nativeAds.remove(ad);
      retryCount = 0;
    } catch (Exception e) {
      // Failures while binding or requesting are printed and swallowed, so callers never see them.
      e.printStackTrace();
    }
  }

  public void release() {
    // Queued ads and the views stay; the next empty-queue refill goes through loadAd and rebuilds
    // the loader, slot and listener.
    adSlot = null;
    adNative = null;
    nativeAdListener = null;
  }
}
