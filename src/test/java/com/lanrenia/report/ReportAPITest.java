/*
 * Checks that ReportAPI's init passes its keys and channels on and that a registration is
 * reported. It does this by reading the messages logged through Robolectric's ShadowLog.
 */
package com.lanrenia.report;

import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Analytics and promotion reports through ReportAPI, as AppApplication starts it. */
@RunWith(RobolectricTestRunner.class)
public class ReportAPITest {

    /**
     * Gives the message text of every log line captured so far, in order.
     */
    private static List<String> logged() {
        return ShadowLog.getLogs().stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void initHandsTheKeysOnAndRegisterIsReported() {
        InitParams params = new InitParams();
        params.umengAppKey = "um-key";
        params.umengChannel = "store";
        params.TTAppId = "tt-id";
        params.TTChannel = "store";
        ReportAPI.getInstance().init(RuntimeEnvironment.getApplication(), params);
        ReportAPI.getInstance().onRegister("u-7");

        // The first assertion prints the whole log when it fails. The KS values are never set in
        // InitParams, and the expected line carries default/default for them.
        assertTrue(logged().toString(), logged().contains("init key=um-key channel=store"));
        assertTrue(logged().contains("init TT tt-id/store KS default/default"));
        assertTrue(logged().contains("register u-7 true"));
    }
}
