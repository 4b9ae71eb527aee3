/*
 * Title row for a home page section: an image, a title and a "more" text, inflated into this
 * ConstraintLayout. Setters change the image (from a resource, a bitmap or a URL passed to
 * GlideLoadHelper) and the two texts. setOnViewClickListener routes a click on each of the three
 * views to the matching ClickListener method.
 */
package com.lantero.game.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantero.game.R;
import com.lantero.game.util.glide.GlideLoadHelper;

public class HomeGameTitleView extends ConstraintLayout implements View.OnClickListener {
    ImageView mTitleImage;

    TextView mTitle;

    TextView mTitleMore;

    ClickListener mListen;

    public HomeGameTitleView(Context context) {
        super(context);
        init();
    }

    public HomeGameTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeGameTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates straight into this layout, so the row's views become children of this view;
        // every constructor calls this.
        inflate(getContext(), R.layout.ui_home_item_title, this);
        mTitleImage = findViewById(R.id.iv_home_item_title_img);
        mTitle = findViewById(R.id.tv_home_item_title);
        // This id comes from the com.lantero.smgame R class, not com.lantero.game. The onClick
        // case below has to use the same class so the ids match.
        mTitleMore = findViewById(com.lantero.smgame.R.id.tv_home_item_more);
    }


    public void setTitleImage(@DrawableRes int resId) {
        mTitleImage.setImageResource(resId);
    }

    public void setTitleImage(Bitmap bitmap) {
        mTitleImage.setImageBitmap(bitmap);
    }

    /**
     * Hands the URL and the image view to GlideLoadHelper with the SMAIL_IMAGE load type.
     */
    public void setTitleImage(String imgUrl) {
        GlideLoadHelper.loadImage(GlideLoadHelper.LoadType.SMAIL_IMAGE, getContext(), imgUrl,
                mTitleImage);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setTitleText(CharSequence title) {
        mTitle.setText(title);
    }

    public void setMoreText(String more) {
        mTitleMore.setText(more);
    }

    public void setMoreText(CharSequence more) {
        mTitleMore.setText(more);
    }

    /**
     * Click listeners are attached only here, so until this is called the three views ignore
     * clicks; with a null listener they stay attached, but onClick drops the clicks.
     */
    public void setOnViewClickListener(ClickListener listener) {
        mTitleImage.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mTitleMore.setOnClickListener(this);
        mListen = listener;
    }

    @Override
    public void onClick(View v) {
        if (null != mListen) {
            // Matches the clicked view's id to pick the callback; any other id falls to default
            // and is ignored.
            switch (v.getId()) {
                case R.id.iv_home_item_title_img:
                    mListen.onTitleImageClick();
                    break;
                case R.id.tv_home_item_title:
                    mListen.onTitleViewClick();
                    break;
                case com.lantero.smgame.R.id.tv_home_item_more:
                    mListen.onTitleMoreClick();
                    break;
                default:
                    break;
            }
        }
    }

    public interface ClickListener {
        void onTitleImageClick();

        void onTitleViewClick();

        void onTitleMoreClick();
    }
}
