package com.lantero.game.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lantero.game.R;

/**
 * The app's dialogs: alerts with one or two buttons, and dialogs around a given view.
 */
public class DialogUtils {

    /** What the buttons of a two-button dialog do. */
    public interface DialogButtonClickListener {
        void cancelButtonClick();

        void sureButtonClick();
    }

    /** An alert with sureText as its positive button and, when given, cancelText as its negative one. */
    public static void showDefaultDialog(Context context, String title, String message, String sureText,
                                         String cancelText, DialogButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(sureText, (dialog, which) -> {
                    if (listener != null) {
                        listener.sureButtonClick();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                if (listener != null) {
                    listener.cancelButtonClick();
                }
            });
        }
        builder.show();
    }

    /** A message with one button that closes it. */
    public static Dialog createTipsDialog(Context context, String message, String buttonText) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(buttonText, null).create();
    }

    /** A reward message with a title and one button that closes it. */
    public static Dialog createRewordDialog(Context context, String message, String title, String buttonText) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(buttonText, null).create();
    }

    /** A dialog showing the view, in the app's full-window dialog style. */
    public static Dialog createDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.otherDialog);
        dialog.setContentView(view);
        return dialog;
    }

    public static Dialog createDialog(Context context, int layoutId) {
        return createDialog(context, LayoutInflater.from(context).inflate(layoutId, null));
    }

    /** A dialog showing the view edge to edge. */
    public static Dialog createNoPaddingDialog(Context context, View view) {
        Dialog dialog = createDialog(context, view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        return dialog;
    }

    /**
     * The view with two buttons under it. The cancel button closes the dialog; the sure button
     * leaves that to its listener, which may first check what was typed.
     */
    public static Dialog createDiyDialog(Context context, View view, String sureText, String cancelText,
                                         DialogButtonClickListener listener) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.addView(view);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(cancelText);
        Button sure = new Button(context);
        sure.setText(sureText);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        Dialog dialog = new AlertDialog.Builder(context).setView(content).create();
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            listener.cancelButtonClick();
        });
        sure.setOnClickListener(v -> listener.sureButtonClick());
        return dialog;
    }
}
