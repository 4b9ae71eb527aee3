/*
 * Loads a payment page into the inherited web view, taking its URL and title from the launching
 * intent. The title bar falls back to a fixed label when no title is given. Every exit goes
 * through finish, so the caller always receives result code 1000.
 */
package com.cmcm.cmgame.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.log.GameLog;

public class H5PayDetailActivity extends BaseH5GameActivity {
    private String payTitle;
    private TextView titleView;

    @Override
    public int getContentViewRsId() {
        return R.layout.cmgame_sdk_activity_h5_pay_detail_layout;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // gameUrl is the inherited field that loadPage passes to the web view; a missing extra
            // leaves it null.
            gameUrl = intent.getStringExtra("ext_pay_url");
            payTitle = intent.getStringExtra("ext_pay_title");
        } else {
            // With no intent there is no URL to load, so the screen closes at once.
            finish();
        }
    }

    @Override
    public void initView() {
        super.initView();
        titleView = findViewById(R.id.cmgame_sdk_action_bar_title);
        // Relies on payTitle having been read in init; an empty or missing title shows the
        // built-in label.
        if (TextUtils.isEmpty(payTitle)) {
            titleView.setText("支付");
        } else {
            titleView.setText(payTitle);
        }
        ImageView closeBtn = findViewById(R.id.cmgame_sdk_back_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadPage(false);
    }

    private void loadPage(boolean reload) {
        showErrorArea(false);
        GameLog.d(TAG, "reload isReload: " + reload + " mUrl: " + gameUrl);
        gameView.loadUrl(gameUrl);
    }

    @Override
    public void reload() {
        if (null == gameView) {
            return;
        }
        loadPage(true);
    }

    @Override
    public void onWebViewPageFinished(String url) {

    }

    @Override
    public void finish() {
        // Set before super.finish so code 1000 reaches the launcher on every path, including the
        // close button and the back key.
        setResult(1000);
        super.finish();
    }
}
