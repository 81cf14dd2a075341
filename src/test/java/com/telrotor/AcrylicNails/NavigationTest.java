package com.telrotor.AcrylicNails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Moving between the screens: the launcher, the galleries and Up.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static boolean showsUp(AndromoActivity screen) {
        return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void theLauncherOpensTheGalleryTapped() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Acrylic Nails", launcher.getSupportActionBar().getTitle());
        assertFalse(showsUp(launcher));

        ListView galleries = (ListView) launcher.findViewById(R.id.list);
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
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));

        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
