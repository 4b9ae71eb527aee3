// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
// A full-screen page after the video: html text or a web url in a WebView, or an image; a tap on it is
// the click, the close button closes it.
package com.vallavan.lib.leto.api.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.leto.game.base.util.GlideUtil;
import com.vallavan.lib.leto.api.constant.Constant;

public class LandingPageDialog {
    private Dialog dialog;

    public void show(Context context, String content, int type, LandingPageListener listener) {
        View page;
        if (type == Constant.yk_type_image) {
            ImageView image = new ImageView(context);
            GlideUtil.load(context, content, image);
            page = image;
        } else {
            WebView web = new WebView(context);
            if (type == Constant.yk_type_html) {
                web.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            } else {
                web.loadUrl(content);
            }
            page = web;
        }
        page.setOnClickListener(v -> listener.onClick());
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> {
            dismiss();
            listener.onClose();
        });
        FrameLayout layout = new FrameLayout(context);
        layout.addView(page);
        layout.addView(close);
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(layout);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface LandingPageListener {
        void onClick();

        void onClose();
    }
}
