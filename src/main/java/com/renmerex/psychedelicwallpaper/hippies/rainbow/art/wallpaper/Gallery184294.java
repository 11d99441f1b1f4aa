/*
 * Shows the bundled asset photos as a grid or list and lets the user open one, share it, or set it
 * as wallpaper from a long-press context menu. onCreate sizes square columns from the display and
 * gives a PhotoAdapter to the RecyclerView. Its view holders report taps through IndexListener to
 * onIndexChanged and build the context menu whose group ids onContextItemSelected dispatches.
 * Setting a wallpaper may first ask for write-storage permission, keeping the position in
 * selectedItemId until onRequestPermissionsResult; it then copies the asset to public Pictures
 * storage, registers it with MediaStore and opens a Set As chooser, or else streams the asset into
 * WallpaperManager. WallpaperReceiver shows a success toast when a wallpaper-changed broadcast
 * arrives while wallpaperPending is set, then clears the flag.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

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
import android.provider.MediaStore.Images;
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

public class Gallery184294 extends AndromoActivity implements IndexListener {
	
	/**
	 * Read once when the class loads; gates the wallpaper menu item, context group 1,
	 * setAsWallpaper and openSetAsChooser, and is static so the nested PhotoViewHolder can read
	 * it.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Gates the share menu item, context group 3 and getSharePhotoIntent.
	 */
	private static boolean shareEnabled = true;
	
	/*
	 * Helper shared by all instances of this activity.
	 */
	private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
	
	/*
	 * The adapter bridges between the photo data and the views into it.
	 */
	PhotoAdapter adapter;

	/*
	 * Layout management
	 */
	protected RecyclerView recyclerView;
	/**
	 * Chosen in onCreate from layoutStyle.
	 */
	protected RecyclerView.LayoutManager layoutManager;
	
	/*
	 * Used to track which photo we are setting as wallpaper.
	 */
	int galleryIndex = -1;
	private int pendingIndex = -1;
	/**
	 * Set true just before a direct WallpaperManager.setStream call and back to false when that
	 * call fails, so the receiver's success toast appears only while a direct set is in progress.
	 */
	private boolean wallpaperPending = false;
    
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired for the
	 * activity's lifetime.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperReceiver();
	
	private int columnWidth = 0;
	private int spanCount = 0;
	/**
	 * 0 selects a vertical list, 1 a grid with spacing; any other value falls back to the list.
	 */
	private int layoutStyle = 1;
   
	@Override
	protected final boolean shouldUseAds() {
		return activityHelper.isEnabled(this, "none");
	}

	@Override public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override protected final String getActivityTitle() {
		return getString(R.string.Gallery184294_activity_title);
	}

	@Override protected final void setupContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Listens for system wallpaper-changed broadcasts so WallpaperReceiver can confirm a
        // direct set.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);
    	
    	// -1 marks the index as not yet known, so it is fetched from MenuActions.
    	if (galleryIndex == -1) {
    		galleryIndex = MenuActions.getGalleryIndex(this);
    	}
    	
    	setupLayout();
    	
    	recyclerView = findViewById(R.id.recycler);
    	if (recyclerView != null) {
    		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    		// Worked example: a 1080x1920 display gives min(360, 640) = 360 and 1080/360 = 3
    		// columns; in landscape 1920x1080 gives 360, 1920/360 = 5, then 5 < 5.33 raises it to
    		// 6.
    		columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
    		spanCount = display.getWidth()/columnWidth;
    		// Add a column when the width does not divide evenly
    		if (spanCount < (double) display.getWidth()/columnWidth) spanCount++;
    		// Recomputing from the final span count makes the columns fill the width: the
    		// landscape case above ends with 1920/6 = 320 pixels per column.
    		columnWidth = display.getWidth()/spanCount;

    		// The list's size does not depend on its items, so RecyclerView can skip re-measuring
    		// itself when the adapter changes.
    		recyclerView.setHasFixedSize(true);
    		
    		switch (layoutStyle) {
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
        	
        	// columnWidth becomes each thumbnail's square side, and this activity is the
        	// IndexListener that receives taps.
        	adapter = new PhotoAdapter(this, columnWidth, this);
        	
        	if (layoutStyle == 1) {
        		recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
        	}
        	
            recyclerView.setAdapter(adapter);
    	}
        
        // Attached again in refreshAds so the banner follows an ad refresh.
        AdManager.attachBanner(this, findViewById(R.id.contentAdLayout));
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(wallpaperChangeReceiver);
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
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public final void refreshAds() {
	    super.refreshAds();

	    AdManager.attachBanner(this, findViewById(R.id.contentAdLayout));
	}
	
	/*
	 * The info for the selected photo.
	 */
	private int selectedItemId;
	/**
	 * Set to 2 before asking, so the rationale dialog's listener and onRequestPermissionsResult
	 * use the same code.
	 */
	int permissionRequestCode;
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The context menu stores the adapter position as the item id and the action as the group
		// id (1 wallpaper, 3 share); NO_POSITION means the holder had no position when the menu
		// was built.
		int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
		case 1:
			/*
			 * Set the photo as the wallpaper.
			 */
			if (!wallpaperEnabled) break;

			// If we do not have write permission, then remember this image and request it.
			permissionRequestCode = 2;
			// Kept in a field because with a permission request the wallpaper is set later, in
			// onRequestPermissionsResult.
			this.selectedItemId = position;
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// True when the user denied before without blocking further asks; only the
				// dialog's positive button asks again, so cancelling leaves the wallpaper
				// unchanged.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// Display a dialog with rationale.
					String message = getString(R.string.file_save_permission_request);
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								ActivityCompat.requestPermissions(Gallery184294.this, 
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
										permissionRequestCode);
							}
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
				} else {
					// Uses the same code 2, so case 2 of onRequestPermissionsResult handles both
					// request paths.
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
				}
			} else {
				// We have permission to write, so set the wallpaper
				setAsWallpaper(selectedItemId);
			}
			break;
		case 2:
			break;
		case 3:
			// Share the photo.
			if (!shareEnabled) break;

			Intent shareIntent = getSharePhotoIntent(position);
			if (shareIntent != null) {
				startActivity(shareIntent);
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}
		
		return true;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Only the first result is read because one permission is requested; a denial leaves the
		// wallpaper unchanged without a message.
		case 2: // Set wallpaper
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && 
					grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(selectedItemId);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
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
	
	/**
	 * Returns a chooser around an ACTION_SEND whose stream is the asset addressed through the
	 * app's FileAssetProvider content URI, or null when sharing is off or getPhotoPath gives its
	 * empty result, so callers must check for null.
	 */
	private Intent getSharePhotoIntent(int position) {
		Intent intent = null;
		
		if (shareEnabled) {
			intent = new Intent(Intent.ACTION_SEND);                
			intent.setType("image/jpeg");

			String filePath = getPhotoPath(position);
			if (filePath != "") {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper.provider.FileAssetProvider/" + filePath));
				intent = Intent.createChooser(intent, getString(R.string.share_using));
			} else {
				intent = null;
			}
		}
		
		return intent;
	}
	
	/**
	 * Positions come from the adapter, which counts photo_index_files, yet the path is taken from
	 * photo_files, so both arrays must keep the same order and length; a position outside this
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int position) {
		String[] filenames = getResources().getStringArray(R.array.Gallery184294_photo_files);
		if (filenames[position] != "") {
			return "Gallery184294/gallery_0/" + filenames[position];
		}
		return "";
	}
	
	/**
	 * On API 9 and later, or when WallpaperFallback reports itself available, the Set As chooser
	 * is used; otherwise the asset stream goes straight into WallpaperManager.
	 */
	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) return;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isAvailable()) {
			openSetAsChooser(position);
		} else {
			// Older platforms: set the wallpaper directly
			String filePath = getPhotoPath(position);
			if (filePath != "") {
				try {
					// Set before setStream so the wallpaper-changed broadcast it causes finds the
					// flag true; the IOException path clears it and shows a failure toast.
					wallpaperPending = true;
					InputStream ims = getResources().getAssets().open(filePath);
					try {
						WallpaperManager.getInstance(this).setStream(ims);
					} finally {
						// Closing in finally releases the asset stream even when setStream throws.
						ims.close();
					}
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(Gallery184294.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	private void openSetAsChooser(int position) {
		if (!wallpaperEnabled) return;
		
		String filePath = getPhotoPath(position);
		if (filePath == "") return;

		// getPhotoUri copies the asset to external Pictures storage and returns a file URI; its
		// path is then found in or added to MediaStore, and when no MediaStore URI results,
		// nothing further happens.
		Uri uri = getPhotoUri(position, wallpaperEnabled);
		Uri mediaStoreUri = getMediaStoreUri(this, new File(uri.getPath()));
		if (mediaStoreUri != null) {
			// Open the Set As chooser
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

			intent.setDataAndType(mediaStoreUri, "image/*");
			intent.putExtra("mimeType", "image/*");
			// Lets the app picked in the chooser read and write the image through the MediaStore
			// content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			Intent chooser = Intent.createChooser(intent,
					getString(R.string.set_as_chooser_title));
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				startActivity(chooser);
			} catch (ActivityNotFoundException e) {
				if (WallpaperFallback.isFallbackAvailable()) {
					WallpaperFallback.showFallback(this);
				} else {
					try {
						if (filePath != "") {
							try {
								wallpaperPending = true;
								InputStream ims = getResources().getAssets().open(filePath);
								try {
									WallpaperManager.getInstance(this).setStream(ims);
								} finally {
									ims.close();
								}
							} catch (IOException ioe) {
								wallpaperPending = false;
								Toast.makeText(Gallery184294.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					} catch (NullPointerException npe) {
					}
				}
			}
		}
	}
	
	/**
	 * Finds the MediaStore row whose DATA column equals the file's absolute path and appends its
	 * id, e.g. id 42 gives EXTERNAL_CONTENT_URI/42; with no row and an existing file, a row
	 * holding only the path is inserted; otherwise null is returned.
	 */
	private static Uri getMediaStoreUri(Context context, File file) {
		Uri mediaStoreUri = null;
		final String filename = file.getAbsolutePath();
		final Cursor cursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{Images.Media._ID},
				Images.Media.DATA + "=? ", new String[]{filename}, null);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
			mediaStoreUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(Images.Media.DATA, filename);
			mediaStoreUri = context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		// Closed after both branches, so the cursor is released whichever one ran.
		if (cursor != null) cursor.close();

		return mediaStoreUri;
	} 

	/**
	 * Copies the asset at the position to a new uniquely named file in a public Pictures
	 * subfolder, asks the media scanner to index it, and returns its file URI; with asWallpaper
	 * the base name becomes "wallpaper" with the asset's extension, e.g. sunset.png becomes
	 * wallpaper.png, or wallpaper1.png when that exists.
	 */
	private Uri getPhotoUri(int position, boolean asWallpaper) {
		// Assume we're only showing files from the assets
		String filePath = getPhotoPath(position);
		if (filePath == "") return null;

		Uri uri = Uri.parse(filePath);
		if (uri == null) return null;

		// Grab the filename (default to 'image.ext')
		String filename = uri.getLastPathSegment();
		// The extension keeps its leading dot, e.g. ".png" from "sunset.png".
		String extension = filename.substring(filename.lastIndexOf("."));
		
		if (asWallpaper) {
	        if ((filename == null) || ("".equals(filename))) {
	            // Something is up with the filename, use default
	            filename = "wallpaper";
	            extension = ".jpg";
	        } else {
	            // Split off the extension so we can label it separately.
	            int dotIndex = filename.lastIndexOf('.');
	            extension = filename.substring(dotIndex);
	            filename = "wallpaper";
	        }
		} else {
            if ((filename == null) || ("".equals(filename))) {
                // Something is up with the filename, use default
                filename = "image";
                extension = ".jpg";
            }
		}

		File dir;
		String filepath;
		Uri mediaUri;

		// API 8 and later use the public Pictures directory; older builds build the same folder
		// under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Psychedelic Wallpaper");
		} else {
			dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Psychedelic Wallpaper");
		}
		// Creates the folder and any missing parents before the unique-name search looks inside
		// it.
		if (!dir.exists()) {
			dir.mkdirs();
		}

		filepath = dir.getAbsolutePath();
		if (filepath != null) {
			filepath = uniqueFilePath(filepath, filename, extension);
		}

		mediaUri = (filepath != null) ? Uri.parse(filepath) : null;

		File mediaFile = null;
		if (mediaUri != null)
			mediaFile = new File(mediaUri.getPath());

		// Copy the file to the save location, then tell the MediaScanner to include it.
		if (mediaFile != null) {
			try {
				// The copy finishes before the scan broadcast so the scanner indexes a complete
				// file. On IOException the partial copy is deleted, so no MediaStore row is made for it.
				copyAsset(getResources().getAssets().openFd(filePath), mediaFile);

				Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri);
				sendBroadcast(mediaScannerIntent); 
			} catch (IOException e) {
				e.printStackTrace();
				mediaFile.delete();
			}
		}

		return mediaUri;
	}   
	
	private static String uniqueFilePath(String dirPath, String fileName, String extension) {
		String newName = fileName + extension;
		File newFile = new File(dirPath, newName);
		int index = 0;
		while (newFile.exists()) {
			index++;
			newName = fileName + (index) + extension;
			newFile = new File(dirPath, newName);
		}

		return "file://" + dirPath + File.separator + newName;
	}


	/**
	 * Copies the asset in 8 KB chunks until read returns -1; any IOException is logged and
	 * rethrown so getPhotoUri can delete the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor src, File dest) throws IOException {
		InputStream ims = null;
		OutputStream ous = null;

		try {
			byte[] buf = new byte[8192];

			ims = new BufferedInputStream(src.createInputStream());
			ous = new BufferedOutputStream(new FileOutputStream(dest));

			int len = 0;
			while ((len = ims.read(buf)) != -1) {
				ous.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (ims != null) ims.close();
				// Closing the buffered output flushes its last bytes, so a failure here is
				// rethrown rather than left as a short file.
				if (ous != null) ous.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Supplies one square thumbnail per name in photo_index_files; its view holders forward taps
	 * to the IndexListener and build the per-photo context menu.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;
		private ImageCache imageLoader = null;
		
		int fileNamesResId = R.array.Gallery184294_photo_index_files;
		Resources resources;
		String[] fileNames;
		
		private int itemWidth;
		
		private IndexListener clickListener;
		
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			private IndexListener listener;
			ImageView thumbnail = null;
			
			public PhotoViewHolder(View itemView, int itemWidth, IndexListener listener) {
				super(itemView);
				
				this.listener = listener;
				itemView.setOnClickListener(this);
				
				// Attached only when at least one menu action is enabled, so a long-press with
				// both off opens no empty menu.
				if (wallpaperEnabled || shareEnabled) itemView.setOnCreateContextMenuListener(this);

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
					thumbnail.setLayoutParams(thumbParams);
				}
			}
			
			@Override
			public final void onClick(View v) {
				if (listener != null) {
					// The position may be NO_POSITION while a layout is pending; it is passed on
					// unchanged.
					int position = getAdapterPosition();
					listener.onIndexChanged(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the item id and the group id names the action;
				// onContextItemSelected reads both back.
				int position = getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
			
		}
		
		/**
		 * Instantiates a new PhotoAdapter.
		 *
		 * @param host the context
		 */
		public PhotoAdapter(Context host, int itemWidth, IndexListener listener) {
			this.inflater = LayoutInflater.from(host);
			this.imageLoader = ImageCache.getInstance(host);
			this.resources = host.getResources();
			
			fileNames = this.resources.getStringArray(fileNamesResId);
			
			this.itemWidth = itemWidth;
			
			this.clickListener = listener;
		}
		
		@Override
		public final int getItemCount() {
			return fileNames.length;
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
				    .inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(itemView, itemWidth, clickListener);
		}
		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
			if ((holder != null) && (holder.thumbnail != null)) {
				// The tag records the asset the view is waiting for; when the cache returns a
				// drawable at once, it is applied and the tag cleared.
				String assetPath = "Gallery184294/gallery_0/" +
						fileNames[position];
				ImageLoadTask task = new ImageLoadTask(holder.thumbnail, assetPath);
				holder.thumbnail.setTag(assetPath);
				BitmapDrawable d = imageLoader.get(assetPath, task);
				if (d != null) {
					holder.thumbnail.setImageDrawable(d);
					holder.thumbnail.setTag(null);
				}
			}
		}
	}

	@Override
	public final void onIndexChanged(int position) {
		try {
			// The detail activity is looked up by name at run time; if the class is absent, the
			// tap does nothing.
			Class<?> cls = Class.forName("com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper.Gallery184294_Content");
			Intent intent = new Intent(this, cls);
			// If the detail activity is already in the task, the activities above it are cleared
			// instead of a copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
			return;
		}
	}

	@Override
	protected final boolean isNavigationEnabled() {
		return false;
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}
	
	/**
	 * An inner class so it can read and clear the activity's wallpaperPending; wallpaper changes
	 * made while the flag is false show no toast.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
			// Assume it was set since we didn't do anything to prevent it
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
        }
	}
	
}
