package com.telrotor.AcrylicNails;

/**
 * The features that this build of the app switches off.
 */
public final class FeatureFlags {

    /**
     * Only static switches; never instantiated.
     */
    private FeatureFlags() {
    }

    /**
     * Setting a photo as wallpaper is on in this build.
     */
    public static boolean isWallpaperDisabled() {
        // Nothing in this build is switched off.
        return false;
    }
}
