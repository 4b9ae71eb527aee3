/*
 * Loads one native express ad and forwards its events to the caller's listener. Builder gathers
 * the slot settings, and build turns them into an AdSlot and an ad loader made from the supplied
 * context. loadNativeExpressAd then requests ads with that slot, attaches a forwarding interaction
 * listener to the first ad returned and starts rendering it. Results reach the caller only through
 * the listener callbacks.
 */
package com.lantero.game.modules.mine.ad;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanrenia.toutiaoadlibrary.config.TouTiaoAdManagerHolder;

import java.lang.ref.WeakReference;
import java.util.List;

public class CSJExpressAd {

    private TTAdNative ttAdNative;
    private AdSlot adSlot;

    /**
     * Private so that instances come only from Builder.build, which fills both fields.
     */
    private CSJExpressAd() {
    }

    public void loadNativeExpressAd(CSJAdListener listener) {
        // If the slot, the loader or the listener is null, the call returns without requesting or
        // reporting anything.
        if (adSlot != null && ttAdNative != null && listener != null) {
            ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    listener.onError(code, message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty result is reported as error code 0, so callers see one
                    // failure path.
                    if (ads == null || ads.size() == 0) {
                        listener.onError(0, "没有广告");
                        return;
                    }

                    // Only the first ad is wired and rendered; any further ads from a larger
                    // adCount are dropped.
                    ads.get(0).setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            listener.onAdClicked(view, type);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            listener.onAdShow(view, type);
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            listener.onRenderFail(view, msg, code);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            listener.onRenderSuccess(view, width, height);
                        }
                    });

                    //调用render方法开始渲染广告
                    ads.get(0).render();
                }
            });
        }
    }

    /**
     * Adds a load-failure callback to the SDK's show, click and render callbacks, so one object
     * receives every outcome.
     */
    public interface CSJAdListener extends TTNativeExpressAd.ExpressAdInteractionListener {

        /**
         * 请求广告失败
         *
         * @param code    状态码
         * @param message 错误信息
         */
        void onError(int code, String message);


    }

    public final static class Builder {


        //表示请求的模板广告的大小，高度默认为0
        private float expressViewWidth;
        private float expressViewHeight;

        //是否支持 DeepLink，true 支持，false 不支持
        private boolean isSupportDeepLink;

        //广告位id
        private String adId;

        //请求广告的数量，默认一次拉取1条
        private int adCount = 1;

        //广告类型
        private int nativeAdType = 2;

        //用户id
        private String userId;

        private WeakReference<Context> context;

        /**
         * Deep links are on unless turned off, the ad count defaults to 1 and the native ad type
         * defaults to 2.
         */
        public Builder() {
            isSupportDeepLink = true;
        }

        public Builder adId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder isSupportDeepLink(boolean isSupportDeepLink) {
            this.isSupportDeepLink = isSupportDeepLink;
            return this;
        }

        public Builder nativeAdType(int nativeAdType) {
            this.nativeAdType = nativeAdType;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder expressViewWidth(float expressViewWidth, float expressViewHeight) {
            this.expressViewWidth = expressViewWidth;
            this.expressViewHeight = expressViewHeight;
            return this;
        }

        /**
         * The width-only form resets the height to 0, even if an earlier call had set one.
         */
        public Builder expressViewWidth(float expressViewWidth) {
            this.expressViewWidth = expressViewWidth;
            this.expressViewHeight = 0;
            return this;
        }

        public Builder context(Context context) {
            this.context = new WeakReference<>(context);
            return this;
        }


        /**
         * context must be set before this runs, because context.get() is called on the field
         * directly and a null field throws here.
         */
        public CSJExpressAd build() {
            // Only negative counts are reset, so -3 becomes 1 while 0 is passed on unchanged.
            if (adCount < 0) adCount = 1;
            AdSlot.Builder slotBuilder = new AdSlot.Builder();
            // The accepted image size is fixed at 10 by 10 and cannot be set through the builder.
            slotBuilder.setCodeId(adId)
                    .setSupportDeepLink(isSupportDeepLink)
                    .setNativeAdType(nativeAdType)
                    .setAdCount(adCount)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .setImageAcceptedSize(10, 10);
            // A missing user id is sent as an empty string rather than null.
            if (userId == null) userId = "";
            slotBuilder.setUserID(userId);
            CSJExpressAd openScreenAd = new CSJExpressAd();
            openScreenAd.adSlot = slotBuilder.build();
            // The loader is made from the same context that the permission request on the next
            // line uses.
            openScreenAd.ttAdNative = TouTiaoAdManagerHolder.get().createAdNative(context.get());
            TouTiaoAdManagerHolder.get().requestPermissionIfNecessary(context.get());
            return openScreenAd;
        }
    }

}
