package com.lantero.game.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lantero.game.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device's OAID, asked for as AppApplication asks at its start. */
@RunWith(RobolectricTestRunner.class)
public class MiitHelperTest {

    @Test
    public void theStartStoresTheOaid() {
        String oaid = SPUtils.get("oaid", "");
        assertFalse(oaid.isEmpty());
        assertTrue(SPUtils.get("is_support_oaid", false));
    }
}
