package com.lantero.game.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.account.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.server.StandInServer;

/**
 * Before the host makes the application (HostRunner), starts the stand-in server on a free loopback
 * port, points the app's hosts at it and sets the host's clock, which starts in 1970, to now.
 */
@RunWith(HostRunner.class)
public abstract class StandInServerTest {

    protected static StandInServer server;
    protected APIs api;

    public static void beforeTheApplication() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("smgame.server", server.url());
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowStatFs.registerStats(new File("/"), 1 << 20, 1 << 19, 1 << 19); // storage of 4 GB, half free
        // a new process holds none of an earlier test's mini-game account, nor its FileProvider folders
        CmGameSdk.setGameAccountCallback(null);
        Field user = UserAccountManager.class.getDeclaredField("userInfo");
        user.setAccessible(true);
        user.set(UserAccountManager.getInstance(), null);
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    @Before
    public void apiClient() {
        api = RetrofitManager.getInstance().createApiRequest(APIs.class);
    }

    @After
    public void stopServer() {
        System.clearProperty("smgame.server");
        server.stop();
    }

    /** Runs the main looper until done holds, for the answers of the app's own requests. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** What HttpControl hands the subscriber of one request: the envelope, or the failure's message. */
    protected static <T> Object answer(Consumer<RxSubscribe<T>> request) throws InterruptedException {
        List<Object> got = new ArrayList<>();
        request.accept(new RxSubscribe<T>() {
            @Override
            protected void onSuccess(T t) {
                got.add(t);
            }

            @Override
            protected void onFailed(String msg) {
                got.add(msg);
            }
        });
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    /** A new visitor's token. */
    protected String newVisitor() {
        return api.createUser(URL.BASE_USER_URL + URL.CREATE_USER).blockingFirst().data.getToken();
    }
}
