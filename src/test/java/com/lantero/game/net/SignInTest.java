package com.lantero.game.net;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** HttpControl's requests when the server can't be reached. */
public class SignInTest extends StandInServerTest {

    @Test
    public void aRequestThatCannotReachTheServerEndsInOnFailed() throws InterruptedException {
        server.stop();
        assertTrue(answer(HttpControl.getInstance()::signIn) instanceof String);
    }
}
