/*
 * Draws a closed track with round ends that fills clockwise as a timer runs, and stacks three
 * stars inside it that light up as rounds finish. A Runnable posted to the view's own queue
 * advances the elapsed time on each tick, turns it into progress from 0 to 100 and asks for a
 * redraw. When the third round ends, it pins progress at 100 and stops. onDraw paints the
 * base-coloured track and the stars, then overlays the progress colour segment by segment. All
 * geometry depends on mWidth and mHeight, which only onMeasure assigns.
 */
package com.lantero.game.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lantero.game.R;
import com.lantero.game.util.BitmapUtil;

/**
 * 时间进度提示控件
 */
public class TimeProgressView extends View {

    private Context mContext;
    private int mHeight,mWidth;
    private Paint mPaint;

    /**
     * Index 0 is the unlit star and index 1 the lit one; setImgStar picks one of them for each
     * star position.
     */
    private int[] mImgStar = {R.drawable.ic_star_false,R.drawable.ic_star_true};
    private int mStarTop,mStarMiddle,mStarBottom;

    /**
     * 周长划分
     */
    private float mArcLong = 23 ,mLineLong = 27 ;

    /**
     * Number of completed rounds, from 0 to 3. It decides which stars are lit, and at 3 it makes
     * start return without doing anything.
     */
    private int mTotalNum = 0; //表示第几轮
    private int mNormalColor = Color.parseColor("#794714");
    private int mProgressColor = Color.parseColor("#ffd557");
    /**
     * Length of one round in milliseconds; it also scales the tick interval in mRunnable.
     */
    private int mTotalTime = 30 * 1000;//30秒
    private int mCurrentTime = 0;

    /**
     * 这里的进度设置为取值0 ~ 100
     */
    private float mTotalProgress = 100f;
    private float mCurrentProgress = 0f;
    /**
     * Stroke width in pixels. Every shape is inset by half of it so the stroke stays inside the
     * view bounds.
     */
    private float mStokeWidth = 8f;

   public TimeProgressView(Context context) {
      this(context,null);
   }

