package com.cmcm.cmgame.utils;

import java.util.Random;

/** Random numbers. */
public class RandomUtils {
    private static final Random RANDOM = new Random();

    /** From 0 up to, not including, bound. */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    /** From min up to, not including, max. */
    public static int randomBetween(int min, int max) {
        return min + nextInt(max - min);
    }
}
