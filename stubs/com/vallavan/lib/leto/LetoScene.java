// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
package com.vallavan.lib.leto;

/** Where a game is opened from. */
public enum LetoScene {
    DEFAULT, GAMECENTER, SEARCH
}
