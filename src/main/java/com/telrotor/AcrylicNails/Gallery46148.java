/*
 * Shows a grid of photo thumbnails whose asset paths come from a string-array resource. Tapping a
 * photo opens a detail activity at that position, and a long press opens a context menu to set it
 * as wallpaper or share it. The nested adapter builds square thumbnail holders sized from the
 * display width; each holder reports taps to onItemClick and puts its position into the menu item
 * id, while the group id picks the action. Setting a wallpaper first needs write-storage
 * permission; the chosen position waits in selectedPosition until the permission result arrives. A
 * receiver registered in onCreate and unregistered in onDestroy shows a success toast when the
 * wallpaper changes while wallpaperPending is set.
 */
package com.telrotor.AcrylicNails;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.provider.BaseColumns;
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

public class Gallery46148 extends AndromoActivity implements OnItemClickListener {

	/**
	 * Static so the static nested holder can read these flags when deciding whether to attach a
	 * context menu and which entries to offer; wallpaperEnabled is read once when the class loads.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * Shared by every instance and used only to answer isParentReachable.
	 */
	private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();

	@Override
	public final void onItemClick(int itemIndex) {

		try {
			// The detail activity is looked up by name at run time; if that class cannot be
			// loaded, the tap is silently ignored.
			Class<?> contentClass = Class.forName("com.telrotor.AcrylicNails.Gallery46148_Content");
			Intent intent = new Intent(this, contentClass);
			// CLEAR_TOP brings an existing detail activity to the front instead of stacking
			// another copy; index_position tells it which photo to show.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", itemIndex);
			Navigator.startActivity(this, intent);
		} catch (ClassNotFoundException e) {
			
		}
	}

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery46148_activity_title);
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

	@Override
	protected boolean isParentReachable() {
		return helper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The item id is the adapter position set in onCreateContextMenu, and the group id chooses the
	 * action: 1 sets the wallpaper, 3 shares, 2 is consumed with no action, and any other group
	 * goes to the base class.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int id = item.getItemId();
		int menuGroup = item.getGroupId();
		
		// A holder whose item is no longer bound reports NO_POSITION (-1), so such a menu item is
		// passed on instead of being used as an array index.
		if (id != RecyclerView.NO_POSITION) {
			switch (menuGroup) {
			case 1: {
				if (wallpaperEnabled) {
					// Both values are kept in fields because the permission answer arrives later
					// in onRequestPermissionsResult, which reads selectedPosition to finish the
					// job.
					permissionRequestCode = REQUEST_WRITE_EXTERNAL_STORAGE_WALLPAPER;
					selectedPosition = id;
					// Wallpaper action
					
					int permissionCheck = ContextCompat.checkSelfPermission(this, 
																					   android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
						String permission =	android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
						// When the system says an explanation is due, a dialog explains why first;
						// only its positive button sends the request, so Cancel ends the action
						// without setting anything.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
																				permission)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		
																			@Override
																			public void onClick(@SuppressWarnings("unused") 
																								DialogInterface dialog,
																								int which) {
																				if (which == DialogInterface.BUTTON_POSITIVE) {
																					ActivityCompat.requestPermissions(Gallery46148.this,
																													  new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
																													  permissionRequestCode);
																				}
																			}
		
																		};
							android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
							builder.setMessage(message)
										.setPositiveButton(android.R.string.ok, clickListener)
										.setNegativeButton(android.R.string.cancel, clickListener)
										.create()
										.show();
						} else {
							ActivityCompat.requestPermissions(Gallery46148.this,
															  new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
															  REQUEST_WRITE_EXTERNAL_STORAGE_WALLPAPER);
						}
					} else {
						// Permission is already held, so the wallpaper is set at once without a
						// round trip through the permission result.
						setAsWallpaper(selectedPosition);
					}
				}
				break;
			}
			case 2: {
				break;
			}
			case 3: {
				if (shareEnabled) {
					Intent shareIntent = null;
					if (shareEnabled) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						// The share stream is a content Uri on the app's asset provider, built
						// from the asset path; for example, file name "x.jpg" gives
						// ".../FileAssetProvider/Gallery46148/gallery_7/x.jpg".
						String filePath = getPhotoPath(id);
						if (filePath != "") {
							shareIntent.putExtra(Intent.EXTRA_STREAM,
												 Uri.parse("content://com.telrotor.AcrylicNails.provider.FileAssetProvider/" + filePath));
							shareIntent = Intent.createChooser(shareIntent,
															   getString(R.string.share_using));
						} else {
							// An empty photo entry leaves no intent, so nothing is started for
							// that position.
							shareIntent = null;
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			}
			default:
				return super.onContextItemSelected(item);
			}
			// Returning true marks the menu selection as handled, so it is not passed on.
			return true;
		} else {
			return super.onContextItemSelected(item);
		}
	}

	@SuppressWarnings("boxing")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register wallpaper changed handler
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before anything else in setup; onDestroy unregisters this same receiver
		// instance.
		registerReceiver(wallpaperReceiver,
						 wallpaperFilter);
		
		// -1 marks a theme id not yet generated, so the id is generated only once per instance.
		if (themeId == -1) {
			themeId = IdGenerator.generateId(this);
		}
		
		setToolbarTitle(R.string.Gallery46148_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {
			Display display = ((WindowManager)(getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
			// This is the minimum photo size...
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = (display.getWidth() / itemSize);
			// Add a spare column if we have a remainder
			if (columnCount < (double) display.getWidth() / itemSize) {
				columnCount++;
			}
			
			// Now adjust so that we have exact width
			itemSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);
			// The grid manager uses the computed column count; the list case and any other value
			// fall through to a single-column linear manager.
			switch (layoutType) {
			case LAYOUT_GRID:
				layoutManager = new GridLayoutManager(this,
													  columnCount);
				break;
			case LAYOUT_LIST:				
			default:
				layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);
			
			adapter = new PhotoAdapter(this,
									   itemSize,
									   this);
			// Spacing decoration is added only to the grid, where neighbouring cells need gaps.
			if (layoutType == LAYOUT_GRID) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this,
																		 4.0f
																		 ));
			}
			recyclerView.setAdapter(adapter);
		}
		
		// The ad goes into contentAdLayout; onDelayedAdLoad loads into the same layout again.
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this, adLayout);
	}

	private int itemSize = 0;
	private int columnCount = 0;

	private int layoutType = LAYOUT_GRID;

	/**
	 * Inner (non-static) so it can read and clear the activity's wallpaperPending. The flag limits
	 * the toast to changes this screen started, and clearing it gives one toast per set.
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, @SuppressWarnings("unused") Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context,
							   R.string.wallpaper_set_successfully,
							   Toast.LENGTH_LONG)
						.show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Item count is the length of the photo index array, and each position binds the asset path
	 * made from the gallery prefix plus that entry.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener,
					   View.OnCreateContextMenuListener {

			/**
			 * Every holder gets the click listener, but the context menu listener only when
			 * wallpaper or share is on. The thumbnail is forced to an itemSize square so the grid
			 * cells tile the width.
			 */
			public ThumbnailHolder(View view,
								   int itemSize,
								   OnItemClickListener clickListener) {
				super(view);
				this.clickListener = clickListener;
				view.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize,
															   itemSize));
				}
			}

			ImageView thumbnail = null;
			private OnItemClickListener clickListener;

			@Override
			public final void onClick(View view) {			
				if (clickListener != null) {				    
				    // The position is read at click time rather than stored, so it follows later
				    // changes to the adapter.
				    int index = this.getAdapterPosition();
					clickListener.onItemClick(index); 			    
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position goes in as the menu item id, and the group ids 1 and 3 match the
				// cases in onContextItemSelected.
				int index = this.getAdapterPosition();
				     
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}
		}

		private ImageCache imageLoader = null;
		private final LayoutInflater inflater;
		private int itemSize;
		private OnItemClickListener listener;

		public PhotoAdapter(Context context,
				 int itemSize,
				 OnItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			this.resources = context.getResources();
			// File names are read once here; getItemCount and onBindViewHolder index into this
			// array.
			photoFiles = resources.getStringArray(photoIndexResId);
			this.itemSize = itemSize;
			this.listener = listener;
		}

		Resources resources;
		String[] photoFiles;
		/**
		 * The thumbnail list; getPhotoPath reads the separate Gallery46148_photo_files array by
		 * the same position for the full-size file.
		 */
		int photoIndexResId = R.array.Gallery46148_photo_index_files;	  
		
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
	
		@SuppressLint("NewApi")
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if (thumbnailHolder != null) {
				if (thumbnailHolder.thumbnail != null) {
					String photoPath = "Gallery46148/gallery_7/" + photoFiles[position];
					ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail,
																	   photoPath);
					// The tag holds the requested path while loading and is cleared when the cache
					// returns a drawable straight away; the callback gets the same view and path.
					thumbnailHolder.thumbnail.setTag(photoPath);
					BitmapDrawable drawable = imageLoader.loadDrawable(photoPath,
															callback);												
					if (drawable != null) {
						thumbnailHolder.thumbnail.setImageDrawable(drawable);
						thumbnailHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// create a new view
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry,
																			viewGroup,
																			false);
			return new ThumbnailHolder(view,
									   itemSize,
									   listener);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	

	/**
	 * Maps a position to an asset path; for example, "x.jpg" becomes
	 * "Gallery46148/gallery_7/x.jpg", and an empty entry returns "", which callers take as nothing
	 * to do.
	 */
	private String getPhotoPath(int index) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery46148_photo_files);
		String filePath = photoFiles[index];
		if (!"".equals(filePath)) {
			return "Gallery46148/gallery_7/" + filePath;
		} else {
			return "";
		}
	}
	
	
	int themeId = -1;
	int permissionRequestCode;

	@TargetApi(Build.VERSION_CODES.FROYO)
	private Uri saveImageToGallery(int imageIndex, boolean isWallpaper) {
		
		String filePath = getPhotoPath(imageIndex);		
		File insertFile = null;

		if (filePath != "") {
			Uri srcUri = Uri.parse(filePath);
			if (srcUri != null) {
				String baseName = srcUri.getLastPathSegment();
				// The last path segment must contain a dot; the suffix keeps it, for example
				// ".png".
				String suffix = baseName.substring(baseName.lastIndexOf("."));
				if (isWallpaper) {
					if (baseName != null && !"".equals(baseName)) {
						suffix = baseName.substring(baseName.lastIndexOf("."));
						// A wallpaper copy drops the original name; for example, "pink.png" is
						// saved as "wallpaper.png", or "wallpaper1.png" if that file already
						// exists.
						baseName = "wallpaper";
					} else {
						suffix = ".jpg";
						baseName = "wallpaper";
					}
					
				} else {
					if (baseName == null || "".equals(baseName)) {
						suffix = ".jpg";
						baseName = "image";
					}
				}
				// Now save the wallpaper image to the media library...
				File path = null;
				// Before Froyo there is no public-directory call, so the Pictures path is built by
				// hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Acrylic Nails");
				} else {
					path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Acrylic Nails");
				}
				if (path.exists() == false) {
					path.mkdirs();
				}
				String fileName = path.getAbsolutePath();
				if (fileName != null) {
				    fileName = buildUniqueFileUri(fileName, 
																baseName,
																suffix);
				}
				Uri fileUri = null;
				if (fileName != null) {
					fileUri = Uri.parse(fileName);
					if (fileUri != null) {
						insertFile = new File(fileUri.getPath());
					}
				}
				if (insertFile != null) {
					try {
						copyAssetToFile(this.getResources().getAssets().openFd(filePath),
										insertFile);
						// Tell the media scanner about the new file so that it is immediately available to the user
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						mediaScanIntent.setData(fileUri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// A failed copy removes the partial file and tells the user.
						insertFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				// Returned even when the copy failed, so callers may get a Uri to a missing
				// file.
				return fileUri;
			}
		}
		return null;
	}
	
	// Returns the media store Uri for a file, inserting the file into the media store if it is not listed yet
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static Uri getMediaStoreUri(Context context, 
										 File file) {
		
		// The lookup matches the DATA column against this absolute path, so the path must match
		// the indexed one exactly.
		String filePath = file.getAbsolutePath();
		
		ContentResolver resolver = context.getContentResolver();
		Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	
		String selection = MediaStore.Images.Media.DATA + "=? ";
		String[] selectionArgs = new String[] { filePath };
		String[] projection = new String[] { BaseColumns._ID };
	
		Cursor cursor = resolver.query(mediaUri, 
											  projection, 
											  selection, 
											  selectionArgs, 
											  null);
		if (cursor != null && cursor.moveToFirst()) {
			int idIndex = cursor.getColumnIndex(BaseColumns._ID);
			int mediaId = cursor.getInt(idIndex);
			cursor.close();
			// For example, row id 42 becomes EXTERNAL_CONTENT_URI with "/42" appended. The cursor
			// is closed on both the found and the not-found path.
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
			
		}
		if (cursor != null) {
			cursor.close();
		}
		if (file.exists()) {
	
			// If the file is not indexed yet, a row holding only its path is inserted; the Uri
			// that insert returns is passed back as it is.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			
		} else {
			return null;
			
		}
	}
	
	// Returns a file Uri in the directory, numbering the name until it does not exist yet
	private static String buildUniqueFileUri(String directoryPath, 
												String baseName, 
												String suffix) {		
		// The counter starts at 1, so with "wallpaper.jpg" and "wallpaper1.jpg" present the result
		// ends in "wallpaper2.jpg".
		String fileName = baseName + suffix;
		File file = new File(directoryPath, 
							 fileName);
		int count = 0;
		while (file.exists() == true) {
		    count++;
		    fileName = baseName + count + suffix;
		    file = new File(directoryPath, 
				    		fileName);
		}
		return "file://" + directoryPath + File.separator + fileName;
	}
	
	/**
	 * Streams the asset into the file in 8 KB chunks; any IOException is logged and rethrown so
	 * the caller can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd,
										File file) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192]; 
			int read;
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			while ((read = in.read(buffer)) != -1) {
		    	out.write(buffer, 0, read);
			}
		} catch(IOException e) {		     
	    	e.printStackTrace();
	    	throw e;		     
		} finally {
			// The input is closed before the output, and a failure while closing is rethrown as
			// well.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null ) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Below Gingerbread, when no chooser is required, the asset is streamed straight into
	 * WallpaperManager; otherwise it goes through attachAsWallpaper and the system "set as"
	 * chooser.
	 */
	@SuppressLint("NewApi")
	private void setAsWallpaper(int imageIndex) {
		
		if (wallpaperEnabled == false) {
			return; // not enabled
		}
		
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.requiresChooser())) {
		
			String filePath = getPhotoPath(imageIndex);
			
			if (filePath != "") {
				try {
					// Set before setStream so the receiver sees it when the wallpaper-changed
					// broadcast arrives; it is cleared if the asset cannot be read.
					wallpaperPending = true;
					InputStream is = this.getResources().getAssets().open(filePath);
					try {
						WallpaperManager.getInstance(this).setStream(is);
					} finally {
						is.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this,
								   R.string.failed_to_set_wallpaper,
								   Toast.LENGTH_LONG)
							.show();
				}
			}
		} else {
			attachAsWallpaper(imageIndex);
		}
	}
	
	/**
	 * Shared between both wallpaper paths and WallpaperChangedReceiver.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Created once per activity so onCreate and onDestroy register and unregister the same object.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	/**
	 * Holds the menu position across the permission request.
	 */
	private int selectedPosition;
	
	/**
	 * Saves a "wallpaper" copy, converts its file Uri to a media-store Uri, and offers it through
	 * an ATTACH_DATA chooser with read and write grants. If no activity can handle it, the method
	 * opens wallpaper settings when possible, or else sets the stream directly as setAsWallpaper
	 * does.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void attachAsWallpaper(int imageIndex) {
		
		if (wallpaperEnabled == false) {
			return; // not enabled
		}
		
		String filePath = getPhotoPath(imageIndex);
		
		if (filePath != "") {
			Uri insertUri = saveImageToGallery(imageIndex,
											   wallpaperEnabled);
			// The media-store Uri is what gets granted to other apps, instead of the file path.
			insertUri = getMediaStoreUri(this,
										 new File(insertUri.getPath()));
			// Null when the file is neither indexed nor present, and then nothing is started.
			if (insertUri != null) {	
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(insertUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooserIntent = Intent.createChooser(intent, 
															getString(R.string.set_as_chooser_title));							
				// NEW_TASK lets the chooser start as its own task.
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();
				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException e) {
					if (WallpaperHelper.canOpenWallpaperSettings()) {
						WallpaperHelper.openWallpaperSettings(this);
					} else {
						try {									
							if (filePath != "") {
								try {
									wallpaperPending = true;
									InputStream is = this.getResources().getAssets().open(filePath);
									try {
										WallpaperManager.getInstance(this).setStream(is);
									} finally {
										is.close();
									}
									getActivityTitleForAnalytics();
								} catch (IOException ee) {
									wallpaperPending = false;
									Toast.makeText(this,
													R.string.failed_to_set_wallpaper,
													Toast.LENGTH_LONG)
												.show();
								}
							}
						} catch (NullPointerException pe) {
						}
					}
				}
			}
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate; without it the system reports a leaked
		// receiver.
		unregisterReceiver(wallpaperReceiver);
	}
	
	private int lastIndex = -1;
	
	 
	 @Override	
	 public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) { 
	     switch (requestCode) {
	     
		     case REQUEST_WRITE_EXTERNAL_STORAGE_WALLPAPER: {
		    	 // If request is cancelled, the result arrays are empty
		    	 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {		              
		              // Finishes the wallpaper action for the position saved before the request
		              // was sent.
		              setAsWallpaper(selectedPosition);		              
		         }
		         break; 
		     }
		     
		     default: {
		    	 // Any other request code is left to the base activity.
		    	 super.onRequestPermissionsResult(requestCode, permissions, grantResults); 
		     }
		     
		}
	 }
	 
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	     return super.onCreateOptionsMenu(menu);
	 }
	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	     return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads into the same container as onCreate.
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this, adLayout);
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
	
	/**
	 * Matched in onRequestPermissionsResult; the rationale dialog uses the same value through
	 * permissionRequestCode.
	 */
	private static final int REQUEST_WRITE_EXTERNAL_STORAGE_WALLPAPER = 2;
	/**
	 * Values for layoutType that choose the layout manager in onCreate.
	 */
	private static final int LAYOUT_LIST = 0;
	private static final int LAYOUT_GRID = 1;
	 
}
