/*
 * Drives each screen with Robolectric and reads where a tap or Up leads from the next intent its
 * shadow records, without starting that activity. Only the detail screen is then built, from the
 * captured intent.
 */
package com.telrotor.AcrylicNails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Moving between the screens: the launcher, the galleries, their detail screens and Up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationTest {

    /**
     * Masks the action bar's display options with DISPLAY_HOME_AS_UP, so other option bits don't
     * matter: a nonzero result means the Up arrow is shown, and zero, as on the launcher, means it
     * is not.
     */
    private static boolean showsUp(AndromoActivity screen) {
        return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void theLauncherOpensTheGalleryTapped() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Acrylic Nails", launcher.getSupportActionBar().getTitle());
        assertFalse(showsUp(launcher));

        ListView galleries = (ListView) launcher.findViewById(R.id.list);
        // Positions are zero-based, so item 3 is the one labelled "Gallery 4", and a tap there is
        // expected to start Gallery46145.
        assertEquals(8, galleries.getAdapter().getCount());
        assertEquals("Gallery 4", galleries.getAdapter().getItem(3));
        shadowOf(galleries).performItemClick(3);
        assertEquals(Gallery46145.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upFromAGalleryBringsTheLauncherBack() {
        Gallery46148 gallery = Robolectric.buildActivity(Gallery46148.class).setup().get();
        assertTrue(showsUp(gallery));
        // clickMenuItem returns true only when the activity handled the item, so a screen that
        // ignores Up fails here.
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));

        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        // Masking keeps any other flags on the intent from failing the check;
        // FLAG_ACTIVITY_CLEAR_TOP makes Up return to the launcher already in the stack and drop
        // the screens above it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void aTapOpensThatPhotoFullSizeWithUpBackToItsGallery() throws Exception {
        Gallery46147 gallery = Robolectric.buildActivity(Gallery46147.class).setup().get();
        // Child 1 is the grid's second cell, which the asset check below expects to be photo2.jpg
        // of gallery_6.
        GalleryTest.grid(gallery).getChildAt(1).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery46147_Content.class.getName(), open.getComponent().getClassName());

        // Building the detail screen from the captured intent passes it whatever the gallery put
        // in that intent.
        Gallery46147_Content detail = Robolectric.buildActivity(Gallery46147_Content.class, open).setup().get();
        assertEquals("Gallery 6", detail.getSupportActionBar().getTitle());
        ImageView photo = (ImageView) detail.findViewById(R.id.photo);
        // The photo loads in the background, so this polls until a drawable appears instead of
        // reading it at once.
        GalleryTest.waitFor(() -> photo.getDrawable() != null);
        byte[] expected = GalleryTest.asset("Gallery46147/gallery_6/photo2.jpg");
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // sameAs also compares dimensions, so a scaled-down copy of the asset would fail; only the
        // file decoded at full size matches.
        assertTrue(shown.sameAs(android.graphics.BitmapFactory.decodeByteArray(expected, 0, expected.length)));

        assertTrue(showsUp(detail));
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        // Up from a detail screen leads to its own gallery, not to the launcher.
        assertEquals(Gallery46147.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
