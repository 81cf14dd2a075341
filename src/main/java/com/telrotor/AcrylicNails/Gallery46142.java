/*
 * Shows the bundled photo assets as a grid of thumbnails and offers two long-press actions, set as
 * wallpaper and share; a tap opens a detail screen for the tapped position. onCreate sizes the
 * thumbnails from the display, picks the layout manager and attaches a PhotoAdapter that loads
 * thumbnails through ImageCache and reports taps back to this activity. For wallpaper,
 * onContextItemSelected checks the storage permission, keeps the position in pendingPosition until
 * onRequestPermissionsResult, then applyWallpaper either streams the asset into WallpaperManager
 * or copies it to shared storage and opens an ACTION_ATTACH_DATA chooser. The wallpaperPending
 * flag is shared with WallpaperChangeReceiver, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.telrotor.AcrylicNails;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery46142 extends AndromoActivity implements OnItemClickListener
{
    /**
     * Evaluated once when the class loads; the view holder also reads it to decide whether a
     * context menu is offered at all.
     */
    private static boolean wallpaperEnabled = (FeatureFlags.isWallpaperDisabled() == false);
	private static boolean shareEnabled    = true;
	/**
	 * One helper shared by every instance of this activity, used only by isParentReachable.
	 */
	private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();
    
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
	/**
	 * -1 means no id has been generated yet; onCreate fills it in only while it still holds -1.
	 */
	int themeId = -1;
    
    private int selectedIndex = -1;
    /**
     * Set to 2 before each storage permission request, so onRequestPermissionsResult can match the
     * answer in its case 2.
     */
    int permissionRequestCode;
    /**
     * Keeps the grid position across the asynchronous permission request, because the result
     * callback carries no position of its own.
     */
    private int pendingPosition;
    /**
     * Set true just before the wallpaper stream is written and cleared either by the receiver or
     * when writing fails, so only a change that follows an attempt made here produces the success
     * toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Final, so the same instance that onCreate registers is the one onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    
    /**
     * Computed in onCreate from the display width and passed to the adapter as the square edge of
     * each thumbnail, in pixels.
     */
    private int thumbSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spanCount columns; 0 and any other value select a single-column list.
     */
    private int layoutType = 1;

    /**
     * A non-static inner class, so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Cleared after the toast, so a later wallpaper change made elsewhere does not
				// show the message again.
				wallpaperPending = false;
			}
		}
	}

    @Override
	protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }
    
    @Override
    public String[] getParentClassNamesArray()
    {
        // Hands the base class the class names listed in a string resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    /**
     * Copies the asset at position into a Pictures subfolder under a name that is not yet taken,
     * asks the media scanner to index it and returns its file Uri. With isWallpaper the base name
     * becomes "wallpaper" but the asset's extension is kept, so "pink.png" is saved as
     * wallpaper.png, or wallpaper1.png if that already exists.
     */
    private Uri saveImageToGallery(int position, boolean isWallpaper)
    {
        String assetPath = getAssetPath(position);
        //Get image Uri from asset path
        Uri imageUri = null;
        File outputFile = null;
        
        if(assetPath != "") 
            imageUri = Uri.parse(assetPath);
    
        if (imageUri != null) 
        {
            String filename = imageUri.getLastPathSegment();
            // The extension keeps its dot: for "pink.png" lastIndexOf finds index 4 and the
            // substring is ".png".
            String extension = filename.substring(filename.lastIndexOf("."));
            
            if(isWallpaper){
            	if (filename == null || "".equals(filename)) 
                {
                	filename = "wallpaper";
            		extension = ".jpg";
                }
                else
                {
            		// Takes the extension before the name is overwritten; only the asset's
            		// extension survives into the saved file name.
            		extension = filename.substring(filename.lastIndexOf("."));
                	filename = "wallpaper";
                }
            }
            else
            {
                if (filename == null || "".equals(filename)) 
                {
                	filename = "image";
            		extension = ".jpg";
                }
            }
            
            String outputFileUri = null;
            File storageDir = null;
            
            // getExternalStoragePublicDirectory exists from API 8 on, so older platforms build the
            // same Pictures path by hand from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Acrylic Nails");
            } 
            else 
            {
                storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Acrylic Nails");
            }
            
            //Make path if it doesn't exist
            if(!storageDir.exists())
                storageDir.mkdirs();
            
            //Get output file name
            outputFileUri =  buildUniqueFileUri(storageDir.getAbsolutePath(), filename, extension);
            
            if (outputFileUri != null) 
            {
                imageUri = Uri.parse(outputFileUri);
                if (imageUri != null)
                    outputFile = new File(imageUri.getPath());
            }
            else
            {
                return null;
            }
    
            if (outputFile != null) 
            {
                try 
                {
                    //Open file
                    AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
                    // The copy has to finish before the scan broadcast, or the scanner could index
                    // a missing or partial file.
                    copyAssetToFile(fd, outputFile);
                    
                    //Make the file available in media library
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                    // The scanner runs in the background, so the entry may not exist yet when
                    // findMediaStoreUri looks for it right afterwards; that method inserts a row
                    // itself in that case.
                    sendBroadcast(mediaScanIntent);
                }
                catch (IOException e) 
                {
                    e.printStackTrace();
                    // Removes the partly written file, so the media store never picks up a
                    // truncated image.
                    outputFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            
            }
        }
        // When the copy throws, the partial file is deleted and the user told, but the generated
        // file Uri is still returned. When the asset path is empty, null is returned.
        return imageUri;
    }
    
    /**
     * Search the mediastore for a given file. If it doesn't exist, it will
     * be added
     * @param context
     * @param file
     * @return uri for the media entry corresponding to the file
     */
    private static Uri findMediaStoreUri(Context context, File file) 
    {
        //Check the media store for an existing wallpaper path that matches
        //If not found, add
        String filePath = file.getAbsolutePath();
        // Looks the file up by its absolute path in the DATA column and builds a content Uri from
        // the row's _ID. When no row matches it inserts one, but only if the file exists;
        // otherwise it returns null.
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[] { MediaStore.Images.Media._ID };
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ",
            new String[] {filePath}, null);
        
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst())
        {
            // An _ID of 42, for example, gives EXTERNAL_CONTENT_URI with "/42" appended.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else 
        {
            if (cursor != null)
            {
                cursor.close();
            }
            // After a failed copy the file has been deleted, so nothing is inserted and null is
            // returned, which makes setWallpaperViaChooser stop early.
            if (file.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return uri;
    }
    
    /**
     * Appends a counter until no file with that name exists. With wallpaper.jpg and wallpaper1.jpg
     * already present, the loop stops at i = 2 and returns the Uri for wallpaper2.jpg. The file
     * itself is not created here.
     */
    private static String buildUniqueFileUri(String directory, String name, String extension) 
    {
        String filename = name + extension;
        File file = new File(directory, filename);
        int i = 0;
        while (file.exists()) 
        {
            i++;
            filename = name + i + extension;
            file = new File(directory, filename);
        }
            
        return "file://" + directory + File.separator + filename;
    }
    
    /**
     * Streams the asset into toFile in 8 KB chunks until read returns -1, then closes both
     * streams. A read or write failure is logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File toFile) throws IOException 
    {
        InputStream is = null;
        OutputStream os = null;
        try 
        {
            is = new BufferedInputStream(fd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(toFile));
            byte[] buffer = new byte[8192];
            int len;
            while((len = is.read(buffer)) != -1)
            {
                // Writes only len bytes, because the last chunk usually fills just part of the
                // buffer.
                os.write(buffer, 0, len);
            }
        }
        catch (IOException e) 
        {
            e.printStackTrace();
            // Rethrown so saveImageToGallery can delete the partial file and tell the user.
            throw e;
        }
        finally 
        {
            try
            {
                if (is != null)
                    is.close();
                // Closing the buffered output stream flushes the bytes still held in its buffer,
                // so an error raised here also means the file is incomplete and is rethrown.
                if (os != null)
                    os.close();
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Positions index the Gallery46142_photo_files array, so an out-of-range position throws. An
     * empty entry yields "", which callers test with != "". That is a reference comparison and
     * only works because the same literal is returned.
     */
    private String getAssetPath(int position) 
    {
        //Returns path of wallpaper asset
        String path = "";
        String[] assets = getResources().getStringArray(R.array.Gallery46142_photo_files);
        if(!"".equals(assets[position]))
        	path = "Gallery46142/gallery_2/" + assets[position];
        return path;
    }
    
    private void applyWallpaper(int position)
    {	
        // Does nothing at all when wallpapers are disabled.
        if (wallpaperEnabled)
        {
	        // Below API 9, and when WallpaperHelper requires no chooser, the raw asset
	        // stream is handed straight to WallpaperManager. Every other case goes through the
	        // chooser, which needs the image saved to shared storage first.
	        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (WallpaperHelper.requiresChooser() == false))
	        {
	            String assetPath = getAssetPath(position);
	            InputStream stream;
	            if (assetPath != "")
	            {
	                try 
	                {
	                    // Set before setStream, so the change broadcast that setStream can trigger
	                    // already finds the flag true.
	                    wallpaperPending = true; 
	                    stream = getResources().getAssets().open(assetPath);
	                	WallpaperManager manager = WallpaperManager.getInstance(this);
	                	try
	                	{
	                		manager.setStream(stream);
	                	}
	                	finally
	                	{
	                		// Closed in finally, so the asset stream is released even when
	                		// setStream throws.
	                		stream.close();
	                	}
	                	getActivityTitleForAnalytics();
	                }
	                catch (IOException e)
	                {
	                    // Cleared so that a later unrelated wallpaper change does not show the
	                    // success toast.
	                    wallpaperPending = false;
	                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                }
	            }
	        }
	        else
	        {
	        	setWallpaperViaChooser(position);
	        }
        }
    }
    
	/**
	 * Saves the image to shared storage, resolves a media-store content Uri for it and offers
	 * every app that accepts ACTION_ATTACH_DATA for images. If no such app exists, it falls back
	 * to the wallpaper settings or to a direct stream write.
	 */
	private void setWallpaperViaChooser(int position)
    {
        if(wallpaperEnabled)
        {
        	String assetPath = getAssetPath(position);
        	if(assetPath != "")
        	{
        		// Passes wallpaperEnabled as the isWallpaper flag. It is always true inside this
        		// block, so the saved file is named wallpaper*. If saveImageToGallery returns
        		// null, savedUri.getPath() throws.
        		Uri savedUri = saveImageToGallery(position, wallpaperEnabled);
        		File wallpaperFile = new File(savedUri.getPath());
	            Uri data = findMediaStoreUri(this, wallpaperFile);
	            // Null means the file has neither a media-store row nor a copy on disk, for
	            // example after a failed copy; the method then returns without any message.
	            if (data == null)
	                return;
	    
	            //Use chooser to select image
	            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	            // The grant flags let the chosen app open the content Uri. The mimeType extra
	            // repeats the type for receivers that read it from the extras.
	            intent.setDataAndType(data, "image/*").putExtra("mimeType", "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	            // NEW_TASK lets the chooser start as its own task.
	            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    
	            getActivityTitleForAnalytics();
	    
	            try 
	            {
	                startActivity(chooserIntent);
	            }
	            catch (ActivityNotFoundException exception)
	            {
	                // When no activity handles the chooser and canOpenWallpaperSettings is false, this falls
	                // back to setting the stream directly, the same way applyWallpaper does on old
	                // platforms.
	                if (WallpaperHelper.canOpenWallpaperSettings())
	                {
	                    // Opens the system wallpaper settings instead, so the user can pick the
	                    // image there.
	                    WallpaperHelper.openWallpaperSettings(this);
	                }
	                else 
	                {
	                    //Use fallback
	                    try
	                    {
	                        assetPath = getAssetPath(position);
	                        InputStream stream;
	            
	                        if (assetPath != "")
	                        {
	                            try 
	                            {
	                                // Same flag handling as in applyWallpaper, so the receiver can
	                                // confirm success after the stream is written.
	                                wallpaperPending = true; 
	                                stream = getResources().getAssets().open(assetPath);
	                                WallpaperManager manager = WallpaperManager.getInstance(this);
	                                try
	                                {
	                                	manager.setStream(stream);
	                                }
	                                finally
	                                {
	                                	stream.close();
	                                }
	                                getActivityTitleForAnalytics();
	                            }
	                            catch (IOException e)
	                            {
	                                wallpaperPending = false;
	                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                            }
	                        }
	                    }
	                    catch (NullPointerException e)
	                    {
	                    //Ignore
	                    }
	                }
	            }
        	}
        }
    }

	/**
	 * Resolves the detail activity class by name at run time and starts it with the tapped
	 * position under the "index_position" key. If the class cannot be found, the tap does nothing.
	 */
	@Override
	public final void onItemClick(int position)
	{
		try
		{
            Class<?> toClass = Class.forName("com.telrotor.AcrylicNails.Gallery46142_Content");
		    Intent openPhotoDetailScreenIntent = new Intent(this, toClass);
		    // CLEAR_TOP removes the activities above an existing instance of the detail screen, so
		    // repeated taps do not pile up copies of it.
		    openPhotoDetailScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		    openPhotoDetailScreenIntent.putExtra("index_position", position);
		    
		    Navigator.startActivity(this, openPhotoDetailScreenIntent);
		}
		catch (ClassNotFoundException exception)
		{
		}
	}
    
    /**
     * Binds one thumbnail per entry of the photo_index_files array, while getAssetPath reads the
     * photo_files array; the same position indexes both. Click and context-menu events go through
     * the view holder to the listener given here.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter 
    {
        private final LayoutInflater inflater;
    
        //Photo adapter to hold asset paths for thumbnails
        Resources resources;
        String[] photoFiles;
        int photoIndexArrayId = R.array.Gallery46142_photo_index_files;
        private ImageCache imageCache = null;
        private int thumbSize;
        private OnItemClickListener listener;
    
        public PhotoAdapter(Context context, int thumbSize, OnItemClickListener listener)
        {
            inflater = LayoutInflater.from(context);
            // The cache is obtained from ImageCache.getInstance rather than created here, so
            // thumbnails are looked up through that shared instance.
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayId);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }
    
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflated with attachToRoot set to false, because RecyclerView adds the entry views
            // to the parent itself.
            View gridEntry = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(gridEntry, thumbSize, listener);
        
         }
        
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
            if (viewHolder != null)
            {
                if (viewHolder.thumbnail != null)
                {
                    //Make and ImageLoadCallback for this thumbnail and the photo
                    //it should load
                    String posAssetPath = "Gallery46142/gallery_2/" + photoFiles[position];
                    ImageLoadCallback loadCallback = new ImageLoadCallback(viewHolder.thumbnail, posAssetPath);
                    // The tag records the asset path this view is waiting for while a background
                    // load may still be running; it is reset to null once a cached drawable has
                    // been set directly.
                    viewHolder.thumbnail.setTag(posAssetPath);
                    
                    // Returns the drawable at once when it is cached; otherwise it returns null
                    // and the callback receives the image once it has loaded.
                    BitmapDrawable cachedThumbDrawable = imageCache.loadDrawable(posAssetPath, loadCallback);
                    if(cachedThumbDrawable == null){
                        //Not in cache, will be loaded in background
                    }
                    else{
                        //Cached drawable was returned, replace placeholder with the
                        //thumbnail
                        viewHolder.thumbnail.setImageDrawable(cachedThumbDrawable);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
            
        }
        
        @Override
        public final int getItemCount()
        {
            // The count comes from the thumbnail index array, so every position handed to the
            // activity is a valid index into that array.
            return photoFiles.length;
        }
    
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private OnItemClickListener listener;
        
            public PhotoViewHolder(View gridEntry, int thumbSize, OnItemClickListener listener)
            {
                super(gridEntry);
                this.listener = listener;
                gridEntry.setOnClickListener(this);
                // The long-press menu is only attached when at least one of its two actions is
                // enabled.
                if (Gallery46142.wallpaperEnabled || Gallery46142.shareEnabled)
                    gridEntry.setOnCreateContextMenuListener(this);
            
                thumbnail  = ((ImageView)gridEntry.findViewById(R.id.thumbnail));
                if (thumbnail != null)
                {
                    // Forces a square thumbSize by thumbSize frame, so the grid columns exactly
                    // span the width computed in onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(params);
                }
            }
        
            @Override
            public final void onClick(View v)
            {
                if (listener != null)
                {
                    // This can be NO_POSITION (-1) while the adapter is changing; the value is
                    // passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }
        
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery46142.wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (Gallery46142.shareEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item id is the adapter position that onCreateContextMenu stored in the menu item.
        final int position = item.getItemId();
        int groupId = item.getGroupId();
        // An item id of NO_POSITION comes from getAdapterPosition, so that item is passed to the
        // superclass instead.
        if (position != RecyclerView.NO_POSITION)
        {
            switch(groupId)
            {
                case 1:
                {
                    if (wallpaperEnabled)
                    {
                        permissionRequestCode = 2;
                        // Stored before the request, because the answer arrives later in
                        // onRequestPermissionsResult without any position attached.
                        pendingPosition = position;
                        
                        int hasWriteExternalStorage = android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (hasWriteExternalStorage != PackageManager.PERMISSION_GRANTED)
                        {
                            // The explanation dialog appears when the permission was denied
                            // before. Only the positive button sends the request; cancelling
                            // leaves pendingPosition unused.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String message  = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public final void onClick(DialogInterface dlg, int btnId)
                                    {
                                        if (btnId == DialogInterface.BUTTON_POSITIVE)
                                            ActivityCompat.requestPermissions(Gallery46142.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            }
                            else
                            {
                                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                            }
                        }
                        else
                        {
                            // Permission is already held, so the wallpaper is applied right away
                            // without a request.
                            applyWallpaper(position);
                        }
                    }
                    return true;
                }
                case 2:
                {
                    return true;
                }
                case 3:
                {
                    //Get photo path
                	if (shareEnabled)
	                {
	                    Intent shareIntent = null;
	                    if (shareEnabled)
	                    {
	                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
	                        sendIntent.setType("image/jpeg");
	                        
	                        String assetPath = getAssetPath(position);
	                        if (assetPath != "")
	                        {
	                        	// The share Uri points at a content provider authority followed by
	                        	// the asset path, so the receiving app reads the image from the
	                        	// provider and nothing is copied to storage.
	                        	final Uri shareFileUri = Uri.parse("content://com.telrotor.AcrylicNails.provider.FileAssetProvider/"+ assetPath);
	                            sendIntent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
	                            //Start the chooser
	                            shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
	                        }
	                    }
	                    // Stays null when the asset path is empty, in which case no chooser is
	                    // shown but the menu action still counts as handled.
	                    if (shareIntent != null)
	                        startActivity(shareIntent);
	                }
                	return true;
                }
                default:
                {
                	return super.onContextItemSelected(item);
                }
            }
        }
    	return super.onContextItemSelected(item);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
    

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the whole lifetime of the activity, so the confirmation still arrives
		// while the chooser or another app is in front.
		registerReceiver(wallpaperReceiver, filter);
    
	    if (themeId == -1)
	        themeId = IdGenerator.generateId(this);
	
        setToolbarTitle(R.string.Gallery46142_activity_title);
        
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            // Get screen dimensions
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // With a 1080 by 1920 display this gives min(360, 640) = 360 and three columns. With
            // 1000 by 1800 it gives 333, then 1000 / 333 = 3, which is below 1000 / 333.0, so four
            // columns.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbSize;
            
            if (spanCount < ((double) display.getWidth()) / thumbSize)
                ++spanCount;
                
            // Recomputed so the columns fill the width without overflowing it: 1000 / 4 = 250
            // pixels each.
            thumbSize = display.getWidth() / spanCount;
            
            recyclerView.setHasFixedSize(true);
            switch (layoutType)
            {
                case 0:
                {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1:
                {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default:
                {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbSize, this);
            // The spacing decoration is only added for the grid layout.
            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
                
            recyclerView.setAdapter(adapter);
        }

	    LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		// The ad is loaded into its container once the layout is in place.
		AdHelper.loadAd(this, adLayout);
    }


	@Override
	protected boolean isParentReachable()
	{
		return helper.isParentReachable(this, "material");
	}


	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}
	
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		// Repeats the ad load from onCreate when the base class signals a delayed load.
		AdHelper.loadAd(this, adLayout);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; without it the receiver would stay
		// registered after the activity is destroyed.
		unregisterReceiver(wallpaperReceiver);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// An empty result array means the request was interrupted; that case and a denial
				// both leave the wallpaper unchanged.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// Uses the position stored before the request, since the context menu item is
					// gone by now.
					applyWallpaper(pendingPosition);
				}
				break;
			}
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}


	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery46142_activity_title);
	}


	@Override
	protected String getActivityTypeForAnalytics()
	{
		// A fixed type label is reported for every screen of this kind.
		return "Photo Index";
	}

}
