package com.telrotor.AcrylicNails;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves from one screen to another.
 */
public final class Navigator {

    private Navigator() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        // Up and the start screen's list both start screens here.
        activity.startActivity(intent);
    }
}
