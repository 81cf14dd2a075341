/*
 * Robolectric 4.18.1's shadow of WallpaperManager names this SDK 36 class in its method
 * signatures, and the SDK 35 that it runs on here lacks it: without a class of this name on the
 * test classpath the shadow can't load, and WallpaperManager with it. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * Needs no members: only the class name has to resolve.
 */
public final class WallpaperDescription {
}
