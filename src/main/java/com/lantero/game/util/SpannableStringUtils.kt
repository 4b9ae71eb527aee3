/*
 * Builds SpannableString instances that carry one styling span, such as an absolute or relative
 * size, a text colour or a strikethrough. The string-returning get helpers style the whole text.
 * The set helpers take a start and end that default to the whole string. Every span is attached
 * with SPAN_INCLUSIVE_EXCLUSIVE.
 */
package com.lantero.game.util

import android.graphics.Color
import android.support.annotation.ColorInt
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan

/**
 * description：富文本 常用样式
 */
object SpannableStringUtils {

    // 获取字体大小
    fun getFontSizeSpan(fontSize: Int): AbsoluteSizeSpan {
        // The one-argument AbsoluteSizeSpan constructor treats fontSize as pixels, not dip.
        return AbsoluteSizeSpan(fontSize)
    }

    // 获取字体颜色样式
    fun getTextColorSpan(@ColorInt color: Int = Color.BLACK): ForegroundColorSpan {
        return ForegroundColorSpan(color)
    }

    // 获取SpannableString
    fun getSpannableString(content: String = "", span: Any): SpannableString {
        val ss = SpannableString(content)
        // span is typed Any, so any span object can be attached. It covers the whole content, from
        // 0 to content.length.
        ss.setSpan(span, 0, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return ss
    }

    // 获取一个文字颜色SpannableString
    fun getTextColorSpannableString(str: String = "", color: Int = Color.BLACK): SpannableString {
        return getSpannableString(str, getTextColorSpan(color))
    }

    // 获取一个文字大小SpannableString
    fun getTextSizeSpannableString(str: String = "", fontSize: Int): SpannableString {
        return getSpannableString(str, getFontSizeSpan(fontSize))
    }

    // 获取一个字体相对大小
    fun setRelativeSizeSpan(str: String = "", proportion: Float = 1f, start: Int = 0, end: Int = str.length): SpannableString {
        val sp = SpannableString(str)
        // start and end must lie within str with start not after end, or setSpan throws. A
        // proportion of 1.5f draws the range at one and a half times the surrounding size.
        sp.setSpan(RelativeSizeSpan(proportion), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return sp
    }

    // 划除线
    fun setStrikeThroughSpan(str: String = "", start: Int = 0, end: Int = str.length): SpannableString {

        val sp = SpannableString(str)
        sp.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return sp
    }

    /**
     * 设置字体颜色
     * @param str 文本
     * @param start 开始位置
     * @param end 结束位置
     * @param color 字体颜色
     */
    fun setForegroundColorSpan(str: String = "", start: Int = 0, end: Int = str.length, color: Int): SpannableString {
        val spann = SpannableString(str)
        // This follows the same range rules as the other set helpers. color is a packed ARGB int,
        // such as Color.RED.
        spann.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spann
    }
}
