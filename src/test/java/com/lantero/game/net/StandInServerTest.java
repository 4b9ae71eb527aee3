package com.lantero.game.net;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** A new visitor's token. */
    protected String newVisitor() {
        return api.createUser(URL.BASE_USER_URL + URL.CREATE_USER).blockingFirst().data.getToken();
    }
}
