package com.telrotor.AcrylicNails;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids that are unique while the app runs.
 */
public final class IdGenerator {

    /**
     * Starts at 1, and only ever climbs.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private IdGenerator() {
    }

    public static int generateId(Context context) {
        // The context is not used.
        return nextId.getAndIncrement();
    }
}
