/*
 * Circular text view that counts whole seconds down from its integer text, then shows a close mark
 * that calls the registered listener when clicked. startCountdown posts run one second later. run
 * lowers the number by one and calls startCountdown again, until the value reaches 1 or the text
 * is not an integer, and then setClose ends the loop. The diameter comes from the larger of two
 * text-box diagonals plus both borders. onMeasure and onDraw both use that value.
 */
package com.lantero.game.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import com.lantero.game.R

import java.util.regex.Pattern

/**
 * 倒计时时间
 */
class CountdownTimeView : AppCompatTextView, Runnable, View.OnClickListener {
    companion object {
        //倒数结束显示的文字
        const val CLOSE_TEXT = "✕"

        //默认倒计时时间为3秒
        const val DEFAULT_COUNTING_TIME = 3
    }

    //半径
    private var radius = 0f
    //边界线
    private var border = 0f
    //边界画笔
    private lateinit var borderPaint: Paint
    //内容高度
    var contentHeight = 0f
    //关闭按钮半径
    private var closeRadius = 0f
    //倒计时是否结束
    private var isFinished = false
    private var countdownListener: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    /**
     * Both shorter constructors delegate here with null attrs and -1 as style, so initView runs
     * for every instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CountdownTimeView)
        //内容居中
        gravity = Gravity.CENTER
        includeFontPadding = false

        //获取设置的边界线大小
        border = when (attributes.getInteger(R.styleable.CountdownTimeView_borderType, 0)) {
            // A borderType of 0 reads the border value as dp and converts it to pixels; any other
            // type uses the value as pixels unchanged.
            0 -> dp2px(attributes.getFloat(R.styleable.CountdownTimeView_border, 0f))
            else -> attributes.getFloat(R.styleable.CountdownTimeView_border, 0f)
        }

        //创建一个画笔并设置属性
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = currentTextColor
            strokeWidth = border
        }


        // contentHeight must be set before closeRadius and setRadius below, because both use it as
        // the vertical side of their diagonal.
        setContentHeight()

        //声明一个变量拿到关闭按钮的宽度
        val closeWidth = paint.measureText(CLOSE_TEXT)
        //通过关闭按钮的宽度与内容高度求出圆的半径
        closeRadius = getRadius(paint.measureText(CLOSE_TEXT),
                contentHeight + paddingTop + paddingBottom)

        setRadius()

        attributes.recycle()

        setOnClickListener(this)
    }

    /**
     * Example: the text "3" is 30 px wide with padding and contentHeight is 40 px with padding, so
     * the diagonal is 50. If that beats closeRadius and border is 2, radius is (50 + 4) / 2 = 27
     * and the view is 54 px square.
     */
    private fun setRadius() {
        //声明一个变量为文本的默认值
        val number = if (isInteger(text.toString()))
            // Text that is not an integer, such as the close mark, falls back to measuring "3", so
            // the circle keeps a countdown-sized radius.
            text.toString()
        else
            DEFAULT_COUNTING_TIME.toString()

        //声明一个变量为通过启始值与结束值以及文本内容的半径
        val defaultRadius = getRadius(paint.measureText(number) + paddingStart + paddingEnd,
                contentHeight + paddingTop + paddingBottom)

        //取文本与关闭按钮的半径最大值
        val maxRadius = Math.max(closeRadius, defaultRadius)

        //加上两侧边界线后取一半作为半径
        radius = (maxRadius + (border * 2)) / 2
    }

    /**
     * 执行倒计时
     */
    fun startCountdown() {
        if (isInteger(text.toString())) {
            isFinished = false
            // Schedules this view's run after 1000 ms; each later tick comes back here through
            // run.
            postDelayed(this, 1000)
        } else {
            setClose()
        }
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        borderPaint.color = color
    }

    override fun setTextSize(size: Float) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        setContentHeight()
    }

    private fun setContentHeight() {
        paint.apply {
            this@CountdownTimeView.contentHeight = fontMetrics.bottom - fontMetrics.top
        }
    }

    /**
     * 设置倒计时时间
     *
     * @param number 时间，单位：秒，需要为数字类型
     */
    fun setCountdownTime(number: String) {
        // Only integer strings, meaning an optional sign followed by digits, become the countdown
        // text and resize the circle; anything else switches straight to the close mark.
        if (isInteger(number)) {
            text = number
            setRadius()
        } else {
            setClose()
        }
    }

    /**
     * 设置倒计时时间
     *
     * @param number 时间，单位：秒
     */
    fun setCountdownTime(number: Int) {
        setCountdownTime(number.toString())
    }

    /**
     * @param borderExtend   横向长度
     * @param contentExtend  纵向长度
     * @return 两者构成的对角线长度
     */
    private fun getRadius(borderExtend: Float, contentExtend: Float): Float {
        // Returns the hypotenuse of the two sides, so 30 and 40 give 50.
        return Math.sqrt(((borderExtend * borderExtend) + (contentExtend * contentExtend)).toDouble()).toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //宽高都为半径的两倍
        val radiusDiameter = (radius * 2).toInt()
        // The measure specs are ignored: width and height are always the diameter, truncated to
        // Int.
        setMeasuredDimension(radiusDiameter, radiusDiameter)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(radius, radius, radius - border, borderPaint)
    }

    /**
     * 尺寸转换
     *
     * @param dp 需要转换的dp
     * @return 返回需要的值
     */
    private fun dp2px(dp: Float): Float {
        //拿到系统定义的像素密度值，返回通 dp 的值
        return dp * resources.displayMetrics.density + 0.5f
    }

    /**
     * @param str 需要判断的字符串
     * @return  字符串是否为数字
     */
    private fun isInteger(str: String?): Boolean {
        //参数为空或者长度为0时认为其不是数字
        return !(str == null || str.isEmpty()) && Pattern.compile("^[-\\+]?[\\d]+$").matcher(str).matches()
    }

    override fun run() {
        if (isInteger(text.toString())) {
            // Starting from "3", the ticks give "2" and then "1", and the third tick closes, so
            // the close mark appears about three seconds after start; zero or negative values
            // close on the first tick.
            var currentTime = text.toString().toInt()

            if (currentTime > 1) {
                //每调用一次run方法限减1秒
                --currentTime
                //限减之后重新设置文本内容
                text = currentTime.toString()
                //设置完之后再次执行倒计时，达到循环播放的效果
                startCountdown()
            } else {
                setClose()
            }
        } else {
            setClose()
        }
    }

    /**
     * Marks the countdown as finished, so clicks start reaching the listener.
     */
    private fun setClose() {
        text = CLOSE_TEXT
        isFinished = true
    }

    override fun onClick(v: View) {
        if (isFinished) {
            countdownListener?.invoke()
        }
    }

    fun setCountdownListener(countdownListener: () -> Unit) {
        this.countdownListener = countdownListener
    }
}
