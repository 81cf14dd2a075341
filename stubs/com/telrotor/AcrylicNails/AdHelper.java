/*
 * Stand-in for the ad service, which is not rebuilt here: it serves no ad, and it hides the
 * space that a screen keeps for one, so that the space stays empty and out of the way.
 */
package com.telrotor.AcrylicNails;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdHelper {

    private AdHelper() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        adLayout.setVisibility(View.GONE);
    }
}
