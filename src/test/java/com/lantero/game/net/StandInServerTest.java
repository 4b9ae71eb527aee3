package com.lantero.game.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.server.StandInServer;

/** Starts the stand-in server on a free loopback port and points the app's API client at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInServerTest {

    protected StandInServer server;
    protected APIs api;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("smgame.server", server.url());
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
