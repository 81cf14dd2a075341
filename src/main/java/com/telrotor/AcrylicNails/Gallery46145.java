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

public class Gallery46145 extends AndromoActivity implements
		OnItemClickListener {

	int themeId = -1;

	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	private static AndromoActivity.NavigationHelper navigationHelper =
		new AndromoActivity.NavigationHelper();

	//
	// Layout selection.
	// 0 = linear list.
	// 1 = grid.
	//
	private int layoutMode = 1;

	protected RecyclerView recyclerView;

	protected RecyclerView.LayoutManager layoutManager;

	PhotoGridAdapter photoAdapter;

	int storageRequestCode;

	private int pendingPosition;

	private int selectedIndex = -1;

	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver =
		new WallpaperChangedReceiver();

	/**
	 * Receiver object for wallpaper changed event.
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver {

		private WallpaperChangedReceiver() {

		}

		@Override
		public final void onReceive(
			final Context context, final Intent intent) {

			// Only changes that this activity started produce a toast. The flag is reset
			// afterwards so that a later external wallpaper change stays silent.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
					Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Sets the photo at the given position as the wallpaper, either directly
	 * or through a chooser.
	 *
	 * @param position the index of the selected photo in the list of photos
	 */
	private void setWallpaper(final int position) {
		if (wallpaperEnabled) {
			// From GINGERBREAD on, or when WallpaperHelper requires the chooser, the chooser path is
			// always used. Direct setStream only runs on older platforms.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
				|| WallpaperHelper.requiresChooser()) {
				showSetWallpaperChooser(position);
				return;
			}

			final String assetPath = getAssetPath(position);
			// The empty-string check is a reference comparison. It matches the "" literal that
			// getAssetPath returns for blank entries.
			if (assetPath != "") {
				try {
					// This is set before the write so the receiver can tell that this activity
					// triggered the change. It is cleared again if opening or writing the asset
					// fails.
					wallpaperPending = true;
					final InputStream imageStream =
						getResources().getAssets().open(assetPath);
					try {
						WallpaperManager.getInstance(this).setStream(imageStream);
					} finally {
						imageStream.close();
					}

					getActivityTitleForAnalytics();
				} catch (final IOException ex) {
					wallpaperPending = false;
					Toast.makeText(
						this, R.string.failed_to_set_wallpaper,
						Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Show a chooser dialog to allow the user to set the photo as the wallpaper
	 * of their device or as a contact photo.
	 *
	 * @param position position of the photo that was clicked
	 */
	private void showSetWallpaperChooser(final int position) {
		if (wallpaperEnabled) {
			final String assetPath = getAssetPath(position);
			if (assetPath != "") {
				// When copyAssetToPictures returns null, getPath below is called on null and
				// throws.
				final Uri copiedImageUri = copyAssetToPictures(
					position, wallpaperEnabled);
				final File copiedImageFile =
					new File(copiedImageUri.getPath());
				final Uri mediaStoreImageUri = getMediaStoreUri(
					this, copiedImageFile);
				// A null result means the file is missing, either because the copy failed or
				// because the file was never created. In that case no chooser is shown and nothing
				// is reported to the user.
				if (mediaStoreImageUri != null) {
					final Intent setImageIntent =
						new Intent(Intent.ACTION_ATTACH_DATA);
					setImageIntent.setDataAndType(
						mediaStoreImageUri, "image/*");
					setImageIntent.putExtra("mimeType", "image/*");
					setImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					final Intent chooser = Intent.createChooser(setImageIntent,
						getString(R.string.set_as_chooser_title));
					// This is needed because the chooser may be started in a separate task from
					// this activity.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					// If no activity can take ACTION_ATTACH_DATA, this first offers wallpaper
					// settings. Otherwise it writes the asset stream straight to the wallpaper,
					// which is the same path setWallpaper uses on old platforms.
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException ex) {
						if (WallpaperHelper.canOpenWallpaperSettings()) {
							WallpaperHelper.openWallpaperSettings(this);
						} else {
							try {
								if (assetPath != "") {
									try {
										// The flag is set before setStream so that the
										// WALLPAPER_CHANGED broadcast produced by this call shows
										// the success toast.
										wallpaperPending = true;
										final InputStream imageStream =
											getResources().getAssets()
											.open(assetPath);
										try {
											WallpaperManager.getInstance(this)
												.setStream(imageStream);
										} finally {
											imageStream.close();
										}

										getActivityTitleForAnalytics();
									} catch (IOException ex2) {
										wallpaperPending = false;
										Toast.makeText(
											this,
											R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG
										).show();
									}
								}
							} catch (NullPointerException ex2) {
								// Doing nothing in the case of a
								// NullPointerException.
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Called when the user clicks on a thumbnail in the grid of thumbnails
	 * on the index screen
	 *
	 * @param position The index of the photo the user clicked on
	 */
	@Override
	public final void onItemClick(final int position) {
		try {

			final Class<?> fullscreenClass =
			Class.forName(
				"com.telrotor.AcrylicNails.Gallery46145_Content");

			final Intent intent = new Intent(this, fullscreenClass);
			// CLEAR_TOP reuses an existing content activity in the stack rather than stacking
			// another one. The index extra tells it which photo to show.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);

			Navigator.startActivity(this, intent);
		} catch (ClassNotFoundException ex) {
			// Not going to show any toast here.
		}
	}

	/**
	 * Copies an asset to the user's Pictures directory. Returns a URI to the
	 * location of the copied file.
	 *
	 * @param position     Position of the asset in the array.
	 * @param isWallpaper  Name the copy "wallpaper" instead of after the asset.
	 *
	 * @return Returns a file Uri pointing to the image.
	 */
	private Uri copyAssetToPictures(
		final int position, final boolean isWallpaper) {

		Uri assetUri = null;
		final String assetPath = getAssetPath(position);

		if (assetPath != "") {
			assetUri = Uri.parse(assetPath);

			if (assetUri != null) {
				final String fullFileName = assetUri.getLastPathSegment();
				// This uses everything from the last "." onward as the extension. If the name has
				// no dot, lastIndexOf returns -1 and substring throws. It also runs before the
				// null check on fullFileName below.
				String fileExtension =
					fullFileName.substring(fullFileName.lastIndexOf("."));
				String fileName = fullFileName;
				// With isWallpaper, the copy is always named "wallpaper" plus the original
				// extension, so repeated copies are told apart only by the number
				// buildUniqueFileUri appends.
				if (isWallpaper) {
					if (fullFileName == null
						|| "".equals(fullFileName)) {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					} else {
						fileExtension =
							fullFileName.substring(
								fullFileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else {
					if (fullFileName == null
						|| "".equals(fullFileName)) {
						fileName = "image";
						fileExtension = ".jpg";
					}
				}

				File saveDirectory = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					saveDirectory = new File(
						Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator
						+ "Acrylic Nails");
				else
					saveDirectory = new File(
						Environment.getExternalStorageDirectory()
							+ File.separator
							+ "Pictures" + File.separator + "Acrylic Nails");
				if (!saveDirectory.exists()) {
					saveDirectory.mkdirs();
				}

				final String saveDirectoryAbsPath =
					saveDirectory != null
						? saveDirectory.getAbsolutePath() : null;

				final String copiedFileUri = saveDirectoryAbsPath != null
					? buildUniqueFileUri(saveDirectoryAbsPath, fileName, fileExtension) : null;

				final Uri copiedFileUriParsed = copiedFileUri != null
					? Uri.parse(copiedFileUri) : null;

				final File copiedFile = copiedFileUriParsed != null
					? new File(copiedFileUriParsed.getPath()) : null;

				if (copiedFile != null) {
					try {
						final AssetFileDescriptor fileDescriptor =
							getResources().getAssets().openFd(assetPath);

						copyAssetToFile(fileDescriptor, copiedFile);						
						// This asks the media scanner to index the new file so that other apps can
						// see it. It only runs when the copy finished without an IOException.
						sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", copiedFileUriParsed));
					} catch (IOException ex) {
						ex.printStackTrace();
						copiedFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG).show();
					}
				}

				// A URI is returned even if the copy failed, its partial file deleted. Callers
				// should therefore not assume the file exists.
				return copiedFileUriParsed;
			}
		}

		return null;
	}

	/**
	 * Returns the media content URI of the image or null if the file doesn't
	 * exist. If the image is not yet in the media store, it is inserted and
	 * the new content URI is returned.
	 *
	 * @param context a context used to reach the content resolver
	 * @param imageFile the image file
	 * @return the content URI of the image or null if the file doesn't exist
	 */
	private static Uri getMediaStoreUri(
		final Context context, final File imageFile) {

		String filePath = imageFile.getAbsolutePath();
		final ContentResolver resolver = context.getContentResolver();

		// The lookup matches on the absolute file path. If the path is already indexed, the
		// existing row is reused instead of adding a duplicate.
		Cursor query = resolver.query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			new String[] {MediaStore.Images.ImageColumns._ID},
			MediaStore.Images.ImageColumns.DATA + "=? ",
			new String[] {filePath}, null);

		if (query != null && query.moveToFirst()) {
			int id = query.getInt(query.getColumnIndex(
				MediaStore.Images.ImageColumns._ID));
			query.close();

			// The image is in the media store, return its content URI
			return Uri.withAppendedPath(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				String.valueOf(id));
		}
		if (query != null) {
			query.close();
		}
		if (imageFile.exists()) {
			// The image is not in the media store yet, insert it
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);

			return resolver.insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		// The file doesn't exist, return null
		return null;
	}

	/**
	 * Builds a unique (non-existent) file Uri in the directory.
	 *
	 * @param directory The directory where the file will be written.
	 * @param baseName  The base filename (not including extension).
	 * @param extension The file extension, including "."
	 * @return Returns the generated Uri string with the file:// scheme.
	 */
	private static String buildUniqueFileUri(
		final String directory, final String baseName, final String extension) {

		String fileName = baseName + extension;
		File file = new File(directory, fileName);

		int fileNumber = 0;
		// The loop tries name, name1, name2 and so on until a name is not taken. For example, if
		// wallpaper.jpg and wallpaper1.jpg both exist, it returns wallpaper2.jpg. The existence
		// check and the later write are separate steps.
		while (file.exists()) {
			fileNumber++;

			fileName = baseName + fileNumber + extension;
			file = new File(directory, fileName);
		}

		return "file://" + directory + File.separator + fileName;
	}

	/**
	 * Copies an asset file into the given output file.
	 *
	 * @param assetFile       This parameter contains a reference to the input
	 *                        asset file.
	 * @param destinationFile This parameter contains a reference to the output
	 *                        file.
	 * @throws IOException Thrown if there's an exceptional condition encoun-
	 *                     tered in the process of writing the output file.
	 */
	private static void copyAssetToFile(
		final AssetFileDescriptor assetFile, final File destinationFile)
		throws IOException {

		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			final byte[] buffer = new byte[8192];
			int read;
			inputStream = new BufferedInputStream(assetFile.createInputStream());
			outputStream = new BufferedOutputStream(
				new FileOutputStream(destinationFile));

			// read returns -1 at end of stream. Only the bytes actually read are written, so a
			// partial last buffer is handled correctly.
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
		} catch (final IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			// The input is closed before the output. If closing the input throws, the output
			// stream is left open and the exception is rethrown.
			try {
				// Close both streams unless one or both is null.
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (final IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Get the path to a photo within the app's "Assets" directory.
	 *
	 * @param position The index of the selected photo in the photo list
	 * @return Path to the photo
	 */
	private String getAssetPath(final int position) {

		final String[] photoFiles =
			getResources().getStringArray(
				R.array.Gallery46145_photo_files);

		// An empty entry yields "". An out-of-range position throws
		// ArrayIndexOutOfBoundsException.
		if (!"".equals(photoFiles[position])) {
			final String photoFilePath =
		        "Gallery46145/gallery_4/" + photoFiles[position];
		    return photoFilePath;
		} else {
			return "";
		}
	}

	//
	// Begin photo adapter definitions.
	//

	public static final class PhotoGridAdapter extends
		RecyclerView.Adapter {

		/**
		 * A ViewHolder, which caches the layout of each photo cell.
		 */
		public static final class ThumbnailViewHolder
			extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private OnItemClickListener clickListener;

			/**
			 * Constructor
			 *
			 * @param row           The widget the data will be displayed in.
			 * @param size          The size of the displayed thumbnail.
			 * @param clickListener A clickListener to call when an item is
			 *                      clicked.
			 */
			public ThumbnailViewHolder(
				final View row, final int size,
				final OnItemClickListener clickListener) {

				super(row);

				this.clickListener = clickListener;
				row.setOnClickListener(this);

				if (wallpaperEnabled || shareEnabled) {
					row.setOnCreateContextMenuListener(this);
				}

				thumbnail =
					(ImageView) row.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(
						new LinearLayout.LayoutParams(size, size));
				}
			}

			//
			// ThumbnailViewHolder Extensions.
			//
			@Override
			public final void onClick(final View v) {
				if (clickListener != null) {
					// getAdapterPosition can be NO_POSITION (-1) while a layout update is pending.
					// This value is passed on unchecked.
					final int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(
				final ContextMenu menu, final View view,
				final ContextMenu.ContextMenuInfo info) {

				final int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled) {
					// The position is stored as the item id so the activity can recover which
					// photo was pressed. Group 1 means wallpaper and group 3 means share, matching
					// onContextItemSelected.
					menu.add(1, position, 0,
						R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					menu.add(3, position, 0,
						R.string.photo_context_menu_share);
				}
			}
		}
		                                                 
		/**
		 * The LayoutInflater used to inflate the cell layouts.
		 */
		private final LayoutInflater inflater;
		private ImageCache imageLoader = null;
		/**
		 * This array is read once in the constructor, so getItemCount reflects its length. Index
		 * thumbnails come from this array, while actions use Gallery46145_photo_files.
		 */
		int photoArrayResId =
			R.array.Gallery46145_photo_index_files;
		Resources resources;
		String[] photoFiles;
		/**
		 * The size of the thumbnail images.
		 */
		private int thumbnailSize;
        private OnItemClickListener clickListener;

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }
        
		/**
		 * Constructor
		 *
		 * @param context       The Context used to obtain a LayoutInflater.
		 * @param thumbnailSize The dimensions to use for each cell.
		 * @param clickListener A clickListener to call when an item is clicked.
		 */
		public PhotoGridAdapter(
			final Context context, final int thumbnailSize,
			final OnItemClickListener clickListener) {

			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles =
				resources.getStringArray(photoArrayResId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		//
		// PhotoGridAdapter Extensions.
		//
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        	ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;

            if (holder != null && holder.thumbnail != null) {
           		String imageFilePath =
                    "Gallery46145/gallery_4/" + photoFiles[position];
           		BitmapDrawable cachedImage = null;
           		final ImageLoadCallback imageLoadCallback =
           			new ImageLoadCallback(holder.thumbnail, imageFilePath);

           		// The tag records which path this view is waiting for. The load callback can then
           		// ignore results meant for a recycled view. The tag is cleared when the image
           		// comes back synchronously.
           		holder.thumbnail.setTag(imageFilePath);

           		cachedImage =
                    imageLoader.loadDrawable(imageFilePath, imageLoadCallback);
           		if (cachedImage != null) {
           			// Image was returned immediately.
           			holder.thumbnail.setImageDrawable(cachedImage);
           			holder.thumbnail.setTag(null);
           		}
            }
        }

		@Override
		public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			final View v =
				LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);

			return new ThumbnailViewHolder(
				v, thumbnailSize, clickListener);
		}
	}

	//
	// End photo adapter definitions.
	//

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter filter =
			new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		// The receiver is registered here and unregistered in onDestroy, so the two calls must
		// stay paired.
		registerReceiver(wallpaperReceiver, filter);

		// This keeps an id that was already assigned, so only a value of -1 triggers a new id.
		if (themeId == -1) {
			themeId = IdGenerator.generateId(this);
		}
		
		setToolbarTitle(R.string.Gallery46145_activity_title);

		recyclerView =
			(RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			//
			// Calculate the number of columns to make the grid even, then
			// set the evenly divisible dimension to fill up the free space.
			//
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Each cell is sized from a third of the shorter screen side. For example, on a
			// 1080x1920 display the result is 360, which gives 3 columns of 360 pixels each.
			int cellSize = Math.min((display.getWidth() / 3),
				(display.getHeight() / 3));

			columnCount = display.getWidth() / cellSize;
			// This rounds the column count up when the width is not an exact multiple of
			// cellSize. The comparison is done in double, because the integer division above
			// truncates.
			if (columnCount < (double) display.getWidth() / cellSize) {
				columnCount++;
			}

			// This is integer division, so up to columnCount-1 pixels are left unused across the
			// row. The adapter uses this value as both the width and the height of each thumbnail.
			columnWidth = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
			case 0: // Linear list.
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1: // Grid.
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			photoAdapter = new PhotoGridAdapter(
				this, columnWidth, this);

			if (layoutMode == 1) {
				final float gapWidth = 4.0F;
				recyclerView.addItemDecoration(new GridSpacingDecoration(
					this, gapWidth));
			}

			recyclerView.setAdapter(photoAdapter);
		}

		AdHelper.loadAd(
			this,
			(LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		AdHelper.loadAd(
			this,
			(LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery46145_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {

		return false;
	}

	/**
	 * Returns the class names of the parent activities in the app hierarchy.
	 */
	@Override
	public String[] getParentClassNamesArray() {

		return getResources()
			.getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {

		return false;
	}

	@Override
	protected boolean isParentReachable() {

		return navigationHelper.isParentReachable(
			this, "material");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(
		final int requestCode, final String[] permissionList,
		final int[] resultList) {

		switch (requestCode) {
		case 2:
			// An empty result array means the request was cancelled, so the action is dropped in
			// that case.
			if (resultList.length > 0
				&& resultList[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(pendingPosition);
			}
			break;

		default:
			super.onRequestPermissionsResult(
				requestCode, permissionList, resultList);
		}
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);		
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {

		int position = item.getItemId();
		// The menu item id carries the adapter position, as set in onCreateContextMenu. The group
		// id selects the action: 1 is wallpaper and 3 is share.
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			case 1: // Set wallpaper.
				if (wallpaperEnabled) {
					// The position is remembered so that onRequestPermissionsResult can finish the
					// wallpaper action after the user answers the permission prompt. The code 2
					// must match the case handled there.
					storageRequestCode = 2;
					pendingPosition = position;

					int permissionStatus =
						ContextCompat.checkSelfPermission(
							this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permissionStatus
						!= PackageManager.PERMISSION_GRANTED) {

						if (ActivityCompat
							.shouldShowRequestPermissionRationale(
								this, Manifest.permission
									.WRITE_EXTERNAL_STORAGE)) {

							final String message = getString(
								R.string.file_save_permission_request);
							final DialogInterface.OnClickListener
								permissionListener =
									new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
										final DialogInterface dialog, int which) {
										switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											// Acknowledge.
											ActivityCompat
												.requestPermissions(
													Gallery46145.this,
													new String[] {
											Manifest.permission.WRITE_EXTERNAL_STORAGE
													},
													storageRequestCode);
											break;

										case DialogInterface.BUTTON_NEGATIVE:
											// Do nothing.
											break;
										}
									}
								};

							AlertDialog permissionDialog =
								new AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(
										android.R.string.ok, permissionListener)
									.setNegativeButton(
										android.R.string.cancel,
										permissionListener)
									.create();
							permissionDialog.show();
						} else {
							// Prompt for WRITE_EXTERNAL_STORAGE.
							ActivityCompat
								.requestPermissions(
									this,
									new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
									storageRequestCode);
						}
					} else {
						// Permission was already granted.
						setWallpaper(position);
					}
				}
				break;

			case 2:
				break;

			case 3: // Share.
				if (shareEnabled) {
					Intent shareIntent = null;

					if (shareEnabled) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");

						final String imageFilePath =
							getAssetPath(position);
						if (imageFilePath != "") {
							shareIntent.putExtra(
								Intent.EXTRA_STREAM,
								Uri.parse("content://com.telrotor.AcrylicNails.provider.FileAssetProvider/"
									+ imageFilePath));

							shareIntent = Intent.createChooser(
								shareIntent,
								getString(R.string.share_using));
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
		return super.onContextItemSelected(item);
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
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private int columnWidth = 0;
	private int columnCount = 0;
	
}
