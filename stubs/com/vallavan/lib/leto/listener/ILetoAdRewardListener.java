// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
package com.vallavan.lib.leto.listener;

/** Ad rewards inside games; the stand-in's games show no ads. */
public interface ILetoAdRewardListener {
}
