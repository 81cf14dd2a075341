/*
 * Shows the gallery's bundled asset photos as a grid, opens a detail screen on tap, and offers a
 * long-press menu to set a photo as wallpaper or share it. onCreate sizes square thumbnails from
 * the display and builds PhotoAdapter, whose view holders send taps to onItemClick and build
 * context menus that use the adapter position as the item id. onContextItemSelected reads that id
 * back. For wallpaper it stores the position in pendingItemPosition so that a permission grant,
 * through the dialog or onRequestPermissionsResult, can resume with it. setAsWallpaper either
 * hands a copy saved in public Pictures to a "set as" chooser or streams the asset into
 * WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast only while wallpaperPending is set.
 */
package com.telrotor.AcrylicNails;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery46140 extends AndromoActivity implements OnItemClickListener {

    /**
     * Both flags are static so the static PhotoViewHolder can read them. The same flags decide
     * which menu items exist and whether their handlers act.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once, when the class loads, from FeatureFlags.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static AndromoActivity.NavigationHelper parentChecker = new AndromoActivity.NavigationHelper();
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Set to 2 before a wallpaper permission request. The rationale dialog's listener reads it, so
     * its request uses the same code that onRequestPermissionsResult checks for.
     */
    int permissionRequestCode;
    private int lastPosition = -1;
    /**
     * -1 marks an id not yet assigned. onCreate fills it only in that case, so it is generated at
     * most once per instance.
     */
    int themeId = -1;

    /**
     * Reacts to the system's wallpaper-changed broadcast. It shows the toast only when this
     * activity started the change, and it clears the flag so one change gives one toast. Changes
     * made elsewhere stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isParentReachable() {
        return parentChecker.isParentReachable(this, "material");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate. An activity that is destroyed with the
        // receiver still registered leaks it.
        unregisterReceiver(wallpaperReceiver);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        // The layout must contain the recycler and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Both stay 0 until onCreate derives them from the display.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid with spacing decoration. 0 or any other value gives a single-column list.
     */
    private int layoutType = 1;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered first thing, so a wallpaper change at any point in this activity's life
        // reaches the receiver.
        registerReceiver(wallpaperReceiver, intentFilter);
        if (themeId == -1) {
            themeId = IdGenerator.generateId(this);
        }
        setToolbarTitle(R.string.Gallery46140_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example on a 1080x1920 display: min(360, 640) gives a provisional size of 360.
            // 1080/360 gives 3 columns, the exact quotient 3.0 adds none, and the final size is
            // 1080/3 = 360. On 1000x1920: min(333, 640) = 333, 1000/333 = 3, 3.003 > 3 raises it
            // to 4, and the size becomes 250.
            thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            spanCount = defaultDisplay.getWidth() / thumbnailSize;
            // Comparing the truncated quotient with the exact one detects a remainder. The column
            // count is then rounded up instead of leaving a gap at the right edge.
            if (spanCount < (double) defaultDisplay.getWidth() / thumbnailSize) {
                spanCount++;
            }
            // Recomputed from the final column count so that spanCount thumbnails fill the width
            // without exceeding it.
            thumbnailSize = defaultDisplay.getWidth() / spanCount;
            // The item count comes from a fixed resource array, so content changes never alter the
            // list's size.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity passes itself as the click listener, so every thumbnail tap ends in
            // onItemClick.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // The 4.0 spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        // The same ad container is filled again in onDelayedAdLoad.
        AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onItemClick(int position) {
        try {
            // The detail screen is looked up by name. If the class is absent, the exception is
            // swallowed and the tap does nothing.
            Intent intent = new Intent(this, Class.forName("com.telrotor.AcrylicNails.Gallery46140_Content"));
            // CLEAR_TOP reuses an existing detail activity above this one instead of stacking
            // another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped adapter position travels under the key index_position.
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException ignored) {
        }
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The item id carries the adapter position set in onCreateContextMenu. NO_POSITION means
        // the holder had no position, so the base class handles it.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        // Group ids match those set in PhotoViewHolder.onCreateContextMenu: 1 is wallpaper and 3
        // is share. Group 2 is consumed with no action, and any other group goes to the base
        // class.
        switch (menuItem.getGroupId()) {
            case 1:
                if (!wallpaperEnabled) {
                    break;
                }
                // Stored before the permission flow, so whichever callback finishes it resumes
                // with the photo that was long-pressed.
                permissionRequestCode = 2;
                pendingItemPosition = itemId;
                // A result other than PERMISSION_GRANTED means storage is not yet writable. The
                // wallpaper is set only after a grant.
                if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    // When the system wants a rationale, a dialog explains first and its OK button
                    // makes the request. Otherwise the request is made straight away with code 2.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        String message = getString(R.string.file_save_permission_request);
                        RetrySetWallpaperAndImage listener = new RetrySetWallpaperAndImage(this);
                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        break;
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        break;
                    }
                }
                // Reached only when the permission is already granted.
                setAsWallpaper(pendingItemPosition);
                break;
            case 2:
                break;
            case 3:
                if (!shareEnabled) {
                    break;
                }
                // Builds a SEND chooser for the photo. When getPhotoPath returns its empty result,
                // no chooser is built and nothing starts, but the item still counts as handled.
                Intent shareIntent;
                if (shareEnabled) {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("image/jpeg");
                    String pathPart = getPhotoPath(itemId);
                    if (pathPart != "") {
                        // The stream URI is the provider authority followed by the asset-relative
                        // path, which begins with Gallery46140/gallery_0/.
                        sendIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.telrotor.AcrylicNails.provider.FileAssetProvider/" + pathPart));
                        shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                } else {
                    shareIntent = null;
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        // Returning true marks groups 1, 2 and 3 as handled even when they took no action.
        return true;
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery46140_activity_title);
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Looks up an image row whose DATA column equals the file's absolute path. A match gives the
     * images content URI with that _ID appended. With no match, an existing file gets a new row
     * whose DATA is the path, and the inserted URI is returned. A missing file gives null. The
     * cursor is closed on both paths.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            if (!file.exists()) {
                return null;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
    }

    private static String buildUniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = baseName + String.valueOf(i) + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. IOExceptions are printed and
     * rethrown, and both streams are closed in finally. The caller deletes the partial target
     * file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Holds the long-pressed position while a permission request or rationale dialog is pending.
     */
    private int pendingItemPosition;
    /**
     * Set just before a direct WallpaperManager write. It is cleared on failure or by the receiver
     * after its toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Created with the instance, so the same object is registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        // From Gingerbread on, or when the helper requires a chooser, the photo goes through
        // setAsImage's chooser. Only other devices write the asset to WallpaperManager directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.requiresChooser()) {
            setAsImage(position);
            return;
        }
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            try {
                // Set before the write, so the broadcast that follows the change finds it and
                // shows the success toast.
                wallpaperPending = true;
                InputStream stream = getResources().getAssets().open(photoPath);
                try {
                    WallpaperManager.getInstance(this).setStream(stream);
                } finally {
                    stream.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException e) {
                // Reset on failure, so a later wallpaper change from elsewhere does not produce a
                // success toast.
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here. A first result of PERMISSION_GRANTED resumes with the
        // stored position. A denial, or an empty result from a cancelled request, does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pendingItemPosition);
        }
    }

    /**
     * Listener for the rationale dialog. It keeps a reference to the activity so the request goes
     * to that activity with its stored code.
     */
    static class RetrySetWallpaperAndImage implements DialogInterface.OnClickListener {
        final Gallery46140 galleryActivity;

        RetrySetWallpaperAndImage(Gallery46140 galleryActivity) {
            this.galleryActivity = galleryActivity;
        }

        public void onClick(DialogInterface dialogInterface, int which) {
            // A negative answer leaves the permission unrequested.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                ActivityCompat.requestPermissions(galleryActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, galleryActivity.permissionRequestCode);
            }
        }
    }

    private Uri copyToGallery(int position, boolean isWallpaper) {
        String photoPath = getPhotoPath(position);
        File file = null;
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                // The extension includes the dot. For example, a last segment of nail.png gives
                // .png.
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));

                // Wallpaper copies replace the name with "wallpaper" but keep the extension. For
                // example, nail.png becomes wallpaper.png, or wallpaper1.png if that name is
                // taken.
                if (isWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    } else {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                File photoDir;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // From Froyo on, the public Pictures directory comes from the platform. Older
                    // builds assemble the same path from the external storage root.
                    photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Acrylic Nails");
                } else {
                    photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Acrylic Nails");
                }
                if (!photoDir.exists()) {
                    // mkdirs also creates any missing parent directories.
                    photoDir.mkdirs();
                }
                String absolutePath = photoDir.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = buildUniqueFileUri(absolutePath, lastPathSegment, extension);
                }
                Uri fileUri = absolutePath != null ? Uri.parse(absolutePath) : null;
                if (fileUri != null) {
                    file = new File(fileUri.getPath());
                }
                if (file != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                        // The scan broadcast makes the new file visible to gallery apps and to the
                        // MediaStore lookup in getMediaStoreUri.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Supplies one thumbnail per entry of Gallery46140_photo_index_files. getPhotoPath reads
     * Gallery46140_photo_files with the same position, so the two arrays must stay in the same
     * order, and the second must be at least as long.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        Resources resources;
        private final LayoutInflater inflater;
        private int thumbnailWidth;
        String[] photoFiles;
        private OnItemClickListener listener;
        int photoFilesArrayId = R.array.Gallery46140_photo_index_files;

        /**
         * The shared ImageCache instance for the context, used by every bind.
         */
        private ImageCache imageCache = null;

        public PhotoAdapter(Context context, int width, OnItemClickListener onItemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(photoFilesArrayId);
            this.thumbnailWidth = width;
            this.listener = onItemClickListener;
        }

        public final int getItemCount() {
            return photoFiles.length;
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            // Each holder receives the thumbnail width so it can size its image view as a square.
            return new PhotoViewHolder(view, thumbnailWidth, listener);
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // The tag holds the requested path while a load is outstanding. It is cleared once
                // a cached drawable is shown directly.
                String path = "Gallery46140/gallery_0/" + photoFiles[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, path);
                photoViewHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageCache.loadDrawable(path, imageLoadCallback);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Registers itself as the click listener and, when wallpaper or sharing is enabled, as the
         * context-menu listener. With both disabled, a long press opens no menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {

            private OnItemClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int thumbnailWidth, OnItemClickListener onItemClickListener) {
                super(view);
                this.clickListener = onItemClickListener;
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Width and height are both thumbnailWidth, so every grid cell is a square of
                    // the size computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth));
                }
            }

            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // The position comes from getAdapterPosition at tap time and is passed on
                    // unchanged.
                    this.clickListener.onItemClick(getAdapterPosition());
                }
            }

            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The adapter position becomes the menu item id so onContextItemSelected can
                // recover the photo. The group id picks the action. A NO_POSITION id sends the
                // selection to the base class.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Prefixes a non-empty entry with the gallery's asset folder, giving
     * Gallery46140/gallery_0/<entry>. An empty entry gives the empty string, which callers treat
     * as having no photo.
     */
    private String getPhotoPath(int position) {
        String[] stringArray = getResources().getStringArray(R.array.Gallery46140_photo_files);
        if (!"".equals(stringArray[position])) {
            return "Gallery46140/gallery_0/" + stringArray[position];
        }
        return "";
    }

    /**
     * Copies the asset to Pictures, resolves its MediaStore content URI and shows an ATTACH_DATA
     * "set as" chooser. wallpaperEnabled is true past the guard, so the copy is always named
     * wallpaper, wallpaper1 and so on.
     */
    private void setAsImage(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri savedUri = copyToGallery(position, wallpaperEnabled);
            Uri uri = getMediaStoreUri(this, new File(savedUri.getPath()));
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The receiving app gets read and write access to the URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK is added to the chooser intent before it is started.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the chooser, the helper's wallpaper settings are preferred.
                    // Otherwise the wallpaper is set directly from the asset.
                    if (WallpaperHelper.canOpenWallpaperSettings()) {
                        WallpaperHelper.openWallpaperSettings(this);
                        return;
                    }
                    try {
                        if (photoPath != "") {
                            try {
                                wallpaperPending = true;
                                InputStream stream = getResources().getAssets().open(photoPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(stream);
                                } finally {
                                    stream.close();
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException ignored) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException ignored) {
                    }
                }
            }
        }
    }
}
