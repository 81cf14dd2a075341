/*
 * Checks the asset provider through the application's content resolver, as a receiving app would
 * use it. One test takes the stream URI from a gallery's share intent and compares its type and
 * bytes with the asset; the other opens a path that has no asset.
 */
package com.telrotor.AcrylicNails;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void theSharedStreamGivesThePhotosBytes() throws Exception {
        Gallery46140 gallery = Robolectric.buildActivity(Gallery46140.class).setup().get();
        // Position 2 is the third thumbnail, which is photo3.jpg in gallery_0.
        GalleryTest.choose(gallery, 2, R.string.photo_context_menu_share);
        // The started activity is the chooser, and the SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);

        assertEquals("image/jpeg", resolver.getType(stream));
        try (InputStream in = resolver.openInputStream(stream)) {
            assertArrayEquals(GalleryTest.asset("Gallery46140/gallery_0/photo3.jpg"), in.readAllBytes());
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void aPathThatNamesNoPhotoIsNotFound() throws Exception {
        // No photo9.jpg exists in gallery_0, so the provider's asset lookup fails and the resolver
        // is expected to throw FileNotFoundException.
        resolver.openInputStream(Uri.parse(
                "content://com.telrotor.AcrylicNails.provider.FileAssetProvider/Gallery46140/gallery_0/photo9.jpg"));
    }
}
