/*
 * Shows photo thumbnails bundled as assets in a RecyclerView grid and lets the user open, share or
 * set one as wallpaper. Tapping a cell starts a detail activity with the tapped position;
 * long-pressing opens a context menu whose item id carries the position and whose group id picks
 * the action. Setting a wallpaper first secures write-storage permission, then either copies the
 * asset into the public Pictures folder and hands its MediaStore Uri to a "set as" chooser, or
 * streams the asset straight to WallpaperManager. The wallpaperPending flag links the direct path
 * to a receiver, registered in onCreate and unregistered in onDestroy, that confirms a wallpaper
 * change with a toast.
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
import android.support.v7.app.AlertDialog;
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
 * The activity is its own item-click listener, so the adapter's holders report taps straight to
 * onItemClick.
 */
public class Gallery46146 extends AndromoActivity
        implements OnItemClickListener
 {
	/**
	 * Read once when the class loads; it gates the wallpaper menu entry, the context-menu listener
	 * and both wallpaper methods. It is static so the static nested holder class can read it.
	 */
	private static boolean wallpaperSupported = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;

    /**
     * Shared by every instance of the activity and used only by isParentReachable.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * -1 marks "not yet generated", so onCreate asks IdGenerator for an id once per instance.
     */
    int themeId = -1;
    private int lastIndex = -1;

    /**
     * The receiver shows its toast only while this is true and then clears it, so one request
     * gives at most one success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Non-static inner class because it reads and clears the enclosing activity's
     * wallpaperPending.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending == true)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri saveImageToGallery(int position, boolean isWallpaper)
    {
        String pictureAssetPath = getAssetPath(position);
        if (pictureAssetPath != "")
        {
            Uri assetUri = Uri.parse(pictureAssetPath);
            if (assetUri != null)
            {
                String pictureName = assetUri.getLastPathSegment();
                // The extension keeps its dot: for "nail_3.png" it is ".png".
                String extension = pictureName.substring(pictureName.lastIndexOf("."));
                if (isWallpaper)
                {
                    if (pictureName != null && !"".equals(pictureName))
                    {
                        extension = pictureName.substring(pictureName.lastIndexOf("."));
                        pictureName = "wallpaper";
                    }
                    else
                    {
                        pictureName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else
                {
                    if (pictureName == null || "".equals(pictureName))
                    {
                        pictureName = "image";
                        extension = ".jpg";
                    }
                }
                File targetFolder;
                // Froyo added getExternalStoragePublicDirectory; older releases build the same
                // Pictures path by hand under the storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    targetFolder = new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Acrylic Nails");
                }
                else
                {
                    targetFolder = new File (Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Acrylic Nails");
                }
                
                if (!targetFolder.exists())
                {
                    // mkdirs creates any missing parent folders as well.
                    targetFolder.mkdirs();
                }
                String targetFolderPath = targetFolder.getAbsolutePath();
                if (targetFolderPath != null)
                {
	                targetFolderPath = uniqueFileUri(targetFolderPath, pictureName, extension);
                }
                
                Uri targetUri = null;
                File targetFile = null;
                if (targetFolderPath != null)
                {
                    targetUri = Uri.parse(targetFolderPath);
                    if (targetUri != null)
                    {
                        targetFile = new File(targetUri.getPath());
                    }
                }
                
                if (targetFile != null)
                {
                    try
                    {
                        // AssetManager.openFd throws for assets stored compressed in the package;
                        // that IOException lands in the catch below.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(pictureAssetPath);
                        copyAsset(fd, targetFile);
                        // The scan runs asynchronously, so getMediaStoreUri may not yet find a row
                        // for the file and then inserts one itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    }
                    catch (IOException e)
                    {
                        // A failed copy is logged, its partial file deleted and the user told;
                        // the Uri is still returned even though the file is missing.
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return targetUri;
            }
        }
        return null;
    }
    
    /**
     * Finds the MediaStore content Uri for a file by matching its absolute path in the DATA
     * column. If no row exists but the file is on disk it inserts a row holding just the path and
     * returns the new Uri; if neither holds it returns null.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile)
    {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath},
                null);
        if (cursor != null && cursor.moveToFirst())
        {
            // Only the first matching row is used; further rows for the same path are ignored.
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null)
        {
            cursor.close();
        }
        if (imageFile.exists())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        else
        {
            return null;
        }
    }
    
    private static String uniqueFileUri(String path, String baseName, String extension)
    {
        int i = 0;
        String fileName = baseName + extension;
        File targetFile;

        targetFile = new File(path, fileName);
        while (targetFile.exists())
        {
            fileName = baseName + (++i) + extension;
            targetFile = new File(path, fileName);
        }

        return "file://" + path + File.separator + fileName;
    }

    /**
     * Streams the whole asset into targetFile through 8 KB buffered streams, replacing any
     * existing content. Errors are printed and rethrown so the caller can delete the partial file,
     * and the streams are closed in finally on both outcomes.
     */
    private static void copyAsset(AssetFileDescriptor fd, File targetFile) throws IOException
    {

        InputStream input = null;
        OutputStream output = null;

        try
        {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(fd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(targetFile));
            int n;
            // read returns -1 at end of stream; n can be smaller than the buffer, so only n bytes
            // are written each pass.
            while ((n = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, n);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();

            throw e;
        }
        finally
        {
            try
            {
                if (input != null)
                {
                    input.close();
                }
                if (output != null)
                {
                    // Closing the buffered output flushes its last partial buffer; until then the
                    // file may be incomplete.
                    output.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();

                throw e;
            }
        }
    }
    
    
    /**
     * Maps a grid position to an asset path of the form Gallery46146/gallery_5/<entry> using the
     * photo_files string array; position must lie inside that array. Thumbnails come from a
     * separate index array, so the two arrays have to list the photos in the same order for a tap
     * to act on the photo shown.
     */
    private String getAssetPath(int position)
    {
        String pictureAssetPath = "";

		String[] categoryContentFiles = getResources().getStringArray(R.array.Gallery46146_photo_files);
		String category = "gallery_5";
        // An empty entry yields "".
        if (!"".equals(categoryContentFiles[position]))
        {
            pictureAssetPath = "Gallery46146/" + category + "/" + categoryContentFiles[position];
        }
        return pictureAssetPath;
    }

	/**
	 * Opens the detail activity, looked up by class name, with the tapped position in the
	 * "index_position" extra. CLEAR_TOP removes activities above an existing instance of it in the
	 * task. If the class cannot be found the tap does nothing.
	 */
	@Override
    public final void onItemClick(int position)
    {
		try
        {
			Class<?> contentClass = Class.forName("com.telrotor.AcrylicNails.Gallery46146_Content");

            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        }
        catch (final ClassNotFoundException e)
        {
        }
    }

	// Custom Activity Overrides

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery46146_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return navigationHelper.isParentReachable(this, "material");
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

	/**
	 * Holds the request code (2) that the rationale dialog's anonymous listener passes to
	 * requestPermissions.
	 */
	int permissionRequestCode;

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
	{
		// Code 2 is the write-storage request raised from the wallpaper menu entry; on grant it
		// resumes with the position saved in selectedPosition, on denial or an empty result
		// nothing happens.
		switch (requestCode)
		{
			case 2:
				{
					if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
					{
						setWallpaper(selectedPosition);
					}
					return;
				}
			default:
				{
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Position picked in the context menu, kept across the asynchronous permission request and
	 * dialog.
	 */
	private int selectedPosition;

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The context menu stores the adapter position as the item id, so the id here is the photo
		// position; NO_POSITION means no valid position.
		int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION)
		{
			return super.onContextItemSelected(item);
		}
		// Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share; group 2 is never
		// added there and is accepted with no action.
		switch (item.getGroupId())
		{
			default:
				return super.onContextItemSelected(item);
			case 1:
				if (wallpaperSupported)
				{
					permissionRequestCode = 2;
					selectedPosition = position;
					// Writing into the shared Pictures folder needs this permission; when it is
					// already granted the wallpaper is set at once.
					if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						// True when the user has denied before without "don't ask again"; then an
						// explanation dialog comes first and the system request starts only from
						// its OK button.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener onClickListener =
							new DialogInterface.OnClickListener()
							{
								@Override
								public final void onClick(DialogInterface dialog, int which)
								{
									// Both buttons share this listener; cancel just closes the
									// dialog.
									if (which == DialogInterface.BUTTON_POSITIVE)
									{
										ActivityCompat.requestPermissions(
											Gallery46146.this,
											new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
											Gallery46146.this.permissionRequestCode);
									}
								}
							};
				
							new AlertDialog.Builder(this).setMessage(message)
							.setPositiveButton(android.R.string.ok, onClickListener)
							.setNegativeButton(android.R.string.cancel, onClickListener)
							.create().show();
						}
						else
						{
							ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
						}
					}
					else
					{
						setWallpaper(selectedPosition);
					}
				}
				return true;
			case 2:
				return true;
			case 3:
				// EXTRA_STREAM points at a content Uri made of the app's asset provider authority
				// plus the asset path, so sharing copies nothing to storage and asks for no
				// permission. The type is image/jpeg whatever the file's extension.
				if (shareEnabled)
				{
					Intent shareIntent = null;
					if (shareEnabled)
					{
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String pictureAssetPath = getAssetPath(position);
						if (pictureAssetPath != "")
						{
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.telrotor.AcrylicNails.provider.FileAssetProvider/" + pictureAssetPath));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
						else
						{
							shareIntent = null;
						}
					}
					if (shareIntent != null)
					{
						startActivity(shareIntent);
					}
				}
				return true;
		}
	}

	/**
	 * Picks how to set the wallpaper: on Gingerbread and later, or when WallpaperHelper requires
	 * it, through the chooser; otherwise by streaming the asset into WallpaperManager. Empty asset
	 * paths are ignored.
	 */
	private void setWallpaper(int position)
	{
		if (wallpaperSupported)
		{
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.requiresChooser())
			{
				setWallpaperWithChooser(position);
			}
			else
			{
				String pictureAssetPath = getAssetPath(position);
				if (pictureAssetPath != "")
				{
					try
					{
						// Raised before setStream so the wallpaper-changed broadcast that follows
						// finds the flag set and shows the success toast.
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(pictureAssetPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(stream);
						}
						finally
						{
							// The inner finally closes the asset stream even when setStream
							// throws; the outer catch then clears the flag and shows the failure
							// toast.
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
		}
	}

	/**
	 * Copies the asset into Pictures as "wallpaper" (isWallpaper is true here because
	 * wallpaperSupported was just checked), resolves its MediaStore Uri and offers it through an
	 * ACTION_ATTACH_DATA chooser with read and write grants. If no MediaStore Uri is obtained
	 * nothing is shown.
	 */
	private void setWallpaperWithChooser(int position)
	{
		if (wallpaperSupported)
		{
			String pictureAssetPath = getAssetPath(position);
			if (pictureAssetPath != "")
			{
                Uri wallpaperUri = saveImageToGallery(position, wallpaperSupported);
                Uri imageUri = getMediaStoreUri(this, new File(wallpaperUri.getPath()));
				if (imageUri != null)
				{
	                Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
	                setAsIntent.setDataAndType(imageUri, "image/*");
	                setAsIntent.putExtra("mimeType", "image/*");
	                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	                Intent wallpaperIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
	                wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                getActivityTitleForAnalytics();
	                try
	                {
	                    startActivity(wallpaperIntent);
	                    return;
	                }
	                catch (ActivityNotFoundException e)
	                {
	                    // No chooser target available - set the wallpaper directly if it can be done ...
						if (WallpaperHelper.canOpenWallpaperSettings())
						{
							// The system wallpaper settings are opened when WallpaperHelper
							// reports they can be; only otherwise is the asset streamed in
							// directly.
							WallpaperHelper.openWallpaperSettings(this);
						}
						else
						{
							try
							{
								if (pictureAssetPath != "")
								{
									// Same flag protocol as setWallpaper: raised before the write,
									// cleared with a failure toast on IOException; a
									// NullPointerException is caught and ignored with no toast.
									wallpaperPending = true;
									InputStream stream = getResources().getAssets().open(pictureAssetPath);
									try
									{
										WallpaperManager.getInstance(this).setStream(stream);
									}
									finally
									{
										stream.close();
									}
									getActivityTitleForAnalytics();
						
									return;
								}
							}
							catch (IOException e1)
							{
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
							catch (NullPointerException e1)
							{
							}
						}
					}
					return;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // Paired with unregisterReceiver in onDestroy, so the receiver is active for the whole
        // life of the activity.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeId == -1)
		{
			themeId = IdGenerator.generateId(this);
		}

		setToolbarTitle(R.string.Gallery46146_activity_title);
		
	
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			// Calculate number of columns ...
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Example: on a 1080x1920 screen columnWidth starts at min(360, 640) = 360 and
			// spanCount is 1080/360 = 3 exactly, so cells stay 360 wide. On 1920x1080 it starts at
			// 360, 1920/360 = 5 with a remainder, so spanCount rises to 6 and the width is
			// recomputed as 1920/6 = 320. The short side holds three columns and the long side at
			// least three.
			columnWidth = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
			spanCount = display.getWidth() / columnWidth;
			// Comparing against the exact quotient rounds any remainder up, so cells shrink to
			// fill the width rather than leave a gap.
			if (spanCount < (double) display.getWidth() / columnWidth)
			{
				spanCount++;
			}
			columnWidth = display.getWidth() / spanCount;
		
			recyclerView.setHasFixedSize(true);
			// layoutType is fixed at 1 in its declaration, so the grid branch is taken; 0 and any
			// other value give a single-column list.
			switch (layoutType)
			{
				case 0:
				{
					layoutManager = new LinearLayoutManager(this);
				}
				break;
				case 1:
				{
					layoutManager = new GridLayoutManager(this, spanCount);
				}
				break;
				default:
				{
					layoutManager = new LinearLayoutManager(this);
				}
				break;
			}
		
			recyclerView.setLayoutManager(layoutManager);
		
			// The recomputed columnWidth becomes the square thumbnail size, so the cells of one
			// row together span the screen width.
			adapter = new ThumbnailAdapter(this, columnWidth, this);
			if (layoutType == 1)
			{
				// Spacing is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
		
			recyclerView.setAdapter(adapter);
		}
		
		// The banner is loaded here and again from onDelayedAdLoad.
		LinearLayout bannerAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, bannerAdLayout);
	}
	
    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutType = 1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    ThumbnailAdapter adapter;
	/**
	 * Static adapter that reads file names from the photo_index_files array and loads each
	 * thumbnail through the shared ImageCache; its item count is that array's length.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter
	{
		private int thumbnailSize;
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		Resources resources;

        int photoFilesArrayId = R.array.Gallery46146_photo_index_files;

		private OnItemClickListener listener;
		String[] photoFiles;

		public ThumbnailAdapter(Context context, int thumbnailSize, OnItemClickListener listener)
		{
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = resources.getStringArray(photoFilesArrayId);
			this.thumbnailSize = thumbnailSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if (thumbnailHolder != null)
			{
				if (thumbnailHolder.thumbnail != null)
				{
					// Thumbnails are read from the same gallery_5 asset folder that getAssetPath
					// uses, with names from the index array.
					String thumbnailName = "Gallery46146/gallery_5/" + photoFiles[position];
					ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, thumbnailName);
					// The view is tagged with the requested name before loading; when the cache
					// returns a drawable at once it is shown and the tag cleared, otherwise the
					// tag stays and the view is left to the callback built with the same name.
					thumbnailHolder.thumbnail.setTag(thumbnailName);
					BitmapDrawable drawable = imageCache.loadDrawable(thumbnailName, callback);
					if (drawable != null)
					{
						thumbnailHolder.thumbnail.setImageDrawable(drawable);
						thumbnailHolder.thumbnail.setTag(null);
					}		
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbnailSize, listener);
		}

		/**
		 * Holder that sizes the thumbnail square, forwards taps as adapter positions to the
		 * listener and builds the long-press menu.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
				implements
				View.OnClickListener,
				View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;

			private OnItemClickListener listener;
			
			public ThumbnailHolder(View view, int thumbnailSize, OnItemClickListener listener)
			{
				super(view);
				this.listener = listener;
				
				view.setOnClickListener(this);
				// With neither feature on no context-menu listener is attached, so a long press
				// opens nothing.
				if (wallpaperSupported || shareEnabled)
				{
					view.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
		
					thumbnail.setLayoutParams(layoutParams);
				}
			}

			@Override
			public final void onClick(View view)
			{
				if (listener != null)
				{
					// getAdapterPosition can return NO_POSITION (-1); the value is passed on
					// unchanged.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The adapter position becomes each item's id and the group id names the action,
				// which is how onContextItemSelected recovers both.
				int position = getAdapterPosition();
		
				menu.setHeaderTitle(R.string.photo_context_menu_title);
		
				if (wallpaperSupported)
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
		
				if (shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}

	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; a receiver registered on an activity has to be
		// unregistered before the activity is gone.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
		
	}
	
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		// Repeats the banner load from onCreate once a delayed load is signalled.
		LinearLayout bannerAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, bannerAdLayout);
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
	public void onStop()
	{
		super.onStop();
	}
}
