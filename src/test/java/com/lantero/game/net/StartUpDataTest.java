package com.lantero.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** What the start screen asks for, and the CPS reports, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartUpDataTest {

    private StandInServer server;
    private APIs api;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("smgame.server", server.url());
        api = RetrofitManager.getInstance().createApiRequest(APIs.class);
    }

    @After
    public void tearDown() {
        System.clearProperty("smgame.server");
        server.stop();
    }

    @Test
    public void startDialogsDataAndWithdrawNotices() {
        assertTrue(api.newUserRedPacket("new_user_pack").blockingFirst().data.isShow());
        assertFalse(api.checkUpdate().blockingFirst().data.isForceUpdate());
        assertEquals(3, api.getWithdrawNotice("draw-cash-data").blockingFirst().data.size());
        assertEquals("main_recommend", api.startJumpPage().blockingFirst().data.getPage());
    }

    @Test
    public void cpsReportsAndAdExposuresAreRecorded() {
        RetrofitManager.getInstance().createCpsRequest(APIs.class).pageView("hot").blockingFirst();
        assertEquals("cps trigger/view-page {page=hot}", server.sent.get(server.sent.size() - 1));
        String token = api.createUser(URL.BASE_USER_URL + URL.CREATE_USER).blockingFirst().data.getToken();
        assertTrue(api.reportAd("sign", token, 101).blockingFirst().isSuccess());
        assertTrue(server.sent.get(server.sent.size() - 1).startsWith("ad-exposed sign 101 "));
    }
}
