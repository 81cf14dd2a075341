package com.telrotor.AcrylicNails;

import android.app.Activity;
import android.content.Intent;

/**
 * The switches that the screens' wallpaper code consults.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * Whether the "set as" chooser is used even where the platform could take the photo
     * directly.
     */
    public static boolean requiresChooser() {
        return false;
    }

    /**
     * Whether the system's wallpaper settings are opened when no app takes the "set as" chooser.
     * They are not: the screens then set the wallpaper from the photo themselves.
     */
    public static boolean canOpenWallpaperSettings() {
        return false;
    }

    public static void openWallpaperSettings(Activity activity) {
        // Throws if no app handles ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
