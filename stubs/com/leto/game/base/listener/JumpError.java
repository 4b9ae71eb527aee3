// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
package com.leto.game.base.listener;

public enum JumpError {
    BAD_PARAMS, COMMON
}
