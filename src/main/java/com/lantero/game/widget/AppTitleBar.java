/*
 * A custom title bar inflated from ui_appbar, with left and right icon or text slots, a title, a
 * bottom divider and a spacer (flagview) that can fill the status bar band. bgcolor is the shared
 * state: how close it is to white decides whether texts turn dark or white and whether status bar
 * icons go dark or light. backEnable decides whether text color changes also tint the left icon as
 * a back button. Several methods cast the context to BaseActivity, so the bar must be hosted in
 * one.
 */
package com.lantero.game.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantero.game.R;
import com.lantero.game.base.BaseActivity;
import com.lantero.game.util.ColorUtils;
import com.lantero.game.util.LxcAnimationUtil;
import com.lantero.game.util.StatusbarUtils;

public class AppTitleBar extends LinearLayout {

    LinearLayout mView;

    public ImageView mLeftImage;

    public ImageView mRightImage;

    public TextView mLeftText;

    public TextView mRightText;

    public TextView mText;

    View appbar_lines;

    ImageView titleTip;

    Context mContext;

    View flagview;

    /**
     * The current background color. Besides painting the bar, it decides dark-on-light or
     * light-on-dark text and status bar styling.
     */
    public int bgcolor;

    int textcolor;

    /**
     * While true, text color changes are also applied as a tint to the left image. Both
     * setBackOnClickListener and setLeftTextVisibility set it.
     */
    boolean backEnable = false;

    public AppTitleBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AppTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public AppTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Returns the title bar height, including the status bar height when it is transparent.
     */
    public int isTransparentBar(boolean isTran) {
        // The base height is the _40sdp dimension in pixels. When transparent on KitKat or newer
        // it grows by the status bar height, for example 120 + 72 = 192 px, and the spacer is
        // shown to fill that band.
        int heightdp = mContext.getResources().getDimensionPixelSize(R.dimen._40sdp);
        if (mView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isTran) {
                flagview.setVisibility(View.VISIBLE);
                heightdp += setStatusbarHeight();
            } else {
                flagview.setVisibility(View.GONE);
            }
        } else {
            flagview.setVisibility(View.GONE);
        }

        // Status bar icons go dark over a near-white background and light otherwise; the bar's own
        // text colors are not touched here.
        if (ColorUtils.isColorSimilar(Color.WHITE, bgcolor)) {
            StatusbarUtils.setStatusbarTextColor(((BaseActivity) mContext).getWindow(), false);
        } else {
            StatusbarUtils.setStatusbarTextColor(((BaseActivity) mContext).getWindow(), true);
        }

