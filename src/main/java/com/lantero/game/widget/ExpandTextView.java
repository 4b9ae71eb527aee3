/*
 * Shows a block of text clipped to a line limit with an ellipsis, plus a tappable row that expands
 * it to full length and collapses it again. setContent measures the text with a StaticLayout built
 * from the inner TextView's paint and spacing. It shows the row only when the text needs more
 * lines than the limit, then reapplies the current expanded or collapsed state. Tapping the row
 * flips the state through open or close, which set the row's label and rotate its icon, and then
 * reports the new state to the listener. onSizeChanged runs setContent again whenever the width
 * changes, so the measurement follows the real width.
 */
package com.lantero.game.widget;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantero.game.R;

/**
 * 功能: 代替TextView显示，支持设置最大显示行，超出追加更多入口
 */
public class ExpandTextView extends LinearLayout
{
    private static final String TAG = "ExpandTextView";

    /**
     * 默认最大显示行
     */
    private static final int DEFAULT_MAX_LINE = 3;

    /**
     * 是否允许点击切换展开/收起
     */
    private boolean expandSwitcher = true;

    /**
     * 内容
     */
    private TextView tvContent;

    /**
     * 阅读更多
     */
    private LinearLayout llReadMore;

    /**
     * 更多文案显示
     */
    private TextView tvExpandTip;

    /**
     * 更多指示图标
     */
    private ImageView ivExpandTip;

    /**
     * 最大显示行数
     */
    private int maxLines = DEFAULT_MAX_LINE;

    /**
     * 是否展开
     */
    private boolean isExpand = false;

    private CharSequence content = "";

    /**
     * 更多文案
     */
    private String expandTip = "";

    /**
     * 收起文案
     */
    private String shrinkTip = "";

    /**
     * TextView画笔
     */
    private TextPaint paint;

