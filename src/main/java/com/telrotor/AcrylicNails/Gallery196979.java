/*
 * Shows the photos bundled as assets in a RecyclerView of square thumbnails, as a grid or as a
 * list, and opens the content activity with the tapped position. A long press opens a context menu
 * that can set a photo as wallpaper or share it. The wallpaper action first checks the
 * external-storage write permission, carrying the chosen position in selectedPosition across the
 * asynchronous request. It then either copies the asset into a public Pictures folder, registers
 * the copy with MediaStore and offers it through an ACTION_ATTACH_DATA chooser, or streams the
 * asset straight into WallpaperManager. A receiver registered in onCreate and unregistered in
 * onDestroy confirms a direct set with a toast.
 */
package com.telrotor.AcrylicNails;

import android.Manifest;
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

/**
 * Activity to display a gallery of photo thumbnails. Thumbnail clicks launch a detail activity
 * displaying the full-sized photos.
 */
public class Gallery196979 extends AndromoActivity implements OnItemClickListener {
    /**
     * -1 marks the id as not yet assigned, which onCreate checks before generating one.
     */
    int themeId = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    private int lastPosition = -1;

    // Set while a wallpaper is applied directly through WallpaperManager; the receiver below
    // reports success once the system announces the change.
    private boolean wallpaperPending = false;
    /**
     * Kept in a field so that the same instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Declared as an inner, non-static class so it can read and clear the activity's
     * wallpaperPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Every ACTION_WALLPAPER_CHANGED broadcast arrives here, including changes made by
            // other apps, so only a change started while the flag is set produces the toast;
            // clearing the flag limits it to one toast per direct set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Evaluated once when the class loads; the view holder, the context menu and every wallpaper
     * method consult it.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Gates the Share menu entry, its handler in onContextItemSelected and getShareIntent.
     */
    private static boolean shareEnabled = true;

    /**
     * itemWidth and spanCount are filled in by onCreate from the display size and then stay fixed
     * for the activity's lifetime.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    private int layoutType = 1; // display mode: 0 = vertical list, 1 = grid

    /**
     * Static, so one helper is shared by every instance of this activity; it is used only by
     * isParentReachable.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    /**
     * Request code passed by the rationale dialog to requestPermissions; it is set to 2 so the
     * result lands in the case handled by onRequestPermissionsResult.
     */
    int storageRequestCode;
    /**
     * Adapter position remembered across the asynchronous permission request so
     * onRequestPermissionsResult sets the photo that was long-pressed.
     */
    private int selectedPosition;

