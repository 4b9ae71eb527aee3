package com.lantero.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** What the start screen asks for, and the CPS reports, against the stand-in server. */
public class StartUpDataTest extends StandInServerTest {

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
        String report = server.sent.get(server.sent.size() - 1);
        // the report carries its page and the app's common parameters (device, channel)
        assertTrue(report.startsWith("cps trigger/view-page {") && report.contains("page=hot") && report.contains("channel=default"));
        String token = newVisitor();
        assertTrue(api.reportAd("sign", token, 101).blockingFirst().isSuccess());
        assertTrue(server.sent.get(server.sent.size() - 1).startsWith("ad-exposed sign 101 "));
    }
}