    public TimeProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mPaint = new Paint();
        mStarTop = mImgStar[0];
        mStarMiddle = mImgStar[0];
        mStarBottom = mImgStar[0];
    }

    /**
     * The value is in the 0 to 100 units that drawProgress divides up. While ticks are running,
     * the next tick overwrites it.
     */
    public void setCurrentProgress(float currentProgress) {
        this.mCurrentProgress = currentProgress;
        invalidate();
    }

    public void setTotalTime(int totalTime) {
        this.mTotalTime = totalTime;
        invalidate();
    }

    /**
     * Elapsed seconds across all rounds. For example, one finished 30000 ms round plus 15000 ms
     * gives (30000 + 15000) / 1000 = 45.
     */
    public int getTotalTime() {
        int ret = this.mTotalNum * this.mTotalTime + this.mCurrentTime;
        return ret / 1000;
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // With the default 30000 ms the interval is 37.5, truncated to 37 ms. After 811 ticks
            // the elapsed time is 30007 ms, about 100.02 progress, which is the first value above
            // 100 and ends the round.
            long times =  (int) (mTotalTime * 0.00125); //每次循环的时间间隔
            mCurrentTime += times;
            mCurrentProgress = (float) mCurrentTime / mTotalTime * 100;
            invalidate();
            // The next tick is posted before the round check so that stop() in the third round can
            // remove it.
            postDelayed(mRunnable,times);
            if(mCurrentProgress>100){
                mCurrentProgress = 0;
                mCurrentTime = 0;
                mTotalNum ++;
                if(mTotalNum == 3){
                    // The redraw requested above runs after this point, so the last frame shows
                    // the full track.
                    mCurrentProgress = 100;
                    TimeProgressView.this.stop();
                }
            }
        }
    };

    public void start(){
        if(mTotalNum==3){
            return;
        }
        // Clearing any pending tick first keeps repeated start calls from running two tick chains
        // at once.
        stop();
        TimeProgressView.this.post(mRunnable);
    }

    public void stop(){
        TimeProgressView.this.removeCallbacks(mRunnable);
    }

    /**
     * Clears the round count, so start works again after three rounds.
     */
    public void reset(){
        stop();
        mCurrentProgress = 0;
        mTotalNum = 0;
        mCurrentTime = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("TimeProgressView","width=" + getWidth());
        drawBackground(canvas);
        drawProgress(canvas);
    }

    /**
     * The paint settings made here (stroke style, width and anti-aliasing) carry over into
     * drawProgress, which changes only the colour. The track is the top half of a circle in the
     * top 84 x 84 box, the bottom half of one in the bottom box, and two vertical lines joining
     * them between y = 42 and y = 188.
     */
    private void drawBackground(Canvas canvas){
        mPaint.setColor(mNormalColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStokeWidth);
        setImgStar();

        Bitmap mBitmapTop = BitmapUtil.getBitmapFromResource(getContext(),mStarTop);
        Bitmap mBitmapMiddle = BitmapUtil.getBitmapFromResource(getContext(),mStarMiddle);
        Bitmap mBitmapBottom = BitmapUtil.getBitmapFromResource(getContext(),mStarBottom);

        // Stars are centred horizontally and stacked from y = 15, with 7 px between them. The
        // middle star's height is used for both lower offsets.
        canvas.drawBitmap(mBitmapTop,(mWidth-mBitmapTop.getWidth())/2f,15,mPaint);
        canvas.drawBitmap(mBitmapMiddle,(mWidth - mBitmapMiddle.getWidth())/2f,22+mBitmapMiddle.getHeight(),mPaint);
        canvas.drawBitmap(mBitmapBottom,(mWidth - mBitmapBottom.getWidth())/2f,29+mBitmapMiddle.getHeight()*2,mPaint);
        
        //上边的半圆
        canvas.drawArc(mStokeWidth/2,mStokeWidth/2,mWidth-mStokeWidth/2,mWidth-mStokeWidth/2, 180,180,false,mPaint);
        //左竖
        canvas.drawLine(mStokeWidth/2,mWidth/2f,mStokeWidth/2,mHeight - mWidth/2f,mPaint);
        //下边的半圆
        canvas.drawArc(mStokeWidth/2,mHeight-mWidth-mStokeWidth/2,mWidth-mStokeWidth/2,mHeight-mStokeWidth/2, 0,180,false,mPaint);
        //右竖
        canvas.drawLine(mWidth-mStokeWidth/2,mWidth/2f,mWidth-mStokeWidth/2,mHeight - mWidth/2f,mPaint);
    }

    /**
     * 根据当前轮数点亮对应的星星
     */
    private void setImgStar(){
        // Lights one more star per completed round, starting from the top.
        switch (mTotalNum){
            case 0:
                mStarTop = mImgStar[0];
                mStarMiddle = mImgStar[0];
                mStarBottom = mImgStar[0];
                break;
            case 1:
                mStarTop = mImgStar[1];
                mStarMiddle = mImgStar[0];
                mStarBottom = mImgStar[0];
                break;
            case 2:
                mStarTop = mImgStar[1];
                mStarMiddle = mImgStar[1];
                mStarBottom = mImgStar[0];
                break;
            case 3:
                mStarTop = mImgStar[1];
                mStarMiddle = mImgStar[1];
                mStarBottom = mImgStar[1];
                break;
        }
    }

    /**
     * 按进度依次绘制上弧、右竖线、下弧、左竖线
     */
    private void drawProgress(Canvas canvas){
        // The perimeter is split into two arcs of 23 units and two lines of 27 units, 100 in
        // total, to match the progress range. Each branch draws the segments before the current
        // one in full and the current one in part. For progress 60, 50 < 60 <= 73, so the top arc
        // and right line are full and the bottom arc gets 10 units, about 78°. Progress of 0 or
        // above 100 matches no branch, and only the background shows.
        mPaint.setColor(mProgressColor);
        if(0<mCurrentProgress && mCurrentProgress<=mArcLong){
            drawTopArc(canvas,mCurrentProgress);
            drawRightLine(canvas,0);
            drawBottomArc(canvas,0);
            drawLeftLine(canvas,0);
        } else if (mArcLong<mCurrentProgress && mCurrentProgress<=mLineLong+mArcLong){
            drawTopArc(canvas,mArcLong);
            drawRightLine(canvas,mCurrentProgress - mArcLong);
            drawBottomArc(canvas,0);
            drawLeftLine(canvas,0);
        }else if (mArcLong+mLineLong<mCurrentProgress && mCurrentProgress<=2*mArcLong+mLineLong){
            drawTopArc(canvas,mArcLong);
            drawRightLine(canvas,mLineLong);
            drawBottomArc(canvas,mCurrentProgress - (mArcLong+mLineLong));
            drawLeftLine(canvas,0);
        }else if (2*mArcLong+mLineLong<mCurrentProgress && mCurrentProgress<=2*(mLineLong+mArcLong)){
            drawTopArc(canvas,mArcLong);
            drawRightLine(canvas,mLineLong);
            drawBottomArc(canvas,mArcLong);
            drawLeftLine(canvas,mCurrentProgress - (2*mArcLong+mLineLong));
        }
    }

    private void drawTopArc(Canvas canvas,float CircleNum){
        // Starts at 180°, the left end, and sweeps clockwise over the top at 180/23, about 7.8°,
        // per unit.
        float angleStep = 180 / mArcLong;
        canvas.drawArc(mStokeWidth/2,mStokeWidth/2,mWidth-mStokeWidth/2,mWidth-mStokeWidth/2, 180,angleStep * CircleNum,false,mPaint);
    }

    private void drawRightLine(Canvas canvas,float CircleNum){
        // The straight part is 230 − 84 = 146 px, so each of the 27 units is about 5.4 px. The
        // line grows downward from y = 42.
        float heightStep = (mHeight - mWidth)/mLineLong;
        canvas.drawLine(mWidth-mStokeWidth/2,mWidth/2f,mWidth-mStokeWidth/2,mWidth/2f + heightStep * CircleNum,mPaint);
    }

    private void drawBottomArc(Canvas canvas,float CircleNum){
        float angleStep = 180 / mArcLong;
        // Starts at 0°, the right end, and sweeps clockwise under the bottom toward the left.
        canvas.drawArc(mStokeWidth/2,mHeight-mWidth-mStokeWidth/2,mWidth-mStokeWidth/2,mHeight-mStokeWidth/2, 0,angleStep * CircleNum,false,mPaint);
    }

    private void drawLeftLine(Canvas canvas,float CircleNum){
        float heightStep = (mHeight - mWidth)/mLineLong;
        // Grows upward from y = 188 back toward the start of the top arc, which closes the loop.
        canvas.drawLine(mStokeWidth/2,mHeight - mWidth/2f,mStokeWidth/2,mHeight - mWidth/2f - heightStep * CircleNum,mPaint);
    }

    /**
     * 控件尺寸固定为 84 x 230
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec); //测量规格的模式
        int widthSize = MeasureSpec.getSize(widthMeasureSpec); //测量规格中的大小，不包括模式的
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        // The parent's constraints do not affect the result: the size is always 84 x 230 pixels,
        // and this is where the drawing code gets mWidth and mHeight.
        mWidth = 84;
        mHeight = 230;
        setMeasuredDimension(mWidth,mHeight);
        Log.d("PbTestView","width=" + mWidth);
        Log.d("PbTestView","height=" + mHeight);
    }
}
