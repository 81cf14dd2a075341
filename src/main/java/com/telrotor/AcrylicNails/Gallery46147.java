/*
 * Shows bundled photo assets as a grid of thumbnails, opens a detail screen when one is tapped,
 * and offers a long-press menu to set a photo as wallpaper or to share it. PhotoAdapter reads
 * thumbnail file names from one string array and asks ImageCache for each image, while the
 * activity builds full asset paths from a second array at the same position. Setting a wallpaper
 * first checks write-storage permission and keeps the position in pendingPosition for the
 * permission callback. It then either streams the asset into WallpaperManager or copies it to the
 * public Pictures folder, registers it with MediaStore and opens an attach-data chooser.
 * wallpaperPending links a direct set to the receiver registered in onCreate, which shows one
 * toast on the next wallpaper-changed broadcast.
 */
package com.telrotor.AcrylicNails;

import android.Manifest;
import android.app.Dialog;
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

public class Gallery46147 extends AndromoActivity
		implements OnItemClickListener
{

	/**
	 * Static so that the static ThumbnailHolder can read it; the wallpaper menu entry and every
	 * wallpaper path check this flag.
	 */
	private static boolean wallpaperEnabled = ! FeatureFlags.isWallpaperDisabled ();

	/**
	 * Not reassigned in this class, so the share entry is always offered.
	 */
	private static boolean shareEnabled = true;

	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper ();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	int themeId = -1;
	private int selectedIndex = -1;
	/**
	 * Set to 2 before permission is requested so that the rationale dialog's listener, which runs
	 * later, sends the same code that onRequestPermissionsResult matches.
	 */
	int storagePermissionRequestCode;
	/**
	 * Set just before a direct WallpaperManager.setStream call, so the broadcast caused by that
	 * set finds it true. It is cleared on IOException or by WallpaperChangeReceiver after its
	 * toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver ();
	/**
	 * Both are derived from the display size in onCreate; columnWidth also becomes the square
	 * thumbnail size.
	 */
	private int columnWidth = 0;
	private int spanCount = 0;
	/**
	 * 1 gives a grid with spacing decoration; 0 or any other value gives a single-column linear
	 * list.
	 */
	private int layoutType = 1;
	/**
	 * Adapter position waiting for the storage-permission result, read back in
	 * onRequestPermissionsResult.
	 */
	private int pendingPosition;

	/**
	 * Static, so it holds no reference to the activity; clicks reach the activity only through the
	 * listener passed in. The item count is the length of the thumbnail array.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder>
	{
		private ImageCache imageLoader = null;
		private final LayoutInflater inflater;
		Resources resources;
		/**
		 * Thumbnail names only; getAssetPath reads R.array.Gallery46147_photo_files for the full
		 * images, so both arrays must list the same photos in the same order.
		 */
		int photoArrayRes = R.array.Gallery46147_photo_index_files;
		String[] photoFiles;
		private int thumbSize;
		private OnItemClickListener clickListener;

		public PhotoAdapter (Context context, int thumbSize, OnItemClickListener clickListener)
		{
			inflater = LayoutInflater.from (context);
			imageLoader = ImageCache.getInstance (context);
			resources = context.getResources ();
			photoFiles = resources.getStringArray (photoArrayRes);
			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
		}

		@Override
		public ThumbnailHolder onCreateViewHolder (ViewGroup viewGroup, int viewType)
		{
			// attachToRoot is false because RecyclerView attaches the item view itself; the parent
			// is passed only so that layout params resolve.
			View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate (R.layout.index_grid_entry, viewGroup, false);

			return new ThumbnailHolder(itemView, thumbSize,clickListener);
		}
		public static final class ThumbnailHolder
				extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private OnItemClickListener clickListener;

			public ThumbnailHolder(View itemView, int thumbSize, OnItemClickListener clickListener)
			{
				super (itemView);

				this.clickListener = clickListener;
				itemView.setOnClickListener (this);

				// Registers the long-press listener only when at least one option exists, so a
				// menu holding just a header is never shown.
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener (this);
				}

				thumbnail = (ImageView) itemView.findViewById (R.id.thumbnail);
				if (null != thumbnail)
				{
					// Sets each thumbnail to a thumbSize-by-thumbSize square; with the column
					// width from onCreate this fills one grid cell.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (thumbSize, thumbSize);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public void onClick (View v)
			{
				if (clickListener != null)
				{
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
					// being removed or laid out; it is passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onItemClick (position);
				}
			}

			@Override
			public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				int position = getAdapterPosition ();
				menu.setHeaderTitle (R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					// The item ID carries the adapter position and the group ID picks the action
					// (1 wallpaper, 3 share). For example, a long press on the third thumbnail's
					// share entry gives group 3, ID 2, and onContextItemSelected decodes both.
					menu.add (1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add (3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
		@Override
		public void onBindViewHolder(ThumbnailHolder viewHolder, int position)
		{
			if (null == viewHolder)
				return;

			if (viewHolder.thumbnail != null)
			{
				// Same folder prefix that getAssetPath uses, so a thumbnail and its full image
				// resolve to paths built the same way.
				final String photoAddress = "Gallery46147/gallery_6/" + photoFiles[position];
				final ImageLoadCallback callback = new ImageLoadCallback (viewHolder.thumbnail, photoAddress);
				// The tag records which address the view is waiting for; it is cleared below when
				// the cache returns a drawable at once, so only views still waiting for a load
				// keep a tag.
				viewHolder.thumbnail.setTag (photoAddress);
				// A non-null result is shown immediately; on null the view is left as it is, and
				// the callback and tag are handed over for the later load.
				BitmapDrawable cachedPhoto = imageLoader.loadDrawable (photoAddress, callback);
				if (null != cachedPhoto)
				{
					viewHolder.thumbnail.setImageDrawable (cachedPhoto);
					viewHolder.thumbnail.setTag (null);
				}
			}
		}

		@Override
		public int getItemCount ()
		{
			return photoFiles.length;
		}
	}

	private Uri copyAssetToPictures (int position, boolean isWallpaper)
	{
		Uri copyUri = null;
		File copyFile = null;
		String copyPath = "";
		String fileName = "image";
		String fileExtension = ".jpg";

		String assetPath = getAssetPath (position);
		if (assetPath != "")
		{
			Uri assetUri = Uri.parse (assetPath);
			if (assetUri != null)
			{
				fileName = assetUri.getLastPathSegment ();
				// lastIndexOf keeps the dot, so "nail3.png" gives ".png".
				fileExtension = fileName.substring (fileName.lastIndexOf ("."));
				if (isWallpaper)
				{
					if (fileName != null && ! "".equals (fileName))
					{
						fileExtension = fileName.substring (fileName.lastIndexOf ("."));
						fileName = "wallpaper";
					}
					else
					{
						fileExtension = ".jpg";
						fileName = "wallpaper";
					}
				}
				else if (fileName == null || "".equals (fileName))
				{
					fileExtension = ".jpg";
					fileName = "image";
				}

				File picturesDir;
				// getExternalStoragePublicDirectory exists from API 8 (Froyo); older builds put
				// the same Pictures path together by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					picturesDir = new File (Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES),
							File.separator + "Acrylic Nails");
				}
				else
				{
					picturesDir = new File (Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Acrylic Nails" );
				}

				if (! picturesDir.exists ())
				{
					// mkdirs also creates any missing parent folders.
					picturesDir.mkdirs();
				}
				copyPath = picturesDir.getAbsolutePath();

				if (copyPath != null)
				{
					copyPath = uniqueFilePath (copyPath, fileName, fileExtension);
				}

				if (copyPath != null)
				{
					copyUri = Uri.parse (copyPath);
					if (copyUri != null)
					{
						copyFile = new File (copyUri.getPath());
					}
				}

				if (copyFile != null)
				{
					try
					{
						// openFd needs the asset to be stored uncompressed in the package; an
						// IOException from it or from the copy ends in the catch below.
						copyAssetToFile (getResources ().getAssets ().openFd (assetPath), copyFile);
						// The media scan broadcast lets gallery apps and MediaStore see the new
						// file.
						Intent mediaScanIntent = new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri);
						sendBroadcast (mediaScanIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// Removes the partly written copy so that a failed attempt leaves no
						// truncated image behind.
						copyFile.delete ();
						Toast.makeText (this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show ();
					}
				}
			}
		}
		// Null only when the asset path is empty; a failed copy deletes its partial file and
		// still returns the target URI, though the file does not exist.
		return copyUri;
	}

	private static Uri getMediaStoreUri (Context context, File file)
	{
		final String filePath = file.getAbsolutePath ();

		final Cursor cursor = context.getContentResolver ().query (
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);

		if (cursor != null && cursor.moveToFirst ())
		{
			final int id = cursor.getInt (cursor.getColumnIndex (MediaStore.MediaColumns._ID));
			cursor.close ();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id );
		}
		else
		{
			if (cursor != null)
			{
				cursor.close ();
			}
			if (file.exists ())
			{
				final ContentValues values = new ContentValues();
				values.put (MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver ().insert (
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			else
			{
				return null;
			}
		}
	}

	private static String uniqueFilePath (String path, String fileName, String fileExtension)
	{
		String fileNamePlusExtension = fileName + fileExtension;
		File file = new File(path, fileNamePlusExtension);
		int count = 0;

		while (file.exists ())
		{
			count++;
			fileNamePlusExtension = fileName + count + fileExtension;
			file = new File(path, fileNamePlusExtension);
		}
		return "file://" + path + File.separator + fileNamePlusExtension;
	}

	/**
	 * Streams the asset into target through an 8 KB buffer until read returns -1. Read and write
	 * errors are logged and rethrown to the caller, and both streams are closed in the finally
	 * block.
	 */
	private static void copyAssetToFile (AssetFileDescriptor afd, File target) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;
		try
		{
			byte[] buff = new byte[8192];
			try
			{
				is = new BufferedInputStream (afd.createInputStream ());
				os = new BufferedOutputStream (new FileOutputStream (target));
				int count = 0;
				while( (count = is.read (buff)) != -1 )
				{
					os.write (buff, 0, count);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace ();
				throw e;
			}
		}
		finally
		{
			try
			{
				if (is != null)
				{
					is.close ();
				}
				if (os != null)
				{
					os.close ();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace ();
				throw e;
			}
		}
	}

	/**
	 * position must be a valid index into the photo array; onContextItemSelected drops NO_POSITION
	 * before any call reaches here.
	 */
	private String getAssetPath (int position)
	{
		String[] photoArray = getResources().getStringArray(R.array.Gallery46147_photo_files);
		String assetPath;
		// An empty entry yields the "" literal, which callers test with != "".
		if (!"".equals(photoArray[position]))
		{
			assetPath = "Gallery46147/gallery_6/" + photoArray[position];
		}
		else
			assetPath = "";
		return assetPath;
	}

	/**
	 * Below Gingerbread, and when WallpaperHelper reports no chooser is needed, the asset is
	 * streamed straight into WallpaperManager. All other cases go through launchSetWallpaper's
	 * chooser.
	 */
	private void setAsWallpaper (int position)
	{
		if (wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !(WallpaperHelper.requiresChooser()))
			{
				String assetPath = getAssetPath (position);
				if (assetPath != "")
				{
					try
					{
						// Set before setStream so that the wallpaper-changed broadcast caused by
						// this call finds the flag already true.
						wallpaperPending = true;
						InputStream is = getResources ().getAssets ().open (assetPath);
						WallpaperManager wm = WallpaperManager.getInstance (this);
						try
						{
							wm.setStream (is);
						}
						finally
						{
							is.close ();
						}
						getActivityTitleForAnalytics ();
					}
					catch (IOException ex)
					{
						wallpaperPending = false;
						Toast.makeText (this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show ();
					}
				}
			}
			else
			{
				launchSetWallpaper (position);
			}
		}
	}


	/**
	 * Passes wallpaperEnabled, which is true inside this branch, as isWallpaper, so the copy is
	 * named wallpaper*. The copy's MediaStore content URI is then offered to other apps through an
	 * ACTION_ATTACH_DATA chooser.
	 */
	private void launchSetWallpaper (int position)
	{
		if (wallpaperEnabled)
		{
			String assetPath = getAssetPath (position);
			if (assetPath != "")
			{
				Uri wallpaperUri = copyAssetToPictures (position, wallpaperEnabled);
				Uri mediaStoreUri = getMediaStoreUri (this, new File (wallpaperUri.getPath ()));
				if (mediaStoreUri != null)
				{
					Intent setWallpaperIntent = new Intent (Intent.ACTION_ATTACH_DATA);
					setWallpaperIntent.setDataAndType (mediaStoreUri, "image/*");
					setWallpaperIntent.putExtra ("mimeType", "image/*");
					// The grant flags let the receiving app read the content URI without holding
					// storage permission itself.
					setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					setWallpaperIntent = Intent.createChooser(setWallpaperIntent, getString (R.string.set_as_chooser_title));
					// Added after createChooser, so NEW_TASK applies to the chooser intent and not
					// to the wrapped one.
					setWallpaperIntent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics ();
					try
					{
						startActivity (setWallpaperIntent);
					}
					catch (ActivityNotFoundException e)
					{
						// When no app handles the chooser, the system wallpaper settings are tried
						// first; the direct setStream below is the last option.
						if (WallpaperHelper.canOpenWallpaperSettings ())
						{
							WallpaperHelper.openWallpaperSettings (this);
						}
						else
						{
							// fall back to setting the wallpaper directly
							try
							{
								if (assetPath != "")
								{
									wallpaperPending = true;
									InputStream is = getResources ().getAssets ().open (assetPath);
									WallpaperManager wm = WallpaperManager.getInstance (this);
									try
									{
										wm.setStream (is);
									}
									finally
									{
										is.close ();
									}
									getActivityTitleForAnalytics ();
								}
							}
							catch (IOException ex)
							{
								wallpaperPending = false;
								Toast.makeText (this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show ();
							}
							catch (NullPointerException npe)
							{
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resolves the detail screen class by name at run time; if it is absent the tap does nothing.
	 * The position travels as the "index_position" extra, and CLEAR_TOP reuses an instance already
	 * in the task.
	 */
	@Override
	public final void onItemClick(int position)
	{
		Class<?> contentClass = null;

		try
		{
			contentClass = Class.forName ("com.telrotor.AcrylicNails.Gallery46147_Content");
		}
		catch (ClassNotFoundException e)
		{
			return;
		}

		Intent intent = new Intent (this, contentClass);
		intent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra ("index_position", position);
		Navigator.startActivity (this, intent);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return this.getString(R.string.Gallery46147_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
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
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Decodes what ThumbnailHolder.onCreateContextMenu stored: the item ID is the adapter position
	 * and the group ID is the action. Group 2 is consumed with no action, and any other group goes
	 * to the superclass.
	 */
	public boolean onContextItemSelected (MenuItem item)
	{
		int position = item.getItemId ();
		if (position != RecyclerView.NO_POSITION)
		{
			int groupId = item.getGroupId ();
			switch (groupId)
			{
				case 1:
					if (wallpaperEnabled)
					{
						// The position is saved before any permission prompt so that
						// onRequestPermissionsResult can resume with it once permission is
						// granted.
						storagePermissionRequestCode = 2;
						pendingPosition = position;
						if (ActivityCompat.checkSelfPermission (this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED)
						{
							// True after an earlier denial. The dialog explains the request, and
							// only OK requests permission again; Cancel leaves the action dropped.
							if (ActivityCompat.shouldShowRequestPermissionRationale (this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String message = this.getString (R.string.file_save_permission_request);
								Dialog dialog;
								AlertDialog.Builder builder = new AlertDialog.Builder (this);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int button)
									{
										if (button == DialogInterface.BUTTON_POSITIVE)
										{
											ActivityCompat.requestPermissions
												(Gallery46147.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														storagePermissionRequestCode);
										}
									}
								};
								builder.setMessage (message).setPositiveButton (android.R.string.ok, listener).setNegativeButton (android.R.string.cancel, listener);
								dialog = builder.create ();
								dialog.show ();
							}
							else
							{
								ActivityCompat.requestPermissions (this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						}
						else
						{
							// Permission is already granted, so the wallpaper is set at once with
							// no callback.
							setAsWallpaper (position);
						}
					}
					return true;
				case 2:
					return true;
				case 3:
					if (shareEnabled)
					{
						Intent shareIntent = null;
						if (shareEnabled)
						{
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String assetPath = getAssetPath (position);
							if (assetPath != "")
							{
								// The share URI is the provider's authority followed by the asset
								// path. An empty asset path leaves shareIntent null, so nothing
								// starts, but the item still counts as handled.
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
										.parse("content://com.telrotor.AcrylicNails.provider.FileAssetProvider/" + assetPath));
								shareIntent = Intent.createChooser (shareIntent, getString (R.string.share_using));
							}
							else
							{
								shareIntent = null;
							}
						}
						if (shareIntent != null)
						{
							startActivity (shareIntent);
						}
					}
					return true;
				default:
					return super.onContextItemSelected (item);
			}
		}
		return super.onContextItemSelected (item);
	}

	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		IntentFilter wallpaperFilter = new IntentFilter (Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver (wallpaperReceiver, wallpaperFilter);

		if (this.themeId == -1)
		{
			this.themeId = IdGenerator.generateId (this);
		}
		setToolbarTitle (R.string.Gallery46147_activity_title);
		recyclerView = (RecyclerView) findViewById (R.id.recycler);

		if (null != recyclerView)
		{
			Display display = ((WindowManager) getSystemService (Context.WINDOW_SERVICE)).getDefaultDisplay ();

			int minColumnCount = 3;

			// The first guess is a third of the shorter side; the span count is then rounded up,
			// and the width is recomputed so that the columns fill the width exactly. For example,
			// on 1920×1080: min(640, 360)=360, 1920/360=5, 5 < 5.33 so 6 columns, and then
			// 1920/6=320 px each. On 1080×1920 it gives 3 columns of 360 px.
			columnWidth = Math.min (display.getWidth() / minColumnCount, display.getHeight() / minColumnCount);
			spanCount = display.getWidth() / columnWidth;
			if (spanCount < display.getWidth() / (double) columnWidth)
			{
				spanCount++;
			}
			columnWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize (true);
			switch (layoutType)
			{
			case 0:
				layoutManager = new LinearLayoutManager (this);
				break;
			case 1:
				layoutManager = new GridLayoutManager (this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager (this);
				break;
			}
			recyclerView.setLayoutManager (layoutManager);
			adapter = new PhotoAdapter (this, columnWidth,this);
			if (layoutType == 1)
			{
				// Spacing decoration is added only for the grid layout; the linear list has none.
				recyclerView.addItemDecoration (new GridSpacingDecoration (this, 4.0F));
			}
			recyclerView.setAdapter (adapter);
		}

		// Loaded once here and again from onDelayedAdLoad into the same contentAdLayout.
		AdHelper.loadAd (this, (LinearLayout) findViewById (R.id.contentAdLayout));
	}

	public boolean onCreateOptionsMenu (Menu menu)
	{
		return super.onCreateOptionsMenu (menu);
	}

	@Override
	public void onDelayedAdLoad ()
	{
		super.onDelayedAdLoad ();
		AdHelper.loadAd (this, (LinearLayout) findViewById (R.id.contentAdLayout));
	}

	@Override
	public void onDestroy ()
	{
		super.onDestroy ();
		// Pairs with registerReceiver in onCreate; the activity must not leak the receiver.
		unregisterReceiver(wallpaperReceiver);
	}

	public boolean onOptionsItemSelected (MenuItem item)
	{
		return super.onOptionsItemSelected (item);
	}

	@Override
	public void onPause ()
	{
		super.onPause ();
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
				// An empty grantResults array means the request was cancelled; like a denial, it
				// drops the pending action silently.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper (pendingPosition);
					return;
				}
				return;
			default:
				super.onRequestPermissionsResult (requestCode, permissions, grantResults);
				return;
		}
	}

	@Override
	public void onResume ()
	{
		super.onResume ();
	}

	@Override
	public void onStart ()
	{
		super.onStart ();
	}

	@Override
	public void onStop ()
	{
		super.onStop ();
	}

	@Override
	protected void setContentView ()
	{
		setContentView (R.layout.photo_index_main);
	}

	/**
	 * Inner class, so it reads and clears the activity's wallpaperPending. Wallpaper changes that
	 * occur while no set is pending, such as ones made from the chooser path, show no toast.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		private WallpaperChangeReceiver()
		{
		}

		@Override
		public void onReceive (Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText (context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show ();
				wallpaperPending = false;
			}
		}
	}
}
