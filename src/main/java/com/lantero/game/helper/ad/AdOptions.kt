/*
 * Holds the inputs for one ad request: context, ad bean, code id, target views, size, timeout and
 * one listener per ad kind. Callers fill a Builder, through the companion's build block, chained
 * setters or direct field assignment, and then call build(). build() passes the builder to the
 * secondary constructor, which copies every field into the primary constructor.
 */
package com.lantero.game.helper.ad

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.lantero.game.data.bean.AdBean
import com.lantero.game.helper.ad.listener.ExpressFeedAdListener
import com.lantero.game.helper.ad.listener.InteractionAdListener
import com.lantero.game.helper.ad.listener.RewardVideoAdListener
import com.lantero.game.helper.ad.listener.SplashAdListener

/**
 * As a data class, equals, hashCode and copy cover all twelve constructor values, and every value
 * stays mutable after construction.
 */
data class AdOptions constructor(
    var context: Context?,
    var adBean: AdBean?,
    var codeId: String,
    var viewGroup: ViewGroup?,
    var imageView: ImageView?,
    var width: Float,
    var height: Float,
    var timeOut: Int,
    var rewardVideoAdListener: RewardVideoAdListener?,
    var expressFeedAdListener: ExpressFeedAdListener?,
    var splashAdListener: SplashAdListener?,
    var interactionAdListener: InteractionAdListener?,
) {
    companion object {
        /**
         * Creates a fresh Builder, runs the block on it as receiver, then builds the result.
         */
        inline fun build(block: Builder.() -> Unit): AdOptions = Builder().apply(block).build()
    }

    class Builder {
        @JvmField var context: Context? = null
        @JvmField var adBean: AdBean? = null
        @JvmField var codeId: String = ""
        @JvmField var viewGroup: ViewGroup? = null
        @JvmField var imageView: ImageView? = null
        @JvmField var width: Float = 0f
        @JvmField var height: Float = 0f
        /**
         * Unless assigned, timeOut is 3000, while width and height are 0 and codeId is empty.
         */
        @JvmField var timeOut: Int = 3000

        @JvmField var rewardVideoAdListener: RewardVideoAdListener? = null
        @JvmField var expressFeedAdListener: ExpressFeedAdListener? = null
        @JvmField var splashAdListener: SplashAdListener? = null
        @JvmField var interactionAdListener: InteractionAdListener? = null

        // Java-style setters that return the builder, for the callers that chain them.
        fun setContext(context: Context?) = apply { this.context = context }
        fun setAdBean(adBean: AdBean?) = apply { this.adBean = adBean }
        /**
         * Returns the bean set so far.
         */
        fun getAdBean() = adBean
        fun setViewGroup(viewGroup: ViewGroup?) = apply { this.viewGroup = viewGroup }
        fun setImageView(imageView: ImageView?) = apply { this.imageView = imageView }
        fun setWidth(width: Float) = apply { this.width = width }
        fun setRewardVideoAdListener(listener: RewardVideoAdListener?) = apply { rewardVideoAdListener = listener }
        fun setExpressFeedAdListener(listener: ExpressFeedAdListener?) = apply { expressFeedAdListener = listener }

        /**
         * Snapshots the current builder values, so later builder changes do not alter this result,
         * though the views and listeners are shared references.
         */
        fun build(): AdOptions {
            return AdOptions(this)
        }
    }

    /**
     * Maps each builder field one-to-one onto the matching primary constructor parameter.
     */
    constructor(builder: Builder) : this(
        context = builder.context,
        adBean = builder.adBean,
        codeId = builder.codeId,
        viewGroup = builder.viewGroup,
        imageView = builder.imageView,
        width = builder.width,
        height = builder.height,
        timeOut = builder.timeOut,
        rewardVideoAdListener = builder.rewardVideoAdListener,
        expressFeedAdListener = builder.expressFeedAdListener,
        splashAdListener = builder.splashAdListener,
        interactionAdListener = builder.interactionAdListener,
    )

}
