// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
package com.vallavan.lib.minigame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** Shows the game center fragment. */
public class GameCenterActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GameCenterHomeFragment()).commit();
        }
    }
}
