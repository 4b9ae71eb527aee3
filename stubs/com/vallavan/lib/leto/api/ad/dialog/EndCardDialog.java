// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
// The card after the video: the ad's end title, description and button; the button is the click.
package com.vallavan.lib.leto.api.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leto.game.base.ad.bean.mgc.MgcAdBean;

public class EndCardDialog {
    private Dialog dialog;

    public void show(Context context, MgcAdBean adBean, EndCardListener listener) {
        MgcAdBean.Ext ext = adBean.video.ext;
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(32, 32, 32, 32);
        TextView title = new TextView(context);
        title.setText(ext.endtitle);
        TextView desc = new TextView(context);
        desc.setText(ext.enddesc);
        Button action = new Button(context);
        action.setText(ext.endbutton == null ? "查看详情" : ext.endbutton);
        action.setOnClickListener(v -> listener.onClick());
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClose();
        });
        card.addView(title);
        card.addView(desc);
        card.addView(action);
        card.addView(close);
        dialog = new Dialog(context);
        dialog.setContentView(card);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public interface EndCardListener {
        void onClick();

        void onClose();
    }
}
