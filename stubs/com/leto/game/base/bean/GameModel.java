// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
package com.leto.game.base.bean;

/** A game the player has collected or played. */
public class GameModel {
    private final String id;

    public GameModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
