package com.peldevia.tpos.share;

import android.graphics.Bitmap;

/**
 * What to share: a url makes a webpage share, a bitmap or imageUrl an image share, else text.
 * shareType is the WeChat scene (0 chat, 1 moments, 2 favourite, 3 special contact).
 */
public class ShareRequestBody {
    private String url;
    private String imageUrl;
    private String title;
    private String subTitle;
    private Bitmap bitmap;
    private int shareType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
