/*
 * Adds a home-screen shortcut that launches a given intent. It uses ShortcutManager pinning on API
 * 26 and up and the launcher install broadcast below that. createShortcut returns false only when
 * either path throws, so true does not mean the launcher accepted or showed the shortcut.
 */
package com.lanrenia.gamebox.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class ShortcutHelper {


    /**
     * 创建快捷方式方法
     *
     * @param intent  跳转意图
     * @param name    快捷方式名称
     * @param bmp     快捷方式图标
     * @return 是否创建成功
     */
    public static boolean createShortcut(Context context, Intent intent, String name, Bitmap bmp) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                ShortcutHelper.createPinShortcut(context, intent, name, bmp);
            } else {
                ShortcutHelper.createLegacyShortcut(context, intent, name, bmp);
            }
            return true;

        } catch (Exception e) {
            return false;

        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.O)
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private static void createPinShortcut(Context context, Intent intent, String name, Bitmap bmp) {
        ShortcutManager shortcutManager =
                (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        // When the launcher does not support pinning, nothing is requested and createShortcut
        // still returns true.
        if (shortcutManager.isRequestPinShortcutSupported()) {
            // The action is set twice, so the intent ends with ACTION_VIEW plus the launcher
            // category; the caller's intent object is changed in place.
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("duplicate", false);
            // The shortcut name doubles as its ID, so two shortcuts with the same name share one
            // ID.
            ShortcutInfo pinShortcutInfo =
                    new ShortcutInfo.Builder(context, name)
                            .setShortLabel(name)
                            .setIcon(Icon.createWithBitmap(bmp))
                            .setIntent(intent)
                            .build();

            shortcutManager.requestPinShortcut(pinShortcutInfo,
                    null
            );
        }
    }


    private static void createLegacyShortcut(Context context, Intent intent, String name, Bitmap bmp) {
        // The broadcast carries the name, icon bitmap and target intent; nothing comes back, so
        // the caller cannot tell whether a launcher acted on it.
        Intent installShortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式名称
        installShortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        installShortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp);
        installShortcutintent.putExtra("duplicate", false); // 不允许重复创建
        installShortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); // 设置意图和快捷方式关联程序
        context.sendBroadcast(installShortcutintent);
    }

}
