package com.lantero.game.modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lantero.game.base.BaseFragment;
import com.lantero.game.base.FragmentMountActivity;
import com.lantero.game.helper.UserHelper;
import com.lantero.game.net.StandInServerTest;
import com.lantero.game.service.LoadApkService;
import com.lantero.game.util.SPUtils;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.peldevia.tpos.login.model.TposLoginResponse;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Screens started as the program starts them, against the stand-in server. */
public abstract class AppScreensTest extends StandInServerTest {

    /** The host binds the app's services as Android does, by their names. */
    @Before
    public void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        bind(app, LoadApkService.class, Robolectric.buildService(LoadApkService.class).create().get().onBind(null));
        // and FileDownloader's, which the games' downloads run in
        bind(app, FileDownloadService.SeparateProcessService.class,
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(null));
    }

    private static void bind(Application app, Class<?> service, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, service), new ComponentName(app, service), binder);
    }

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Starts the launcher screen; each is closed after its test, as leaving the app closes it. */
    protected MainActivity start(Intent intent) {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(screen);
        return screen.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : started) {
            screen.pause().stop().destroy();
        }
    }

    /** Logs the started screen's visitor in with WeChat, as its login dialog does, and waits for the account. */
    protected static void logInWithWeChat(MainActivity main) throws InterruptedException {
        waitFor(() -> !SPUtils.get("token").isEmpty()); // the visitor made at the start
        TposLoginResponse weChat = new TposLoginResponse();
        weChat.wxCode = "wx-code-1";
        main.wxLoginSuccess(weChat, false);
        waitFor(UserHelper.INSTANCE::isActiveAccount);
    }

    /** Opens a page the way the screens do, in FragmentMountActivity. */
    protected FragmentMountActivity mount(MainActivity main, Intent extras, Class<? extends BaseFragment> page) {
        main.startFragment(extras, page);
        return opened(main);
    }

    /** The page the screen has just asked to open in FragmentMountActivity. */
    protected FragmentMountActivity opened(MainActivity main) {
        ActivityController<FragmentMountActivity> screen =
                Robolectric.buildActivity(FragmentMountActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        started.add(0, screen);
        return screen.get();
    }

    /** A row of the list, laid out as on a 1080x1920 screen. */
    protected static View row(RecyclerView list, int position) {
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The web view of a page. */
    protected static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
