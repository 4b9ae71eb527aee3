/*
 * Sets up process-wide services when the app process starts. attachBaseContext installs multidex.
 * onCreate then applies screen density scaling, registers activity lifecycle callbacks and stores
 * the singleton, and starts user state, the downloader, the ad SDK, crash reporting,
 * device-identifier lookup and analytics. Finally it registers play-time callbacks with several
 * game SDKs, and all of them go through reportGame. That method posts a REPORT_GAME event: a
 * sticky one when MainActivity is not in the activity stack, so the event waits for a later
 * subscriber, and a plain one otherwise.
 */
package com.lantero.game;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.lantero.game.data.EventBusMsg;
import com.lantero.game.helper.ActivityStackManager;
import com.lantero.game.helper.ad.AdHelper;
import com.lantero.game.helper.LanteroGameHelper;
import com.lantero.game.helper.EventBusHelper;
import com.lantero.game.helper.MiitHelper;
import com.lantero.game.helper.UserHelper;
import com.lantero.game.modules.MainActivity;
import com.lantero.game.util.ChannelUtil;
import com.lantero.game.util.Density;
import com.lantero.game.util.SPUtils;
import com.lantero.thirdsdklib.BaoQuAPI;
import com.lantero.thirdsdklib.CqGameAPI;
import com.lantero.thirdsdklib.LetoAPI;
import com.lantero.thirdsdklib.bean.BQInitParams;
import com.lantero.thirdsdklib.bean.CqInitParams;
import com.cmcm.cmgame.CmGameSdk;
import com.vallavan.lib.leto.Leto;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.peldevia.tpos.TposHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanrenia.report.InitParams;
import com.lanrenia.report.ReportAPI;
import com.lanrenia.toutiaoadlibrary.config.TouTiaoAdManagerHolder;

public class AppApplication extends Application {

    /**
     * Null until onCreate assigns it, so getInstance returns null for anything that runs before
     * then.
     */
    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here rather than in onCreate, so that classes from secondary dex files can
        // already be loaded when onCreate starts.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //屏幕适配
        Density.setDensity(this, 750f);
        registerActivityLifecycleCallbacks(new AppActivityLifecycleCallbacks());
        // Assigned before the SDK setup below, so getInstance is non-null for anything those calls
        // reach.
        instance = this;
        LetoAPI.getInstance().init(this);
        UserHelper.INSTANCE.init();
        initFileDownloader();//初始化下载工具
        //tpos
        TposHelper.getInstance().init(this);
        // 穿山甲
        TouTiaoAdManagerHolder.init(AppApplication.this, "YOUR_TOUTIAO_APP_ID", getApplicationContext().getResources().getString(R.string.app_name));
        //H5游戏盒子
        CqInitParams cqInitParams = new CqInitParams();
        cqInitParams.appId = BuildConfig.APPLICATION_ID;
        cqInitParams.TtAppId = "YOUR_TOUTIAO_APP_ID";
        // the box games' bridge ads: the app's default ad slots (the ad spaces load after this start)
        cqInitParams.bannerAdId = AdHelper.DEFAULT_BANNER_AD;
        cqInitParams.interactionAdId = AdHelper.DEFAULT_INTERSTITIAL_AD;
        cqInitParams.rewardVideoAdId = AdHelper.DEFAULT_REWARD_VIDEO_AD;
        CqGameAPI.getInstance().init(this, cqInitParams, BuildConfig.DEBUG);
        //小游戏
        BQInitParams bqInitParams = new BQInitParams();
        bqInitParams.appId = "YOUR_BAOQU_APP_ID";
        bqInitParams.host = "https://xyx.vendor.example";
        BaoQuAPI.getInstance().init(this, bqInitParams);
        //bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //oaid
        if (SPUtils.get("is_support_oaid", true)) {
            // The lookup runs only while the "is_support_oaid" flag (default true) holds and no
            // "oaid" value is cached, so later launches skip it once a value is stored. Exceptions
            // are printed and swallowed so startup goes on.
            String oeam = SPUtils.get("oaid", "");
            if (TextUtils.isEmpty(oeam)) {
                try {
                    JLibrary.InitEntry(this);
                    MiitHelper mi = new MiitHelper();
                    mi.init(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //数据埋点
        InitParams params = new InitParams();
        params.TTAppId = "YOUR_TT_APP_ID";
        String AppKey = "YOUR_UMENG_APP_KEY";

        // Both analytics channels use the same ChannelUtil.getChannel value.
        params.TTChannel = ChannelUtil.getChannel();
        params.umengAppKey = AppKey;
        params.umengChannel = ChannelUtil.getChannel();
        ReportAPI.getInstance().init(this, params);
        //玩游戏时长回调
        initGamePlayTimeCallback();
    }

    /**
     * 框架设置玩游戏的回调
     */
    private void initGamePlayTimeCallback() {
        //小游戏
        CmGameSdk.setGamePlayTimeCallback((s, i) -> reportGame());
        //乐动
        Leto.getInstance().setLetoPlayedDurationListener((s, i) -> {
            reportGame();
            // After a played-duration report, the density settings are reapplied to whatever
            // activity is now on top.
            Density.setActivityDisplayMetrics(ActivityStackManager.INSTANCE.getTopActivity());
        });
        CqGameAPI.getInstance().setPlayTimeCallback((s, i) -> reportGame());
        LanteroGameHelper.Companion.setOnGamePlayTimeCallback((s, i) -> reportGame());

    }

    private void reportGame() {
        // Example: if the game ends while MainActivity is gone, a sticky event with false is
        // posted; if MainActivity is alive, a normal event with true is posted.
        if (!ActivityStackManager.INSTANCE.isActivity(MainActivity.class)) {
            EventBusHelper.INSTANCE.sendStickyEvent(EventBusMsg.CODE.REPORT_GAME, false);
        } else {
            EventBusHelper.INSTANCE.sendEvent(EventBusMsg.CODE.REPORT_GAME, true);
        }
    }

    private void initFileDownloader() {
        // Connect and read timeouts are each 15,000 ms; commit applies the configuration.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                        ))
                .commit();
    }
}
