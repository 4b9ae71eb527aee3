/*
 * Resolves the app's distribution channel name once per process. It checks in order the static
 * cache, then default SharedPreferences (only if the saved version code equals the installed one),
 * then a channel.json resource inside the APK's META-INF, and finally the "default" constant. A
 * channel read from the APK is saved with the current version code, so an app update forces a
 * fresh read.
 */
package com.lantero.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.JsonReader;

import com.lantero.game.AppApplication;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 渠道管理工具类
 */

public class ChannelUtil {
    private static final String TAG = "ChannelUtil";
    private static final String CHANNEL_FILE = "/META-INF/channel.json";
    private static final String CHANNEL_VERSION_KEY = "yxchannel_version";
    //默认渠道号
    public static final String DEFAULT_CHANNEL = "default";
    /**
     * Empty means not yet resolved; once set, the value is returned for the rest of the process.
     */
    private static String mChannel = "";

    public static String getChannel() {
        //尝试从内存里获取，如果没有，从sp里获取，如果没有，尝试从apk文件获取
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }

        String channel = getChannelBySharedPreferences(AppApplication.getInstance().getApplicationContext());
        if(!TextUtils.isEmpty(channel)){
            mChannel = channel;
            return channel;
        }

        // When the APK yields nothing, "default" is cached in memory only and not saved, so the
        // next launch reads the APK again.
        channel = getChannelFromApk();
        if (!TextUtils.isEmpty(channel)) {
            saveChannelBySharedPreferences(AppApplication.getInstance().getApplicationContext(), channel);
        } else {
            channel=DEFAULT_CHANNEL;
        }

        mChannel = channel;
        return channel;
    }

    /**
     * Stores the channel under a key equal to the CHANNEL_FILE string, next to the version code.
     * commit writes synchronously before returning.
     */
    private static void saveChannelBySharedPreferences(Context context,String channel){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CHANNEL_FILE,channel);
        editor.putInt(CHANNEL_VERSION_KEY,getVersionCode(context));
        editor.commit();
    }

    /**
     * Returns "" when the version code is unavailable, nothing was saved, or the versions differ.
     * For example, saved 5 with installed 6 gives "", so the new APK is read.
     */
    private static String getChannelBySharedPreferences(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        if(versionCode == -1){
            return "";
        }

        int channelVersion = preferences.getInt(CHANNEL_VERSION_KEY,-1);
        if(channelVersion == -1){
            return "";
        }

        if(versionCode != channelVersion) {
            return "";
        }

        return preferences.getString(CHANNEL_FILE, "");
    }

    private static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static String getChannelFromApk() {
        String channel = "";
        // The leading slash makes the lookup absolute from the class loader root. A missing
        // resource returns "".
        InputStream inputStream = ChannelUtil.class.getResourceAsStream(CHANNEL_FILE);
        if(inputStream == null){
            return channel;
        }
        
        // Expects a top-level object such as {"channel":"x", ...}. The first "channel" key wins
        // and other keys are skipped. Any Throwable, including a parse error, is printed and
        // whatever channel was read so far is returned.
        try (JsonReader reader = new JsonReader(new InputStreamReader(inputStream))) {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("channel")) {
                    channel = reader.nextString();
                    break;
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return channel;
    }

}