    public ExpandTextView(Context context)
    {
        super(context);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the row layout without a parent and adds it as the only child. The TextView's paint
     * is kept so createStaticLayout measures with the same font and size as the displayed text.
     */
    private void initView()
    {
        setOrientation(VERTICAL);

        View v = View.inflate(getContext(), R.layout.item_expand_text, null);

        tvContent = (TextView) v.findViewById(R.id.tv_content);
        llReadMore = (LinearLayout) v.findViewById(com.lantero.smgame.R.id.ll_read_more);
        tvExpandTip = (TextView) v.findViewById(R.id.tv_expand_tip);
        ivExpandTip = (ImageView) v.findViewById(R.id.iv_expand_tip);

        // Applies the default limit before any content arrives, so text shown before setContent is
        // clipped too.
        tvContent.setMaxLines(maxLines);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);

        paint = tvContent.getPaint();

        llReadMore.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With switching off, taps change nothing and the listener is not called.
                if(!expandSwitcher)
                {
                    return;
                }

                switchContent();

                if(null != onExpandStatusListener)
                {
                    // The listener sees the state after the flip, e.g. true right after a
                    // collapsed view opens.
                    onExpandStatusListener.onStatusChanged(isExpand);
                }
            }
        });

        addView(v);
    }

    /**
     * Flips the state on a tap, unlike setContentView, which reapplies the current state.
     */
    private void switchContent()
    {
        if(isExpand)
        {
            close();
        }
        else
        {
            open();
        }
    }

    /**
     * Re-renders the stored state, so calling setExpand before setContent decides whether new text
     * shows in full or clipped.
     */
    private void setContentView()
    {
        if(isExpand)
        {
            open();
        }
        else
        {
            close();
        }
    }

    /**
     * The icon only animates back when it sits exactly at 90 degrees, so a second close call does
     * not start another animation.
     */
    public void close()
    {
        tvContent.setMaxLines(maxLines);

        isExpand = false;
        tvExpandTip.setText(expandTip);

        if(ivExpandTip.getRotation() == 90f)
        {
            ivExpandTip.animate().rotation(0f).setDuration(500).start();
        }

    }

    public void open()
    {
        // Integer.MAX_VALUE lifts the limit so every line of the text shows.
        tvContent.setMaxLines(Integer.MAX_VALUE);

        isExpand = true;
        tvExpandTip.setText(shrinkTip);

        if(ivExpandTip.getRotation() == 0f)
        {
            ivExpandTip.animate().rotation(90f).setDuration(500).start();
        }
    }

    public String getExpandTip()
    {
        return expandTip;
    }

    public void setExpandTip(String expandTip)
    {
        this.expandTip = expandTip;
    }

    public String getShrinkTip()
    {
        return shrinkTip;
    }

    public void setShrinkTip(String shrinkTip)
    {
        this.shrinkTip = shrinkTip;
    }

    public boolean isExpand()
    {
        return isExpand;
    }

    /**
     * Only stores the flag; the labels, icon and line limit change on the next setContent or tap.
     */
    public void setExpand(boolean expand)
    {
        isExpand = expand;
    }

    public int getMaxLines()
    {
        return maxLines;
    }

    /**
     * The new limit clips the TextView at once, but the row's visibility is only rechecked by the
     * next setContent.
     */
    public void setMaxLines(int maxLines)
    {
        this.maxLines = maxLines;

        tvContent.setMaxLines(maxLines);
    }

    public String getContent()
    {
        return content.toString();
    }

    /**
     * Stores the text so onSizeChanged can measure it again. The content must not be null, since
     * createStaticLayout reads its length.
     */
    public void setContent(CharSequence content)
    {
        this.content = content;

        if(this.expandSwitcher)
        {
            // 计算显示的行数
            Layout layout = createStaticLayout(content);
            // For example, with maxLines 3, a text that wraps to 5 lines at the current width
            // shows the row, and one that wraps to 3 hides it.
            if(layout.getLineCount() > this.maxLines)
            {
                llReadMore.setVisibility(View.VISIBLE);
            }
            else
            {
                llReadMore.setVisibility(View.GONE);
            }

            this.setContentView();
        }
        else
        {
            // Without switching, the row always shows, even for short text, and only its label
            // follows the stored state; the line limit is left as it is.
            this.llReadMore.setVisibility(View.VISIBLE);
            this.tvExpandTip.setText(this.isExpand ? this.shrinkTip : this.expandTip);
        }

        tvContent.setText(content);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Content set before layout (a list row being bound) is measured again at the real width.
        if(w != oldw)
        {
            setContent(content);
        }
    }

    private TextPaint getPaint()
    {
        return paint;
    }

    public boolean isExpandSwitcher()
    {
        return expandSwitcher;
    }

    public void setExpandSwitcher(boolean expandSwitcher)
    {
        this.expandSwitcher = expandSwitcher;
    }

    private Layout createStaticLayout(CharSequence content)
    {
        // Line count is measured against this view's current width minus its horizontal padding;
        // onSizeChanged measures again once the width is known or changes.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();

        // API 23 and above use the Builder; older levels use the constructor. Both measure with
        // the TextView's line spacing and font padding settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            StaticLayout.Builder builder = StaticLayout.Builder
                    .obtain(content, 0, content.length(), getPaint(), width);

            builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
            builder.setIncludePad(tvContent.getIncludeFontPadding());
            // The Builder takes the extra spacing first and the multiplier second, the reverse of
            // the order in the constructor below.
            builder.setLineSpacing(tvContent.getLineSpacingExtra(), tvContent.getLineSpacingMultiplier());

            return builder.build();
        }

        return new StaticLayout(content, getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL,
                tvContent.getLineSpacingMultiplier(),
                tvContent.getLineSpacingExtra(),
                tvContent.getIncludeFontPadding());
    }

    /**
     * Null until set; the click handler checks for null before calling it.
     */
    private OnExpandStatusListener onExpandStatusListener = null;

    public OnExpandStatusListener getOnExpandStatusListener()
    {
        return onExpandStatusListener;
    }

    public void setOnExpandStatusListener(OnExpandStatusListener onExpandStatusListener)
    {
        this.onExpandStatusListener = onExpandStatusListener;
    }

    /**
     * Receives the expanded state after each tap-driven switch; open and close called directly do
     * not notify it.
     */
    public interface OnExpandStatusListener
    {
        void onStatusChanged(boolean isExpand);
    }
}
