package com.telrotor.AcrylicNails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads photos from the app's assets off the main thread and keeps the recent ones in memory.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so loads run one at a time in the order asked.
     */
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    // In KiB to match the capacity; at four bytes per pixel, a 320x470 bitmap
                    // counts 587.
                    return drawable.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageCache(Context context) {
        this.context = context;
    }

    /**
     * Returns the application's cache. A new application, as each Robolectric test starts, gets a
     * new one, since the photos are read through its assets.
     */
    public static synchronized ImageCache getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A new application context replaces the cache rather than reading through a stale one.
        if (instance == null || instance.context != application) {
            instance = new ImageCache(application);
        }
        return instance;
    }

    /**
     * Returns the photo at once when it is cached. Otherwise returns null, loads it in the
     * background and hands it to the callback on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = drawables.get(assetPath);
        if (cached != null) {
            return cached;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(assetPath);
                // A photo that can't be read or decoded never reaches the callback, so the view
                // keeps its tag and stays empty.
                if (bitmap == null) {
                    return;
                }
                // Put and callback run on the main thread, where the callback may touch views. Two
                // requests before the first load finishes both decode, and the later put replaces
                // the earlier.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        drawables.put(assetPath, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        // Null means pending, not missing; the photo comes only through the callback.
        return null;
    }

    private Bitmap decode(String assetPath) {
        try (InputStream stream = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            // A missing asset is only logged, and null is returned.
            e.printStackTrace();
            return null;
        }
    }
}
