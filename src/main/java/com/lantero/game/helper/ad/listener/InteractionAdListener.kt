/*
 * Merges TTNativeExpressAd.AdInteractionListener with BaseAdListener's onError into one listener
 * type.
 */
package com.lantero.game.helper.ad.listener

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

interface InteractionAdListener : TTNativeExpressAd.AdInteractionListener, BaseAdListener
