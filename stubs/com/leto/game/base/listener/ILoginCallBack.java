// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
package com.leto.game.base.listener;

import android.content.Context;

/** The app's own login, shown when a game asks the player to sign in. */
public interface ILoginCallBack {
    void show(Context context);
}
