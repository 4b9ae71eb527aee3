package com.cmcm.cmgame.device.info;

/**
 * The mini-game component's debug switch.
 */
public class DebugConfig {
    public static boolean debugEnabled;
}