    /**
     * Does nothing when wallpapers are disabled; otherwise it picks either the chooser path or the
     * direct WallpaperManager path.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // From API 9 on, or when the helper requires the chooser, the image is offered
            // through the system chooser. Otherwise WallpaperManager is written directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.requiresChooser()) {
                setAsWallpaperViaChooser(position);
            } else {
                // Legacy path: set the wallpaper directly through WallpaperManager.
                String photoPath = getPhotoPath(position);
                // getPhotoPath returns the empty literal when the array entry is blank, and then
                // nothing is set.
                if (photoPath != "") {
                    try {
                        // The flag is raised before setStream so the change broadcast that follows
                        // finds it set; the catch below lowers it again so a later, unrelated
                        // change does not show the success toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            // The finally block closes the asset stream whether setStream succeeds
                            // or throws.
                            wallpaperManager.setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo out of the assets, because other apps cannot read the APK's assets
     * directly, looks up or creates its MediaStore entry, and hands that content URI to whichever
     * app the user picks.
     */
    private void setAsWallpaperViaChooser(int position) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                Uri exportedFileUri = exportPhotoToGallery(position, wallpaperEnabled);
                Uri contentUri = findOrInsertMediaUri(this, new File(exportedFileUri.getPath()));
                // A null content URI means the file was neither found in nor inserted into
                // MediaStore; no chooser is shown then.
                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app open the content URI without holding
                    // storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // When no app accepts ACTION_ATTACH_DATA, the system wallpaper settings
                        // are opened if WallpaperHelper reports they can be; otherwise the asset
                        // is written to WallpaperManager as on the direct path.
                        if (WallpaperHelper.canOpenWallpaperSettings()) {
                            WallpaperHelper.openWallpaperSettings(this);
                        } else { // no activity takes the image, so set the wallpaper directly
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(photoPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e1) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the photo asset into the public Pictures/Acrylic Nails folder under a name that does
     * not clash with an existing file, then asks the media scanner to index it. Returns null when
     * getPhotoPath yields no path.
     */
    private Uri exportPhotoToGallery(int position, boolean isWallpaper) {
        String photoPath = getPhotoPath(position);
        String photoName;
        String photoExt;
        Uri outputFileUri = null;
        File outputFile = null;

        if (photoPath != "") {
            Uri sourceUri = Uri.parse(photoPath);

            if (sourceUri != null) {
                String photoFileName = sourceUri.getLastPathSegment();

                // The extension starts at the last dot of the last path segment, so for example
                // "nails_3.png" gives ".png".
                photoExt = photoFileName.substring(photoFileName.lastIndexOf("."));
                // Wallpaper exports always use the base name "wallpaper", so repeated exports
                // become wallpaper.png, wallpaper1.png and so on through uniqueFileUri.
                if (isWallpaper) {
                    if (photoFileName != null && !"".equals(photoFileName)) {
                        photoExt = photoFileName.substring(photoFileName.lastIndexOf("."));
                        photoName = "wallpaper";
                    } else {
                        photoName = "wallpaper";
                        photoExt = ".jpg";
                    }
                } else {
                    if (photoFileName == null || "".equals(photoFileName)) {
                        photoName = "image";
                        photoExt = ".jpg";
                    } else {
                        photoExt = photoFileName.substring(photoFileName.lastIndexOf("."));
                        photoName = photoFileName;
                    }
                }

                File folder;
                // From API 8 the public Pictures directory comes from the platform; older builds
                // assemble the same Pictures path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator + "Acrylic Nails");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Acrylic Nails");
                }
                if (!folder.exists()) {
                    // Creates the folder, and any missing parent folders, on the first export.
                    folder.mkdirs();
                }
                String fileDir = folder.getAbsolutePath();
                if (fileDir != null) {
                    fileDir = uniqueFileUri(fileDir, photoName, photoExt);
                }

                if (fileDir != null) {
                    outputFileUri = Uri.parse(fileDir);
                    if (outputFileUri != null) {
                        outputFile = new File(outputFileUri.getPath());
                    }
                }

                if (outputFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK; for a compressed asset it throws an IOException, which is handled
                        // by the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), outputFile);
                        // The scan broadcast makes the new copy visible to gallery apps and adds
                        // it to MediaStore.
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so no truncated image stays behind to
                        // occupy the name.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return outputFileUri;
    }

    /**
     * Looks the file up in MediaStore by its absolute path in the DATA column and returns its
     * content URI. If no row matches but the file exists on disk, a new row is inserted; null
     * comes back when neither step yields a URI.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Uri uri = null;

        // First, try an existing file lookup
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        // moveToFirst is false when no row matches; if several rows share the path, the first one
        // is used.
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(idIndex);
            cursor.close();
            // The row id is appended to the collection URI, so id 42 gives EXTERNAL_CONTENT_URI
            // followed by "/42".
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            return uri;
        }
        if (cursor != null) {
            cursor.close();
        }

        // The file wasn't found, so create a new entry in the shared media store
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            // insert returns the new row's content URI, or null if the provider rejects the
            // insert.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    // returns a file URI for a local file, inserting an incrementing number
    // before the extension if a file with the same name already exists in the
    // directory specified.
    private static String uniqueFileUri(String dir, String filename, String ext) {
        File f;
        String path;
        int dupNo = 0;

        // Does the base filename exist already in this directory
        path = filename + ext;
        f = new File(dir, path);

        while (f.exists()) {
            // If so, continue appending incrementing values until a filename is found
            // that doesn't exist in this directory
            dupNo++;
            path = filename + dupNo + ext;
            f = new File(dir, path);
        }

        return "file://" + dir + File.separator + path;
    }

    /**
     * Streams the asset into the output file through an 8 KB buffer. Any IOException is printed
     * and rethrown so that the caller can delete the partial file; both streams are closed in the
     * finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File outputFile)
            throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            int count;
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            // read returns -1 at the end of the stream, and a read can fill less than the whole
            // buffer, so only count bytes are written each time.
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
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
                    // Closing the BufferedOutputStream flushes the bytes still held in its buffer;
                    // without it the end of the image would never reach the file.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Positions come from the adapter, which reads the separate thumbnail index array, so the
     * full-size array must keep the same length and order for a thumbnail to map to its photo.
     */
    private String getPhotoPath(int position) {
        // Asset path of the full-sized photo at the given position.
        String photoPath = "";

        Resources res = getResources();
        String[] photos = res.getStringArray(R.array.Gallery196979_photo_files);
        if (!"".equals(photos[position])) {
            // Full-size photos and thumbnails share the same asset folder prefix.
            photoPath = "Gallery196979/gallery_8/" + photos[position];
        }
        return photoPath;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery196979_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper, passing the style key "material".
        return navigationHelper.isParentReachable(this, "material");
    }

    /**
     * Resolves the content activity by class name at run time and passes the tapped position as
     * "index_position". CLEAR_TOP brings an existing instance of that activity forward instead of
     * stacking a new one; if the class is absent, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            String contentClassName = "com.telrotor.AcrylicNails.Gallery196979_Content";
            Class<?> contentClass = Class.forName(contentClassName);
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered on every create and unregistered in onDestroy, so the receiver lives exactly
        // as long as the activity.
        registerReceiver(wallpaperReceiver, intentFilter);

        // Assigned only while still -1, so an id already set is kept.
        if (themeId == -1) {
            themeId = IdGenerator.generateId(this);
        }

        setToolbarTitle(R.string.Gallery196979_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Items get a third of the shorter screen side. Portrait 1080x1920 gives min(360, 640)
            // = 360, a span of 3 and an itemWidth of 1080 / 3 = 360. Landscape 1920x1080 gives
            // 360, then 1920 / 360 = 5; since 5 < 5.33 the span becomes 6 and itemWidth becomes
            // 1920 / 6 = 320.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;
            // Rounds the integer span up whenever the division left a remainder, and the line
            // after it shrinks the items so the row exactly fills the width.
            if (spanCount < (double) display.getWidth() / (double) itemWidth) {
                ++spanCount;
            }
            itemWidth = display.getWidth() / spanCount;
            // Adapter changes do not alter the RecyclerView's own size, which lets it skip
            // relayout of itself.
            recyclerView.setHasFixedSize(true);

            // list or grid layout, depending on layoutType
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the computed itemWidth as the side of every square thumbnail
            // and this activity as the click listener.
            adapter = new PhotoAdapter(this, itemWidth, this);

            // use decorator in grid mode (spacing around items)
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // load ads into the content ad layout
        AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // load ads into the content ad layout
        AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /*
 * * * * PHOTO ADAPTER * * * *
 */

    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Thumbnails are read from the index files array, which is separate from the full-size
         * array that getPhotoPath reads.
         */
        int fileArrayResId = R.array.Gallery196979_photo_index_files;
        String[] photoFiles;
        private final LayoutInflater inflater;
        /**
         * Shared ImageCache instance used to load the thumbnail drawables.
         */
        private ImageCache imageCache = null;
        Resources resources;
        private int itemSize;
        private OnItemClickListener clickListener; // listener of click events


        // item view holder class that supports click event capture and context menu invocation
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * Stays null if the inflated entry has no view with the thumbnail id; binding checks
             * for that before loading.
             */
            ImageView thumbnail = null;
            private OnItemClickListener clickListener;

            /**
             * Taps are always routed to the listener, but the long-press menu is attached only
             * when wallpaper or share is enabled, so a long press does nothing when both are off.
             */
            public PhotoViewHolder(View itemView, int itemSize, OnItemClickListener listener) {
                super(itemView);
                this.clickListener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this); // handles Long Press events
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // make every photo view the same size
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            // handles click events
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns NO_POSITION (-1) once the holder is unbound, and
                    // that value is passed on as is.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            // handles Long Press events
            @Override
            public final void onCreateContextMenu(
                    ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The item id carries the adapter position and the group id selects the action (1
                // is wallpaper, 3 is share); onContextItemSelected decodes both.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Reads the thumbnail file names once, at construction, and keeps the square item size and
         * the listener for every holder it creates.
         */
        public PhotoAdapter(Context context, int size, OnItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context); // enable image caching
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayResId);
            itemSize = size;
            this.clickListener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, itemSize, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    // The view is tagged with the requested path before the load. When the cache
                    // returns a drawable at once, it is shown and the tag is cleared; otherwise
                    // the image is left to the callback, which was built with the same view and
                    // path.
                    String assetFile = "Gallery196979/gallery_8/" + photoFiles[position];
                    ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, assetFile);
                    viewHolder.thumbnail.setTag(assetFile);
                    BitmapDrawable image = imageCache.loadDrawable(assetFile, callback);
                    if (image != null) {
                        viewHolder.thumbnail.setImageDrawable(image);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final int getItemCount() {
            // One item for each entry in the thumbnail index array.
            return photoFiles.length;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position that onCreateContextMenu stored, not a menu resource
        // id.
        int position = item.getItemId();
        // NO_POSITION is returned when the holder is no longer bound. No action is taken then.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    // "Set as" option selected
                    if (wallpaperEnabled) {
                        // Both values are stored before any asynchronous step, because the
                        // permission result callback reads selectedPosition later.
                        storageRequestCode = 2;
                        selectedPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Permission is not granted
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user; after the user sees it,
                                // the permission is requested again.
                                String permissionReason = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener alertListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery196979.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    storageRequestCode);
                                        }
                                    }
                                };
                                android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
                                // Both dialog buttons share alertListener, and only the positive
                                // button requests the permission; cancelling leaves the wallpaper
                                // unchanged.
                                alert.setMessage(permissionReason).setPositiveButton(android.R.string.ok, alertListener).setNegativeButton(android.R.string.cancel, alertListener).create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission has already been granted
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    // Reports the event as handled even while a permission request is pending or
                    // wallpapers are disabled.
                    return true;
                // onCreateContextMenu never adds group 2; an item in this group is consumed with
                // no action.
                case 2:
                    return true;
                case 3:
                    // "Share" option selected
                    if (shareEnabled) {
                        Intent shareIntent = getShareIntent(position);
                        // getShareIntent returns null when the photo has no asset path, and then
                        // nothing is started.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
            return super.onContextItemSelected(item);
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Builds an ACTION_SEND chooser whose stream is a content URI made from the provider authority
     * followed by the asset path, for example ".../Gallery196979/gallery_8/" plus the file name.
     * The MIME type is fixed at image/jpeg whatever the file extension is.
     */
    private Intent getShareIntent(int position) {
        Intent shareIntent = null;
        if (shareEnabled) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                sendIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.telrotor.AcrylicNails.provider.FileAssetProvider/"
                                + photoPath));
                shareIntent = Intent.createChooser(sendIntent,
                        getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    /**
     * This override and the lifecycle overrides below only delegate to the base class.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // would throw an IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            // Code 2 is used by both request paths in onContextItemSelected: the rationale dialog
            // through storageRequestCode and the direct request through the literal 2.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted
                    setAsWallpaper(selectedPosition);
                }
                // When the request is cancelled or denied, nothing is set and the position simply
                // stays stored.
                break;
            default:
                // Other request codes are left to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
