/*
 * Checks that a WebFragment opened through FragmentMountActivity loads its link with the stored
 * token appended as a query parameter.
 */
package com.lantero.game.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lantero.game.modules.AppScreensTest;
import com.lantero.game.modules.MainActivity;
import com.lantero.game.util.SPUtils;

import org.junit.Test;

/** A web page of the app (AgentWeb) opens with the user's token. */
public class WebFragmentTest extends AppScreensTest {

    @Test
    public void pageLoadsItsLinkWithTheToken() throws InterruptedException {
        MainActivity main = start(null);
        // Polls until the start has stored a non-empty token, so the expected URL contains a real
        // token.
        waitFor(() -> !SPUtils.get("token").isEmpty());
        FragmentMountActivity page = mount(main, new Intent().putExtra("link", "http://h5.sample-games.example/rule"), WebFragment.class);
        String loaded = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        // startsWith allows more parameters after the token; on failure, the message shows the URL
        // that was loaded.
        assertTrue(loaded, loaded.startsWith("http://h5.sample-games.example/rule?token=" + SPUtils.get("token")));
    }
}
