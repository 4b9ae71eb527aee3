/*
 * Holds the ad position list passed to setAllAdBean and answers lookups by position code or by ad
 * id. A code lookup takes the first position whose code matches and whose ads list is not empty,
 * then passes each AdBean through transformAd. For adType 1, transformAd narrows the bean's config
 * to one entry, picked by weight from a snapshot of its first-seen config list. setAllAdBean must
 * run first, because the lookups return null until it does.
 */
package com.lantero.game.helper

import android.util.Log
import android.util.SparseArray

import com.lantero.game.data.bean.AdBean
import com.lantero.game.data.bean.AdBean.AdConfigBean
import com.lantero.game.data.bean.AdPositionBean

import java.util.ArrayList
import java.util.IdentityHashMap
import java.util.Random

/**
 * 描述：广告数据处理辅助类
 */
object AdDataHelper {

    private const val TAG = "ADDataHelper"

    private var allAdBean: List<AdPositionBean>? = null   // 所有的广告位数据
    /**
     * Maps each ad id to the position that owns it. SparseArray.put replaces the old value, so an
     * id that appears again later overwrites the earlier position.
     */
    private var adsMap: SparseArray<AdPositionBean>? = null
    /**
     * Keyed by object identity. Each type-1 AdBean gets a copy of its config taken before its
     * first trim, so later draws still see the full set.
     */
    private val originalConfigs = IdentityHashMap<AdBean, List<AdConfigBean>>()   // 随机广告的原始配置

    /**
     * 初始化广告Bean
     */
    fun setAllAdBean(allAdBean: List<AdPositionBean>?) {
        this.allAdBean = allAdBean
        // Snapshots belong to the previous bean objects, so they are dropped whenever the data is
        // replaced.
        originalConfigs.clear()
        adsMap = SparseArray()
        allAdBean?.forEach { item ->
            item.ads.forEach { ad ->
                adsMap?.put(ad.id, item)
            }
        }
    }

    /**
     * 根据广告id获取广告位信息
     */
    fun getADPositionBean(adId: Int) = adsMap?.get(adId)

    //=============================================================================================================
    //================================================== public ===================================================
    //=============================================================================================================

    /**
     * 获取某个单个广告
     */
    fun getSingleAd(code: String): AdBean? {
        if (code.isEmpty()) {
            Log.d(TAG, "广告code为空")
            return null
        }
        // Only the first ad of the matching position is used here; getAdList returns all of them.
        return transformAd(getSingleAdBean(code))
    }

    /**
     * 获取某个广告位数据 （普通广告位、或是轮播广告位）
     */
    fun getAdList(code: String): List<AdBean>? {
        if (code.isEmpty()) {
            Log.d(TAG, "广告code为空")
            return null
        }
        val adBeanList = getAdBeanList(code)
        if (adBeanList == null || adBeanList.isEmpty()) {
            Log.d(TAG, "广告位数据为空")
            return null
        }
        val ads: MutableList<AdBean> = ArrayList()
        adBeanList.forEach { adListBean: AdBean ->
            val adBean: AdBean? = transformAd(adListBean)
            if (adBean != null) {
                ads.add(adBean)
            }
        }
        return ads
    }

    //=============================================================================================================
    //==================================================== private ===================================================
    //=============================================================================================================
    /**
     * 某种广告的筛选并转型
     */
    private fun transformAd(adBean: AdBean?): AdBean? {
        if (adBean == null) {
            Log.d(TAG, "广告位数据为空")
            return null
        }
        if (adBean.config == null || adBean.config.isEmpty()) {
            Log.d(TAG, "广告数据为空")
            return null
        }
        // 类型 1：从配置中按权重随机取一条
        if (1 == adBean.adType) {
            // getOrPut copies config only on the first call for this bean. Later calls must reuse
            // that copy, because the lines below overwrite config with the single pick.
            val randomAd = getRandomAd(originalConfigs.getOrPut(adBean) { ArrayList(adBean.config) })
            if (randomAd == null) {
                Log.d(TAG, "获取随机广告失败")
                return null
            }
            // Changes the stored bean in place, so anyone holding it, including later getSingleAd
            // calls, sees only the picked entry.
            adBean.config.clear()
            adBean.config.add(randomAd)
        }
        return adBean
    }
    /**
     * 加权随机广告
     */
    private fun getRandomAd(config: List<AdConfigBean>): AdConfigBean? {
        val count: Int = config.size
        var sum = 0
        for (adConfigBean in config) {
            sum += adConfigBean.weight
        }
        // An empty list, or one where all weights are zero, leaves nothing to draw.
        if (sum == 0) return null
        // Example: weights [3, 0, 2] give sum 5 and random in 1..5. A value of 1 to 3 picks index
        // 0, and 4 or 5 picks index 2. The zero-weight entry can never be picked.
        val random = Random().nextInt(sum) + 1
        var part = 0
        var index = -1
        for (i in 0 until count) {
            if (config[i].weight == 0) continue
            part += config[i].weight
            if (random <= part) {
                index = i
                break
            }
        }
        return if (index == -1) null else config[index]
    }

    /**
     * 某一条广告数据
     */
    private fun getSingleAdBean(code: String): AdBean? {
        val allAds = allAdBean
        if (allAds == null || allAds.isEmpty()) {
            Log.d(TAG, "所有广告获取失败")
            return null
        }
        for (adPositionBean in allAds) {
            if (isLegalAd(code, adPositionBean)) {
                // isLegalAd has already checked that ads is non-null and non-empty, so element 0
                // exists.
                return adPositionBean.ads!![0]
            }
        }
        return null
    }

    /**
     * 某一个广告位置的数据
     */
    private fun getAdBeanList(code: String): List<AdBean>? {
        val allAds = allAdBean
        if (allAds == null || allAds.isEmpty()) {
            Log.d(TAG, "所有广告获取失败")
            return null
        }
        for (adPositionBean in allAds) {
            if (isLegalAd(code, adPositionBean)) {
                return adPositionBean.ads
            }
        }
        return null
    }
    /**
     * 是否是合法广告数据
     */
    private fun isLegalAd(code: String, adPositionBean: AdPositionBean): Boolean {
        // A position qualifies only when its code is an exact match and it has at least one ad.
        return code == adPositionBean.code && !(adPositionBean.ads == null || adPositionBean.ads.isEmpty())
    }

    /**
     * Builds a fallback bean of type adsense with one config of type csj, whose ad_id is the given
     * string. It neither reads nor changes the stored data.
     */
    fun getDefaultAdBean(adType: String) : AdBean {
         return AdBean().apply {
            type = "adsense"
            config = ArrayList()
            val config = AdConfigBean()
            config.type = "csj"
            config.ad_id = adType
            this.config.add(config)
        }
    }
}
