// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
package com.leto.game.base.listener;

public interface SyncUserInfoListener {
    void onSuccess(String userId);

    void onFail(String code, String message);
}
