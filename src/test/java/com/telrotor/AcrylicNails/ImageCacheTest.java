/*
 * Checks that the shared image cache loads photos in the background for real ImageViews. The first
 * request for a photo returns nothing and fills the view later, after which the cache hands back
 * the same drawable. A view whose tag has moved on to another photo before the load ends is left
 * alone.
 */
package com.telrotor.AcrylicNails;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    /**
     * The view's tag is set to this same path, so the callback finds the view still waiting for
     * this photo.
     */
    private static final String PHOTO = "Gallery46148/gallery_7/photo2.jpg";

    private final Application application = RuntimeEnvironment.getApplication();
    private final ImageCache cache = ImageCache.getInstance(application);

    @Test
    public void aMissLoadsInTheBackgroundAndTheNextCallHits() throws Exception {
        ImageView view = new ImageView(application);
        view.setTag(PHOTO);
        // A null return is a miss, so the view stays empty until the background load delivers.
        assertNull(cache.loadDrawable(PHOTO, new ImageLoadCallback(view, PHOTO)));
        assertNull(view.getDrawable());

        GalleryTest.waitFor(() -> view.getDrawable() != null);
        // Once the drawable is set, the tag is expected to be cleared.
        assertNull(view.getTag());
        // assertSame needs the very same drawable object, not an equal one, so the cache must keep
        // the instance it gave the first view.
        BitmapDrawable hit = cache.loadDrawable(PHOTO, new ImageLoadCallback(new ImageView(application), PHOTO));
        assertSame(view.getDrawable(), hit);
    }

    @Test
    public void aViewRecycledForAnotherPhotoKeepsIt() throws Exception {
        ImageView recycled = new ImageView(application);
        ImageView waiting = new ImageView(application);
        recycled.setTag(PHOTO);
        waiting.setTag(PHOTO);
        cache.loadDrawable(PHOTO, new ImageLoadCallback(recycled, PHOTO));
        cache.loadDrawable(PHOTO, new ImageLoadCallback(waiting, PHOTO));
        // Retagging before the load ends is what a recycled list cell does; the shared result must
        // then reach only the view still tagged for this photo.
        recycled.setTag("Gallery46148/gallery_7/photo3.jpg");

        GalleryTest.waitFor(() -> waiting.getDrawable() != null);
        assertNull(recycled.getDrawable());
        assertNotNull(recycled.getTag());
    }
}
