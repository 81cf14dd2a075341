/*
 * Displays the bundled asset photos as a scrolling grid of square thumbnails. Tapping a thumbnail
 * opens a detail screen for that index, and long-pressing offers a context menu to set the photo
 * as wallpaper or share it. Setting a wallpaper first checks for external-storage write
 * permission, keeping the chosen position in selectedPosition across the asynchronous request. It
 * then either copies the asset into the public Pictures folder and offers a "set as" chooser, or
 * streams the asset straight into WallpaperManager. The wallpaperPending flag is shared with a
 * receiver that lives from onCreate to onDestroy, so the success toast follows only changes this
 * screen started.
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

@SuppressWarnings({"PointlessBooleanExpression", "ConstantConditions"})
public class Gallery46141 extends AndromoActivity implements OnItemClickListener {
    // Evaluated once when the class loads. It gates the context-menu entry, the holder's
    // context-menu listener and both wallpaper methods.
    private static final boolean WALLPAPER_ENABLED = !FeatureFlags.isWallpaperDisabled();
    private static final boolean SHARE_ENABLED = true;
    // Static, so it is shared by every instance of this screen; only isParentReachable uses it.
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    PhotoAdapter adapter;
    // The value -1 means no id yet, so onCreate generates one only on the first creation of this
    // instance.
    int themeId = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    // Request code passed when permission is asked after the rationale dialog. The context-menu
    // handler sets it to 2, which matches the case handled in onRequestPermissionsResult.
    int pendingPermissionCode;
    private int lastClickedIndex = -1;
    // Set true just before WallpaperManager.setStream and cleared on IOException or by
    // WallpaperReceiver once it has shown the success toast.
    private boolean wallpaperPending = false;
    // Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
    // the activity.
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    // Adapter position taken from the context-menu item id, kept so onRequestPermissionsResult can
    // resume setWallpaper for the same photo after the permission dialog.
    private int selectedPosition;
    // Thumbnail edge in pixels. onCreate derives it together with spanCount from the display
    // width.
    private int itemSize = 0;
    private int spanCount = 0;
    // 0 = linear list, 1 = grid
    private int layoutType = 1;

    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        String assetPath = getPhotoPath(position);
        File dest = null;
        String subDir = "Acrylic Nails";

        if (assetPath == "") {
            return null;
        }

        Uri sourceUri = Uri.parse(assetPath);
        if (sourceUri == null) {
            return null;
        }

        // The extension runs from the last dot to the end, so "nails_03.jpg" gives ".jpg".
        String extractedPathSeg = sourceUri.getLastPathSegment();
        String extractedExtension = extractedPathSeg.substring(extractedPathSeg.lastIndexOf("."));
        String baseName = extractedPathSeg;

        // Wallpaper copies share the fixed base name "wallpaper", so repeated requests produce
        // wallpaper.jpg, wallpaper1.jpg and so on through uniqueFileUri.
        if (isWallpaper) {
            baseName = "wallpaper";
            if (extractedPathSeg != null && !"".equals(extractedPathSeg)) {
                extractedExtension = extractedPathSeg.substring(extractedPathSeg.lastIndexOf("."));
            } else {
                extractedExtension = ".jpg";
            }
        } else if (extractedPathSeg == null || "".equals(extractedPathSeg)) {
            baseName = "image";
            extractedExtension = ".jpg";
        }

        File picturesDirectory;

        // getExternalStoragePublicDirectory exists from API 8 (FROYO). Older builds assemble the
        // same Pictures path by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            picturesDirectory = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + subDir);
        } else {
            picturesDirectory = new File(Environment.getExternalStorageDirectory()
                    + File.separator
                    + Environment.DIRECTORY_PICTURES + File.separator + subDir);
        }
        if (!(picturesDirectory.exists())) {
            picturesDirectory.mkdirs();
        }

        String directoryStr = picturesDirectory.getAbsolutePath();

        if (directoryStr != null) {
            directoryStr = uniqueFileUri(directoryStr, baseName, extractedExtension);
        }

        Uri destUri = null;
        if (directoryStr != null) {
            destUri = Uri.parse(directoryStr);
            if (destUri != null) {
                dest = new File(destUri.getPath());
            }
        }

        if (dest != null) {
            try {
                copyStream(getResources().getAssets().openFd(assetPath), dest);
                // The scan broadcast asks the system to index the new file, letting findMediaUri
                // later find its MediaStore row.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                dest.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return destUri;
    }

    private static Uri findMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID
                },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{
                        filePath
                }, null);

        // Only the first matching row is used when several rows share the path.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.
                    getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            uri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        return uri;
    }

    private static String uniqueFileUri(String directory, String basename, String ext) {
        String newName = basename + ext;
        File aFile = new File(directory, newName);
        int counter = 0;
        while (aFile.exists()) {
            counter++;
            newName = basename + counter + ext;
            aFile = new File(directory, newName);
        }
        return "file://" + directory + File.separator + newName;
    }

    // Copies the asset into the file in 8 KB chunks. IOExceptions are logged and rethrown so the
    // caller can delete the file and report the failure. Closing the buffered output stream in
    // finally flushes its last bytes to disk.
    private static void copyStream(AssetFileDescriptor afd, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {

                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
                throw e;
            }
        }
    }

    // Maps a position to an asset path under the gallery folder using the photo_files array,
    // returning "" for a blank entry. Positions come from the adapter, which counts
    // photo_index_files, so both arrays must list the photos in the same order. A position outside
    // the array throws ArrayIndexOutOfBoundsException.
    private String getPhotoPath(int position) {
        String filePrefix = "Gallery46141/gallery_1/";
        String[] photoUris = getResources().getStringArray(R.array.Gallery46141_photo_files);
        String resultString = "";
        if (!"".equals(photoUris[position])) {
            resultString = filePrefix + photoUris[position];
        }

        return resultString;
    }

    // From API 9 (GINGERBREAD) on, or when WallpaperHelper.requiresChooser() is true, the work is
    // handed to openWallpaperChooser. Otherwise the asset stream is written straight into
    // WallpaperManager. wallpaperPending is raised before setStream so that the
    // ACTION_WALLPAPER_CHANGED broadcast it causes reaches the receiver with the flag already set.
    private void setWallpaper(int position) {

        if (WALLPAPER_ENABLED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.requiresChooser()) {
                openWallpaperChooser(position);
            } else {
                String assetPath = getPhotoPath(position);

                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(assetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            // The finally block closes the asset stream whether setStream succeeds
                            // or throws.
                            manager.setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    // Copies the asset to public storage, resolves the copy to a MediaStore content Uri, and
    // offers an ACTION_ATTACH_DATA chooser so the user picks the app that applies the wallpaper.
    // If no activity can handle it, it opens the wallpaper settings where WallpaperHelper allows.
    // Failing that, it sets the wallpaper directly as setWallpaper's direct branch does.
    private void openWallpaperChooser(int position) {
        if (WALLPAPER_ENABLED) {
            String assetPath = getPhotoPath(position);

            if (assetPath != "") {
                // WALLPAPER_ENABLED is true inside this branch, so the copy is always named with
                // the "wallpaper" base name.
                Uri destUri = copyAssetToPictures(position, WALLPAPER_ENABLED);
                File dest = new File(destUri.getPath());

                Uri imageUri = findMediaUri(this, dest);

                if (imageUri != null) {
                    String mimeType = "image/*";
                    Intent wallpaperChooserIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperChooserIntent.setDataAndType(imageUri, mimeType);
                    wallpaperChooserIntent.putExtra("mimeType", mimeType);
                    // Read and write grants let the chosen app open the content Uri without
                    // holding storage permission itself.
                    int perms = Intent.FLAG_GRANT_READ_URI_PERMISSION;
                    perms |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                    wallpaperChooserIntent.addFlags(perms);

                    Intent chooser = Intent.createChooser(wallpaperChooserIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task so the receiving app runs outside this
                    // activity's task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.canOpenWallpaperSettings()) {
                            WallpaperHelper.openWallpaperSettings(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    // The flag is set before setStream so the success toast
                                    // appears. The chooser branch leaves it unset, so no toast
                                    // follows a change made by another app.
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(assetPath);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    try {
                                        manager.setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                }
                            } catch (IOException ee) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException ee) {
                                // No-op
                            }
                        }
                    }
                }
            }
        }
    }

    // Loads the detail activity class by name at runtime and starts it through Navigator, passing
    // the tapped position as "index_position". CLEAR_TOP reuses an existing instance of that
    // activity in the task by clearing activities above it. If the class is missing, the tap does
    // nothing.
    @Override
    public void onItemClick(int position) {
        try {
            Class<?> itemClass = Class.forName("com.telrotor.AcrylicNails.Gallery46141_Content");
            Intent itemIntent = new Intent(this, itemClass);
            itemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            itemIntent.putExtra("index_position", position);
            Navigator.startActivity(this, itemIntent);
        } catch (ClassNotFoundException e) {
        }

    }

    // The title string used to label this screen in analytics.
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery46141_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    // Delegates to the shared static helper with the "material" key.
    @Override
    protected boolean isParentReachable() {
        return(navigationHelper.isParentReachable(this, "material"));
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Context-menu items carry the adapter position as item id and the command as group id (1
    // wallpaper, 3 share), as set in PhotoViewHolder.onCreateContextMenu. It returns true once a
    // known group is handled. Items with id NO_POSITION and unknown groups go to the superclass.
    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group ids identify the command selected
        switch (item.getGroupId()) {
            case (1):
                // WALLPAPER
                if (WALLPAPER_ENABLED) {
                    // The request code matches the case in onRequestPermissionsResult, and storing
                    // the position first lets that callback continue with the same photo.
                    pendingPermissionCode = 2;
                    selectedPosition = itemId;
                    int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // The wallpaper path writes into public Pictures, so write permission is
                    // needed before copying. When it is already granted, the wallpaper is set at
                    // once.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Show an explanation to the user; the permission is requested
                            // again once the user confirms the dialog.

                            DialogInterface.OnClickListener dialogClickListener =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            // Only OK triggers the permission request. Cancel
                                            // closes the dialog and leaves the wallpaper
                                            // unchanged.
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    ActivityCompat.requestPermissions(Gallery46141.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            pendingPermissionCode);
                                                    break;
                                            }
                                        }
                                    };

                            String question = getString(R.string.file_save_permission_request);

                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(question)
                                    .setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                    .create()
                                    .show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2
                            );
                        }
                    } else {
                        setWallpaper(selectedPosition);
                    }
                }
                break;
            // Group 2 is consumed without action and still returns true.
            case (2):
                break;
            case (3):
                // SHARE
                if (SHARE_ENABLED) {
                    Intent shareIntent = null;
                    if (SHARE_ENABLED) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = getPhotoPath(itemId);
                        if (assetPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.telrotor.AcrylicNails.provider.FileAssetProvider/" + assetPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // The receiver is registered before anything else so every wallpaper change during the
        // activity's life is observed.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        if (themeId == -1) {
            themeId = IdGenerator.generateId(this);
        }
        setToolbarTitle(R.string.Gallery46141_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // Worked example on a 1000×1600 display: min(333, 533) = 333, and 1000/333 = 3.
            // Because 1000/333.0 ≈ 3.003 exceeds 3, spanCount rounds up to 4, and itemSize =
            // 1000/4 = 250, so the columns fill the width exactly. On a 1080-wide portrait display
            // the result is 3 columns of 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            spanCount = display.getWidth() / itemSize;
            if (spanCount < display.getWidth() / (double)itemSize) {
                spanCount += 1;
            }
            itemSize = display.getWidth() / spanCount;

            // Declares that adapter changes do not alter the RecyclerView's own size, so it skips
            // re-measuring itself.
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
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);
            // Spacing between cells is added only in grid mode.
            if (layoutType == 1) {
                float itemSpacing = 4.0F;
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, itemSpacing));
            }
            recyclerView.setAdapter(adapter);
        }

        // The ad is loaded into the content ad container here and again in onDelayedAdLoad.
        AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return(super.onCreateOptionsMenu(menu));
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return(super.onOptionsItemSelected(item));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Handles only request code 2 from the wallpaper path, passing other codes to the superclass.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case (2):
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Resumes the wallpaper request for the position saved before the permission
                    // dialog.
                    setWallpaper(selectedPosition);

                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    // The system broadcasts ACTION_WALLPAPER_CHANGED for any wallpaper change. The flag check
    // limits the toast to changes this activity started, and clearing the flag keeps it to one
    // toast per request.
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                // Show the "wallpaper set" message:
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    // Supplies one thumbnail per entry of photo_index_files, loading images through the shared
    // ImageCache. Its view holders report taps to the click listener, which is the activity here.
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int arrayResId = R.array.Gallery46141_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private int thumbSize;
        private ImageCache imageLoader = null;
        private OnItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, OnItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {return(this.photoFiles.length);}

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The path is stored as the view's tag before loading. If the cache returns a drawable
            // immediately, it is shown and the tag cleared; otherwise the tag stays set while
            // ImageLoadCallback handles the pending load.
            PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                String prefix = "Gallery46141/gallery_1/";
                String thumbPath = prefix + photoFiles[position];
                ImageLoadCallback imageViewCallback = new ImageLoadCallback(viewHolder.thumbnail, thumbPath);
                viewHolder.thumbnail.setTag(thumbPath);
                BitmapDrawable drawable = imageLoader.loadDrawable(thumbPath, imageViewCallback);
                if (drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates a grid cell and hands the thumbnail size and click listener on to the
            // holder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.thumbSize, this.clickListener);
        }

        /**
         * Sizes the thumbnail as a thumbSize square using LinearLayout params and registers itself
         * as the click and context-menu listener for the cell.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbSize, OnItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                if (WALLPAPER_ENABLED || SHARE_ENABLED) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    //Set layout params for image view:
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            final @Override
            public void onClick(View v) {
                if (this.clickListener != null) {
                    // getAdapterPosition can return NO_POSITION (-1) while the holder is being
                    // removed, and that value is passed on unchanged.
                    final int position = getAdapterPosition();
                    this.clickListener.onItemClick(position);
                }
            }

            /**
             * Each entry's item id is the adapter position and its group id names the command,
             * matching the switch in onContextItemSelected.
             */
            final @Override
            public void  onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)  {
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (WALLPAPER_ENABLED) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (SHARE_ENABLED) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
