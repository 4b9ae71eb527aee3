package com.cmcm.cmgame.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.account.UserAccountManager;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.membership.IVipOutsideCallback;
import com.cmcm.cmgame.membership.VipChangeCallback;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the component knows of its host: the application, the settings handed to initCmGameSdk,
 * the host's callbacks and the component's switches.
 */
public class AccountHelper {

    private static Application application;
    private static CmGameAppInfo appInfo;
    private static IGameAccountCallback gameAccountCallback;
    private static final List<VipChangeCallback> vipChangeCallbacks = new CopyOnWriteArrayList<>();

    public static void init(Application app, CmGameAppInfo info) {
        application = app;
        appInfo = info;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getAppContext() {
        return application;
    }

    /** The component's server, as the host set it. */
    public static String getBaseUrl() {
        return appInfo == null ? "" : appInfo.getAppHost();
    }

    /** The component has no test environment of its own. */
    public static boolean isTestEnv() {
        return false;
    }

    public static String getAppId() {
        return appInfo == null ? "" : appInfo.getAppId();
    }

    public static long getUid() {
        return UserAccountManager.getInstance().getUid2();
    }

    /** The parent of whoever comes in through this player's share: the sharing player. */
    public static long getParentUid() {
        return getUid();
    }

    /** This installation's id, made once and kept. */
    public static String getClientIid() {
        String iid = PreferencesUtils.getString("key_client_iid", "");
        if (TextUtils.isEmpty(iid)) {
            iid = UUID.randomUUID().toString();
            PreferencesUtils.putString("key_client_iid", iid);
        }
        return iid;
    }

    public static IGameAccountCallback getGameAccountCallback() {
        return gameAccountCallback;
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        gameAccountCallback = callback;
    }

    /** The host has no VIP system of its own: the component asks its member server. */
    public static IVipOutsideCallback getVipOutsideCallback() {
        return null;
    }

    public static void addVipChangeCallback(VipChangeCallback callback) {
        vipChangeCallbacks.add(callback);
    }

    public static void removeVipChangeCallback(VipChangeCallback callback) {
        vipChangeCallbacks.remove(callback);
    }

    public static void notifyVipChange(boolean isVip, boolean changed, int vipType, long subscribeTime) {
        for (VipChangeCallback callback : vipChangeCallbacks) {
            callback.onVipStatusChange(isVip, changed, vipType, subscribeTime);
        }
    }

    // The host sets none of the component's switches; these are their defaults.

    public static boolean isIapSupported() {
        return false;
    }

    public static boolean isGameDataReportEnabled() {
        return true;
    }

    public static boolean isKeepScreenOn() {
        return true;
    }

    public static boolean isBindEnabled() {
        return true;
    }

    public static boolean isQuitRecommendEnabled() {
        return true;
    }

    public static boolean isShareEnabled() {
        return true;
    }

    /** The quit dialog's tip: none. */
    public static String getQuitTip() {
        return "";
    }

    /** The host is told of no game click. */
    public static GameCallback getGameCallback() {
        return null;
    }

    /** Told each game the player opens. */
    public interface GameCallback {
        void gameClickCallback(String name, String gameId);
    }
}
