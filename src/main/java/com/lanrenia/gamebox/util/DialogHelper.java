/*
 * Builds and shows app dialogs. The shared instance holds a single non-cancelable alert, while
 * custom-layout and loading dialogs are returned to the caller. showAlert keeps at most one alert
 * showing by dismissing the previous one before showing the next.
 */
package com.lanrenia.gamebox.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.lanrenia.gamebox.R;

/**
 * 对话框处理
 */
public class DialogHelper {

    private static DialogHelper instance;

    AlertDialog.Builder builder;
    AlertDialog alertDialog;

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * 显示对话框
     */
    public void showAlert(Context context, String title, String message, String positiveText, String negativeText,
                          DialogInterface.OnClickListener positiveListener,
                          DialogInterface.OnClickListener negativeListener) {
        // An empty or null title, message or button text is left out, so an alert may have no
        // buttons; being non-cancelable, such an alert can then only be closed from code.
        builder = new AlertDialog.Builder(context, R.style.sdk11558_MDStyleDialog);
        builder.setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        alertDialog = builder.create();
        builder = null;
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing an older alert can report back after alertDialog already holds a
                // newer one; the identity check keeps that late callback from clearing the newer
                // reference.
                if (alertDialog == dialog) {
                    alertDialog = null;
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Touches outside do not cancel this dialog, but the back key still does, and that calls
     * onCancelListener if one was given.
     */
    public Dialog createDialog(Context context, int layout, DialogInterface.OnCancelListener onCancelListener) {
        Dialog dialog = new Dialog(context, R.style.sdk11558_otherDialog);
        dialog.setCanceledOnTouchOutside(false);
        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 弹出dialog
     *
     * @param layout  dialog的布局
     */
    public Dialog createDialog(Context context, int layout) {
        return createDialog(context, layout, null);
    }

    /**
     * Same setup with a fixed loading layout and no cancel listener; the caller shows and
     * dismisses the returned dialog.
     */
    public Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.sdk11558_loadingDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.sdk11558_dialog_loading);
        return dialog;
    }
}
