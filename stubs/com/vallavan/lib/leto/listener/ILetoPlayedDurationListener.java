// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
package com.vallavan.lib.leto.listener;

/** Told, when a game is left, how many seconds it was played. */
public interface ILetoPlayedDurationListener {
    void getPlayedDurations(String gameId, int seconds);
}
