/*
 * Tests AdDataHelper's lookup of ads by placement code. It feeds the helper ad spaces parsed with
 * Gson from a JSON string shaped like ad/all's answer. One test checks that a zero-weight config
 * is never picked and that empty or unknown codes give null. The other checks that two configs of
 * equal weight both get picked across repeated requests.
 */
package com.lantero.game.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantero.game.data.bean.AdBean;
import com.lantero.game.data.bean.AdPositionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Ads by placement code, from the ad spaces that ad/all returns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // needs no app start
public class AdDataHelperTest {

    /**
     * Two spaces: sy_banner, with one ad holding a weight-0 and a weight-5 config, and grzx_gg,
     * with no ads.
     */
    private static final String SPACES = "[{\"id\":1,\"code\":\"sy_banner\",\"ads\":["
            + "{\"id\":11,\"type\":\"adsense\",\"config\":[{\"ad_id\":\"never\",\"weight\":0},{\"ad_id\":\"csj\",\"weight\":5}]}]},"
            + "{\"id\":2,\"code\":\"grzx_gg\",\"ads\":[]}]";

    @Test
    public void weightedPickKeepsOnlyAnAdWithWeightAndUnknownCodesGetNothing() {
        List<AdPositionBean> spaces = new Gson().fromJson(SPACES, new TypeToken<List<AdPositionBean>>() {}.getType());
        AdDataHelper.INSTANCE.setAllAdBean(spaces);

        AdBean ad = AdDataHelper.INSTANCE.getSingleAd("sy_banner");
        // The returned ad holds only the picked config; "never", with weight 0, is not chosen.
        assertEquals(1, ad.config.size());
        assertEquals("csj", ad.config.get(0).ad_id);
        // Looking up by the ad's id 11 returns the very space object that was passed in, not an
        // equal one.
        assertSame(spaces.get(0), AdDataHelper.INSTANCE.getADPositionBean(11));

        // A known code whose space has no ads gives null, and so do an unknown code and the empty
        // code.
        assertNull(AdDataHelper.INSTANCE.getSingleAd("grzx_gg"));
        assertNull(AdDataHelper.INSTANCE.getAdList("nope"));
        assertNull(AdDataHelper.INSTANCE.getSingleAd(""));
    }

    @Test
    public void eachRequestPicksAgainByWeight() {
        // Turns the weight-0 config into "gdt" with weight 5, so both configs weigh the same.
        AdDataHelper.INSTANCE.setAllAdBean(new Gson().fromJson(SPACES.replace("\"never\",\"weight\":0", "\"gdt\",\"weight\":5"),
                new TypeToken<List<AdPositionBean>>() {}.getType()));
        Set<String> picked = new HashSet<>();
        // With 64 picks at even odds, the chance that only one config ever comes up is 2 × 0.5^64,
        // so the set should hold both.
        for (int i = 0; i < 64; i++) {
            picked.add(AdDataHelper.INSTANCE.getSingleAd("sy_banner").config.get(0).ad_id);
        }
        assertEquals(Set.of("gdt", "csj"), picked);
    }
}
