// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
package com.vallavan.lib.leto.interfaces;

/** The screen a game runs in. */
public interface ILetoContainer {
}
