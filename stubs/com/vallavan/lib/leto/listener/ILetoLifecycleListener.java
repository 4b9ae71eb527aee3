// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
package com.vallavan.lib.leto.listener;

import com.vallavan.lib.leto.interfaces.ILetoContainer;

public interface ILetoLifecycleListener {
    void onLetoAppLaunched(ILetoContainer container, String gameId);

    void onLetoAppResumed(ILetoContainer container, String gameId);

    void onLetoAppPaused(ILetoContainer container, String gameId);

    void onLetoAppExit(ILetoContainer container, String gameId);

    void onLetoAppShown(ILetoContainer container, String gameId);

    void onLetoAppLoaded(ILetoContainer container, String gameId);
}
