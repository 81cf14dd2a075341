/*
 * Drives real gallery screens under Robolectric and checks their results through shadows: grid
 * layout and thumbnails, the long-press menu, setting a wallpaper with and without storage
 * permission, and sharing. The static helpers are shared with FileAssetProviderTest. Background
 * image loads end in callbacks posted to the main looper, so tests idle that looper before they
 * check views, dialogs or started activities.
 */
package com.telrotor.AcrylicNails;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The jobs of the gallery screens, each on one screen: the other screens take the same paths.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The permission that the wallpaper path checks before it writes a copy to shared storage.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Shared by the tests to grant permissions, inspect the content resolver and send broadcasts.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    static RecyclerView grid(Activity gallery) {
        return (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    /** Runs the main thread until the background loads have handed their photos over. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; each round idles the main looper so that
        // photos which ImageCache posted from its loader thread reach their views.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final check after the loop, so a wait that ran out fails with "timed out" rather than
        // later on a null drawable.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Long-presses the thumbnail at position and returns the context menu that opens. */
    static AlertDialog longPress(Activity gallery, int position) {
        // getChildAt takes a child index, which equals the adapter position only while the grid
        // shows its items from the first one.
        assertTrue(grid(gallery).getChildAt(position).performLongClick());
        // Idling runs the posted work that shows the context menu before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Long-presses the thumbnail at position and picks the menu entry with the given title. */
    static void choose(Activity gallery, int position, int titleId) {
        ListView menu = longPress(gallery, position).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Entries are matched by their displayed title, so the helper follows the menu's text
            // rather than its order.
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().equals(gallery.getString(titleId))) {
                shadowOf(menu).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when the long-press menu has no entry with that title.
        throw new AssertionError("no menu entry " + gallery.getString(titleId));
    }

    static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // The raw asset bytes, for comparing with a written copy or a provider stream.
            return in.readAllBytes();
        }
    }

    static File pictures() {
        // The folder under the public Pictures directory that the wallpaper copies are expected
        // in.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Acrylic Nails");
    }

    @Test
    public void openShowsTitleAndSquareThumbnailsThroughImageCache() throws Exception {
        // setup() takes the activity through create, start and resume, so the grid is laid out
        // before it is measured.
        Gallery46140 gallery = Robolectric.buildActivity(Gallery46140.class).setup().get();
        assertEquals("Gallery 1", gallery.getSupportActionBar().getTitle());

        RecyclerView grid = grid(gallery);
        assertEquals(3, grid.getChildCount());
        // 320x470 display: a third of 320 is 106, 320 / 106 rounds up to 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // 4dp between cells: 2 on each side of every cell.
        View second = grid.getChildAt(1);
        // At density 1, GridSpacingDecoration gives round(4 * 1 / 2) = 2 pixels on every side of a
        // cell.
        assertEquals(2, second.getLeft() - grid.getLayoutManager().getDecoratedLeft(second));
        assertEquals(2, second.getTop() - grid.getLayoutManager().getDecoratedTop(second));
        // The second column starts one span width in, at 80, and its 2-pixel left offset places
        // the view at 82.
        assertEquals(82, second.getLeft());

        ImageView thumbnail = (ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail);
        assertEquals(80, thumbnail.getLayoutParams().width);
        assertEquals(80, thumbnail.getLayoutParams().height);
        // The thumbnail first gets its drawable from ImageCache's callback on the main thread,
        // which waitFor lets run.
        waitFor(() -> thumbnail.getDrawable() != null);
        // ImageLoadCallback clears the tag once it has set the photo, so a null tag shows the
        // callback did the setting.
        assertNull(thumbnail.getTag());
        // The photo is cached now, so loadDrawable returns it at once without using the null
        // callback; the same object proves the grid went through the cache.
        assertTrue(thumbnail.getDrawable() == ImageCache.getInstance(gallery)
                .loadDrawable("Gallery46140/gallery_0/photo3.jpg", null));
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPosition() {
        Gallery46141 gallery = Robolectric.buildActivity(Gallery46141.class).setup().get();
        // Position 1 is chosen so the check is on the menu of a photo other than the first.
        AlertDialog menu = longPress(gallery, 1);
        assertEquals("Photo", shadowOf(menu).getTitle());
        MenuItem wallpaper = (MenuItem) menu.getListView().getAdapter().getItem(0);
        MenuItem share = (MenuItem) menu.getListView().getAdapter().getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle());
        // The group and item ids of both entries are pinned here, so the menu's handler and these
        // values must change together.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals("Share", share.getTitle());
        assertEquals(3, share.getGroupId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItToSetAs() throws Exception {
        // Granted up front, so the wallpaper choice goes straight to copying without a permission
        // request.
        shadowOf(application).grantPermissions(STORAGE);
        Gallery46142 gallery = Robolectric.buildActivity(Gallery46142.class).setup().get();
        choose(gallery, 2, R.string.photo_context_menu_wallpaper);

        // The first copy gets the plain name.
        File copy = new File(pictures(), "wallpaper.jpg");
        assertArrayEquals(asset("Gallery46142/gallery_2/photo3.jpg"), Files.readAllBytes(copy.toPath()));
        // The set-as intent is offered inside a chooser rather than started directly.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The data URI is a media store images URI, so the copy has been registered with the media
        // store before being offered.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // The first insert into the media store records the copy's absolute path as its DATA
        // column.
        assertEquals(copy.getAbsolutePath(), shadowOf(application.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));

        // The next copy is numbered rather than written over the first.
        choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        // Position 0 is photo1.jpg; with wallpaper.jpg already present its copy is saved as
        // wallpaper1.jpg.
        assertArrayEquals(asset("Gallery46142/gallery_2/photo1.jpg"),
                Files.readAllBytes(new File(pictures(), "wallpaper1.jpg").toPath()));
    }

    @Test
    public void setAsWallpaperAsksForStorageFirstAndGoesOnOnceGranted() {
        // No permission is granted here, so the wallpaper choice must ask for it first.
        Gallery46146 gallery = Robolectric.buildActivity(Gallery46146.class).setup().get();
        choose(gallery, 1, R.string.photo_context_menu_wallpaper);
        // Only storage is requested.
        assertArrayEquals(new String[] {STORAGE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // The system's permission dialog, and no chooser yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // Denied: nothing is saved or offered.
        gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {-1});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // Denial leaves the Pictures folder without a copy.
        assertFalse(new File(pictures(), "wallpaper.jpg").exists());

        // Granted both to the application and in the result, 0 being PackageManager's granted
        // value, after which the copy is written and the chooser started.
        shadowOf(application).grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {0});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
        assertTrue(new File(pictures(), "wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogAsksForStorageOnOk() {
        // With a rationale due, the choice shows an explanation dialog instead of requesting at
        // once.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery46147 gallery = Robolectric.buildActivity(Gallery46147.class).setup().get();
        choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        // Nothing is requested before the user answers the rationale.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // The rationale is a support-library dialog, not the platform AlertDialog the context menu
        // uses.
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] {STORAGE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // The same request code as the results passed in the test above.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForSetAsTheWallpaperIsSetFromThePhoto() throws Exception {
        shadowOf(application).grantPermissions(STORAGE);
        // With activity checks on, an intent that no activity resolves can't be started, as on a
        // device with no app to take set-as.
        shadowOf(application).checkActivities(true);
        // The copy is found in the media store this time.
        shadowOf(application.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new BaseCursor() {
                    @Override
                    public boolean moveToFirst() {
                        return true;
                    }

                    @Override
                    public int getColumnIndex(String columnName) {
                        return 0;
                    }

                    @Override
                    public int getInt(int columnIndex) {
                        // Every column read returns 7, standing in for a found media id.
                        return 7;
                    }

                    @Override
                    public void close() {
                    }
                });
        Gallery196979 gallery = Robolectric.buildActivity(Gallery196979.class).setup().get();
        choose(gallery, 1, R.string.photo_context_menu_wallpaper);

        // The system wallpaper now holds a bitmap, set from the photo by the screen itself.
        assertNotNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The copy was found through the cursor, so no new media store row was inserted.
        assertTrue(shadowOf(application.getContentResolver()).getInsertStatements().isEmpty());
        // No success toast yet: it only follows the wallpaper-changed broadcast below.
        assertNull(ShadowToast.getLatestToast());
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcast to the screen's receiver before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Gallery46141 whose first photo entry is empty, a string of its own as resources give it. */
    public static class GalleryWithEmptyEntry extends Gallery46141 {
        /**
         * Built once and kept, so every call hands out the same Resources object.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            if (resources == null) {
                // Shares the base resources' assets, display metrics and configuration, so only
                // getStringArray behaves differently.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] entries = super.getStringArray(id);
                        // Only this gallery's photo list is altered; every other array comes
                        // through unchanged.
                        if (id == R.array.Gallery46141_photo_files) {
                            entries[0] = new String();
                        }
                        return entries;
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void anEmptyPhotoEntryIsNoPhotoToSetOrShare() {
        shadowOf(application).grantPermissions(STORAGE);
        // Storage is granted so a missing copy can't be blamed on the permission path.
        Gallery46141 gallery = Robolectric.buildActivity(GalleryWithEmptyEntry.class).setup().get();
        choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        choose(gallery, 0, R.string.photo_context_menu_share);
        // Neither the wallpaper nor the share choice starts an activity for the empty entry.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // Passes when the Pictures folder is absent or empty, so no copy was written.
        assertFalse(pictures().exists() && pictures().list().length > 0);
    }

    @Test
    public void shareSendsThePhotoThroughTheAssetProvider() {
        Gallery46145 gallery = Robolectric.buildActivity(Gallery46145.class).setup().get();
        // Position 1 is the second thumbnail, photo2.jpg in gallery_4.
        choose(gallery, 1, R.string.photo_context_menu_share);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the "Share using" title.
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The authority is the provider's class name and the path is the asset path, which
        // FileAssetProvider opens after dropping the leading slash.
        assertEquals(Uri.parse("content://com.telrotor.AcrylicNails.provider.FileAssetProvider/Gallery46145/gallery_4/photo2.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
