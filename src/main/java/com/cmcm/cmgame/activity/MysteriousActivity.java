/*
 * A configuration screen that shows the current user id, user token and game token as text and
 * lets the user flip three stored preference switches: vconsole, first package and write log.
 * onCreate inflates the layout and setupViews binds each part once. Every switch is first set from
 * PreferencesUtils and then given a listener that calls the matching toggle. The first-package
 * switch stays disabled unless a config value turns it on, and the back button leaves through
 * onBackPressed.
 */
package com.cmcm.cmgame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.account.GameTokenManager;
import com.cmcm.cmgame.account.UserAccountManager;
import com.cmcm.cmgame.utils.AdTrackingUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;

/**
 *
 * function 神秘配置界面
 */

public class MysteriousActivity extends BaseActivity2 {

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so the caller is expected to pass an Activity context;
     * PhoneLoginActivity.start adds that flag for other contexts.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MysteriousActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmgame_sdk_dialog_mysterious_view);
        setupViews();
    }
    
    private void setupViews() {
        bindUserInfo();
        bindVconsoleSwitch();
        bindFirstPackageSwitch();
        bindLogSwitch();

        // The activity itself is the listener, so the click is routed to onClick below.
        findViewById(R.id.cmgame_sdk_back_btn).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.cmgame_sdk_back_btn) {
            onBackPressed();
        }
    }
    
    private void bindUserInfo() {
        TextView textView = (TextView) findViewById(R.id.tv_uid);
        // getUid2 yields a long, so it is turned into text with Long.toString before display.
        textView.setText(Long.toString(UserAccountManager.getInstance().getUid2()));

        textView = (TextView) findViewById(R.id.tv_utoken);
        textView.setText(UserAccountManager.getInstance().getToken2());

        textView = (TextView) findViewById(R.id.tv_gtoken);
        textView.setText(GameTokenManager.fetchGameToken());
    }

    private void bindVconsoleSwitch() {
        CheckBox checkBox = (CheckBox) findViewById(R.id.switch_vconsole);
        // The box is set from the stored value before the listener is attached, so this initial
        // setChecked does not fire a toggle.
        checkBox.setChecked(PreferencesUtils.isVconsoleOpen());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is not read: each change calls the toggle once, and the box and
                // preference stay in step because both start from the same stored value.
                PreferencesUtils.switchVconsole();
            }
        });
    }

    private void bindFirstPackageSwitch() {
        CheckBox checkBox = (CheckBox) findViewById(R.id.switch_first_package);
        // Only a true config value makes this switch editable and loads its stored state.
        Boolean isShowConfig = AdTrackingUtils.getConfig("", "fpack", false, boolean.class);
        if (isShowConfig) {
            checkBox.setChecked(PreferencesUtils.isFirstPackageOpen());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PreferencesUtils.switchFirstPackage();
                }
            });
        } else {
            // When the config is off, the box keeps its layout default and is never bound, so the
            // stored first-package flag cannot change from this screen.
            checkBox.setEnabled(false);
        }
    }

    private void bindLogSwitch() {
        CheckBox checkBox = (CheckBox) findViewById(R.id.switch_log);
        checkBox.setChecked(PreferencesUtils.isWriteLogOpen());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtils.switchWriteLog();
            }
        });
    }
}
