/*
 * Base for activities whose subclasses build their UI in initView, which onCreate calls right
 * after the framework's own setup. It also gives subclasses an alert helper and one reusable
 * loading dialog.
 */
package com.lanrenia.gamebox.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.lanrenia.gamebox.R;
import com.lanrenia.gamebox.util.DialogHelper;
import com.lanrenia.gamebox.util.UiHelper;

/**
 * Activity 基类定义
 *
 */
public abstract class BaseActivity2 extends AppCompatActivity {
    /**
     * Created lazily by showLoading and cleared by dismissLoading, so each show after a dismiss
     * builds a new dialog.
     */
    private Dialog loadingDialog = null;

    protected void showMessage(String title, String message) {
        UiHelper.hideKeyboard(this);
        DialogHelper.getInstance().showAlert(this, title, message, getString(R.string.sdk11558_dialog_text_ok), null, null, null);
    }

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance().createLoadingDialog(this);
        }
        loadingDialog.show();
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside super.onCreate, so a subclass's onCreate code after its super call already
        // sees the views initView set up.
        initView();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflates the layout with no parent and passes the resulting view to
        // setContentView(View).
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    protected abstract void initView();

    /** Games play full screen, over the status bar. */
    protected void initStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** The page has loaded: the loading dialog, if any, goes. */
    protected void onLoadFinished() {
        dismissLoading();
    }
}