        return heightdp;
    }

    public int setStatusbarHeight() {
        // Sizes the spacer to exactly the status bar height and returns that height so the caller
        // can add it to the bar height.
        int getstatabarheight = StatusbarUtils.getStatusBarHeight(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getstatabarheight);
        flagview.setLayoutParams(lp);
        return getstatabarheight;
    }

    public void setLeftImage(int resId) {
        if (mLeftImage != null) {
            // A resource id of 0 is ignored, leaving the current image and its visibility
            // unchanged.
            if (resId != 0) {
                setLeftImageVisibility(true);
                mLeftImage.setImageResource(resId);
            }
        }
    }

    public void setRightImage(int resId) {
        if (mRightImage != null) {
            if (resId != 0) {
                setRightImageVisibility(true);
                mRightImage.setImageResource(resId);
            }
        }
    }

    public TextView getTitleTextView() {
        return mText;
    }

    public void setBgAlpha(float alpha) {
        // Only the painted color fades. bgcolor keeps its full value, so later whiteness checks
        // still use the opaque color.
        mView.setBackgroundColor(Color.parseColor(ColorUtils.getColorHexa(alpha, bgcolor)));
    }

    public void setBgColor(int color) {
        // bgcolor is assigned before styling because setStatusBarColor judges whiteness from the
        // field, not from its argument.
        bgcolor = color;
        mView.setBackgroundColor(color);
        setStatusBarColor(color);
    }

    private void setStatusBarColor(int color){
        // A color of 0 (fully transparent) skips styling, so texts and status bar keep their
        // current colors.
        if (color != 0) {
            if (ColorUtils.isColorSimilar(Color.WHITE, bgcolor)) {
                setTextsColor(getResources().getColor(R.color.base_title_text_color));
                StatusbarUtils.setStatusbarTextColor(((BaseActivity) mContext).getWindow(), false);
            } else {
                setTextsColor(mContext.getResources().getColor(R.color.color_white_max));
                StatusbarUtils.setStatusbarTextColor(((BaseActivity) mContext).getWindow(), true);
            }

        }
    }

    public void setBgColorGradual(@ColorInt int color) {
        // The same color returns early, so no animation restarts and styling is not reapplied.
        if (bgcolor == color) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LxcAnimationUtil anim = new LxcAnimationUtil(mView);
            // Animates for 800 ms from the old bgcolor to the new color, which is why bgcolor is
            // updated only after the animation starts.
            anim.startGradientColors(800, bgcolor, color);
        } else {
            mView.setBackgroundColor(color);
        }
        bgcolor = color;
        setStatusBarColor(color);
    }

    public void setBg(int resid) {
        mView.setBackgroundResource(resid);
    }

    public void setLinesColor(int color) {
        if (appbar_lines != null)
            appbar_lines.setBackgroundColor(color);
    }

    public void setTextsColor(@ColorInt int color) {
        // The color is stored in textcolor. The left image is tinted too only while it acts as a
        // back button.
        textcolor = color;
        mLeftText.setTextColor(color);
        mText.setTextColor(color);
        mRightText.setTextColor(color);
        if (backEnable) {
            setBackColor(color);
        }
    }

    public void setBackColor(int color) {
        if (backEnable) {
            setLeftImageColor(color);
        }
    }

    public void setLeftImageColor(int color) {
        if (mLeftImage != null) {
            ColorUtils.setImageColor(mLeftImage, color);
        }
    }

    public void setRightImageColor(int color) {
        if (mRightImage != null) {
            ColorUtils.setImageColor(mRightImage, color);
        }
    }

    public void setTitleTextGravity(int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mText.getLayoutParams();
        // The caller chooses the horizontal placement, and vertical centering is always kept; for
        // example, Gravity.START becomes START|CENTER_VERTICAL. The cast requires the title's
        // parent in ui_appbar to be a FrameLayout.
        lp.gravity = gravity | Gravity.CENTER_VERTICAL;
        mText.setLayoutParams(lp);
    }

    public void setLeftImageBitmap(Bitmap bitmap) {
        if (mLeftImage != null) {
            if (bitmap != null) {
                setLeftImageVisibility(true);
                mLeftImage.setImageBitmap(bitmap);
            }
        }
    }

    public void setRightImageBitmap(Bitmap bitmap) {
        if (mRightImage != null) {
            if (bitmap != null) {
                setRightImageVisibility(true);
                mRightImage.setImageBitmap(bitmap);
            }
        }
    }

    public void setTitleText(String text) {
        if (mText != null) {
            // Empty text hides the title but is still written, so an old title does not reappear
            // if the view is shown again.
            if (TextUtils.isEmpty(text)) {
                setTitleVisibility(false);
                mText.setText(text);
            } else {
                setTitleVisibility(true);
                setTextForAnim(mText, text);
            }
        }
    }

    public void setLeftText(String text) {
        if (mLeftText != null) {
            // Setting left text also shows it and, through setLeftTextVisibility, enables
            // back-button tinting.
            setLeftTextVisibility(true);
            setTextForAnim(mLeftText, text);
        }
    }

    public void setRightText(String text) {
        if (mRightText != null) {
            setRightTextVisibility(true);
            setTextForAnim(mRightText, text);
        }
    }


    public void setLinesVisibility(boolean b) {
        if (appbar_lines != null) {
            appbar_lines.setVisibility(b ? VISIBLE : GONE);
        }
    }

    public ImageView getTitleTip() {
        return titleTip;
    }

    public void setTitleTip(ImageView titleTip) {
        this.titleTip = titleTip;
    }

    public void setTitleVisibility(boolean b) {
        if (mText != null) {
            mText.setVisibility(b ? VISIBLE : GONE);
        }
    }

    public void setLeftTextVisibility(boolean b) {
        if (mLeftText != null) {
            mLeftText.setVisibility(b ? VISIBLE : GONE);
            // Left text visibility also switches backEnable, tying left-image tinting to whether
            // the left text is shown.
            backEnable = b;
        }
    }

    public void setRightTextVisibility(boolean b) {
        if (mRightText != null) {
            mRightText.setVisibility(b ? VISIBLE : GONE);
        }
    }

    public void setLeftImageVisibility(boolean b) {
        if (mLeftImage != null) {
            mLeftImage.setVisibility(b ? VISIBLE : GONE);
        }
    }

    public void setRightImageVisibility(boolean b) {
        if (mRightImage != null) {
            mRightImage.setVisibility(b ? VISIBLE : GONE);
        }
    }

    public void setTitleTextOnClickListener(OnClickListener listener) {
        if (mText != null) {
            // Each listener setter also shows its view, so attaching a click handler is enough to
            // make that slot appear.
            mText.setOnClickListener(listener);
            setTitleVisibility(true);
        }
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        if (mRightText != null) {
            mRightText.setOnClickListener(listener);
            setRightTextVisibility(true);
        }
    }

    public void setLeftImageOnClickListener(OnClickListener listener) {
        if (mLeftImage != null) {
            mLeftImage.setOnClickListener(listener);
            setLeftImageVisibility(true);
        }
    }

    public void setLeftTextOnClickListener(OnClickListener listener) {
        if (mLeftText != null) {
            mLeftText.setOnClickListener(listener);
            setLeftTextVisibility(true);
        }
    }

    public void setRightImageOnClickListener(OnClickListener listener) {
        if (mRightImage != null) {
            mRightImage.setOnClickListener(listener);
            setRightImageVisibility(true);
        }
    }

    public void setBackOnClickListener(OnClickListener listener) {
        // backEnable is set first so later text color changes tint this back arrow.
        backEnable = true;
        setLeftImageOnClickListener(listener);
        setLeftImage(R.drawable.ic_titlebar_back_btn);
    }

    private void setTextForAnim(TextView textview, String str) {
        String string1 = textview.getText().toString();
        // setText is skipped when the text is unchanged, which avoids a needless relayout.
        if (!string1.equals(str)) {
            textview.setText(str);
        }
    }


    private void init() {
        // Views must be found before the color calls below, because setBgColor reaches
        // setTextsColor, which writes to the text views.
        View view = inflate(mContext, R.layout.ui_appbar, this);
        mView = view.findViewById(R.id.titlebar_layout);

        mLeftImage = view.findViewById(R.id.left_image);
        mRightImage = view.findViewById(R.id.right_image);

        mLeftText = view.findViewById(R.id.left_text);
        mRightText = view.findViewById(R.id.right_text);

        mText = view.findViewById(R.id.title_text);
        flagview = view.findViewById(R.id.flagview);
        appbar_lines = view.findViewById(R.id.appbar_lines);
        titleTip = view.findViewById(R.id.title_tip);

        textcolor = getResources().getColor(R.color.base_title_text_color);
        bgcolor = getResources().getColor(R.color.titlebar_bg_color);
        setBgColor(bgcolor);
        // setBgColor has already picked a text color through setStatusBarColor and stored it in
        // textcolor, so this call reapplies that choice. The base title color applies only when
        // the background is 0.
        setTextsColor(textcolor);
    }

    public void setFullScreenModel() {
        // This bypasses setBgColor, so text and status bar colors stay as they were. The spacer is
        // shown to fill the status bar band.
        bgcolor = getResources().getColor(R.color.tranparent);
        mView.setBackgroundColor(bgcolor);
        flagview.setVisibility(VISIBLE);
        appbar_lines.setVisibility(GONE);
    }
}
