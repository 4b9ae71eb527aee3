// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
package com.leto.game.base.listener;

public interface IJumpListener {
    void onDownloaded(String path);

    void onError(JumpError error, String desc);

    void onLaunched();
}
