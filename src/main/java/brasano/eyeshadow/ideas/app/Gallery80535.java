/*
 * Shows a grid of thumbnails built from asset images listed in string arrays, and lets a long
 * press set a photo as wallpaper or share it. onCreate sizes the cells from the screen and gives
 * the RecyclerView its adapter. Tapping a cell opens the content screen at that position. The
 * wallpaper action first needs write-storage permission, so the chosen position is parked in
 * pendingItemId and resumed from onRequestPermissionsResult. setAsWallpaper either streams the
 * asset straight to WallpaperManager or exports it to Pictures, registers it with MediaStore and
 * offers a "set as" chooser, while wallpaperPending tells the broadcast receiver to show the
 * success toast.
 */
package brasano.eyeshadow.ideas.app;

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

public class Gallery80535 extends AndromoActivity {

	/**
	 * Static helper shared by every instance of this screen; here it only answers
	 * isParentReachable.
	 */
	private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
	
	/**
	 * -1 means no gallery index has been chosen yet, and onCreate then reads the stored index from
	 * PreferenceHelper.
	 */
	int galleryId = -1;
	/**
	 * Zero until onCreate computes it from the screen width, as is thumbnailSize; view holders
	 * read thumbnailSize for their cell size, so they must be created after onCreate has run.
	 */
	private int columnCount;
	/**
	 * 0 gives a vertical list, 1 a grid with spacing decoration, and any other value falls back to
	 * a list.
	 */
	private int layoutMode;
	private int thumbnailSize;
	private int savedIndex = -1;

	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared when that fails; the
	 * receiver shows the success toast only while it is true.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver;
    /**
     * Adapter position saved when the wallpaper action has to wait for a permission result.
     */
    private int pendingItemId;

	protected RecyclerView.LayoutManager layoutManager;

	ThumbnailAdapter adapter;

	/**
	 * Request code used by the rationale dialog's OK button; it is set to 2 here, matching the
	 * case handled in onRequestPermissionsResult.
	 */
	int permissionRequestCode;

	protected RecyclerView recyclerView;

	public Gallery80535() {
		// The receiver is created once so the same instance is registered in onCreate and
		// unregistered in onDestroy.
		this.wallpaperReceiver = new WallpaperReceiver();
		this.thumbnailSize = 0;
		this.columnCount = 0;
		this.layoutMode = 1;
	}

	/**
	 * Copies the gallery asset at position into the public Pictures folder under a unique name and
	 * asks the media scanner to index it. Returns null when there is no asset path or the copy fails.
	 */
	private Uri exportImage(int position, boolean isWallpaper) {
		String assetPath = getAssetPath(position);
		if (assetPath != "") {

			Uri assetFileUri = Uri.parse(assetPath);
			if (assetFileUri != null) {
				String displayName = assetFileUri.getLastPathSegment();
				// The extension is the text from the last dot on, so "look.png" gives ".png", and
				// a name with no dot gets ".jpg".
				String extension = displayName.contains(".") ? displayName.substring(displayName.lastIndexOf(".")) : ".jpg";

				// Wallpaper exports are renamed "wallpaper" with the original extension, so
				// repeated exports become wallpaper.png, wallpaper1.png and so on through
				// uniqueFilePath.
				if (isWallpaper) {
					if (displayName != null && !"".equals(displayName)) {
						extension = displayName.contains(".") ? displayName.substring(displayName.lastIndexOf(".")) : ".jpg";
						displayName = "wallpaper";
					} else {
						extension = ".jpg";
						displayName = "wallpaper";
					}
				} else {
					if (displayName != null && !"".equals(displayName)) {
						// do nothing...
					} else {
						extension = ".jpg";
						displayName = "image";
					}
				}

				File pictDir;
				// The public Pictures directory API exists from Froyo on; older devices get the
				// same path built by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Eyeshadow Ideas");
				} else {
					pictDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Eyeshadow Ideas");
				}
				if (!pictDir.exists()) {
					pictDir.mkdirs();
				}

				String pictDirPath = pictDir.getAbsolutePath();
				String targetFilePath = pictDirPath != null ? uniqueFilePath(pictDirPath, displayName, extension) : null;
				Uri targetUri = null;
				File targetFile = null;
				if (targetFilePath != null) {
					targetUri = Uri.parse(targetFilePath);
					if (targetUri != null) {
						targetFile = new File(targetUri.getPath());
					}
				}
				if (targetFile != null) {
					try {
						copyAsset(getResources().getAssets().openFd(assetPath), targetFile);

						// The scan broadcast is sent only after the copy has finished;
						// setAsWallpaper later looks the file up in MediaStore by its path.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
						sendBroadcast(mediaScanIntent);

					} catch (IOException e) {
						// On failure no URI is returned.
						e.printStackTrace();
						return null;
					}
				}

				return targetUri;
			}
		}

		return null;
	}

	/**
	 * Maps a position in the full-size photo array to a path under this gallery's asset folder. An
	 * empty array entry yields "", which callers treat as no image, and a position outside the
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	private String getAssetPath(int position) {
		
		String subPath = this.getResources().getStringArray(R.array.Gallery80535_photo_files)[position];
		String assetPath = !"".equals(subPath) ? "Gallery80535/" + "gallery_568232_182190_80535" + "/" + subPath : "";
		return assetPath;
	}
	
	private static String uniqueFilePath(String path, String baseName, String ext) {
		
		String fileName = baseName + ext;
		File file = new File(path, fileName);
		int counter = 0;
		while (file.exists()) {
			counter++;
			fileName = baseName + counter + ext;
			file = new File(path, fileName);
		}
		return "file://" + path + File.separator + fileName;
	}

	/**
	 * Streams the asset into targetFile in 8 KB chunks, overwriting it. Both streams are closed in
	 * finally even when the copy throws, and any IOException is printed and rethrown so
	 * exportImage can return null.
	 */
	private static void copyAsset(AssetFileDescriptor assetFD, File targetFile) throws java.io.IOException {
		
		BufferedInputStream bufferedInput = null;
		BufferedOutputStream bufferedOutput = null;
		
		byte[] buffer = new byte[8192];
		int n;
		try {
			try {
				bufferedInput = new BufferedInputStream(assetFD.createInputStream());
				bufferedOutput = new BufferedOutputStream(new FileOutputStream(targetFile));
				while ((n = bufferedInput.read(buffer)) != -1) {
					bufferedOutput.write(buffer, 0, n);
				}
			} catch (java.io.IOException e) {
				e.printStackTrace();
				throw e;
			}
		} finally {
			try {
				if (bufferedInput != null) {
					bufferedInput.close();
				}
				if (bufferedOutput != null) {
					bufferedOutput.close();
				}
			} catch (java.io.IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private void setAsWallpaper(int position) {
				
		if (wallpaperEnabled) {

			// Before Gingerbread, unless WallpaperHelper prefers the chooser, the asset stream
			// goes straight to WallpaperManager. wallpaperPending is set first so the change
			// broadcast produces the success toast.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {

				String assetPath = getAssetPath(position);

				if (assetPath != "") {
					try {
						wallpaperPending = true;
						InputStream assetStream = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(assetStream);
						} finally {
							assetStream.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (wallpaperEnabled) {
				String assetPath = getAssetPath(position);

				if (assetPath != "") {
					// The image is exported to shared storage so another app can read it through a
					// MediaStore URI.
					Uri exportPath = exportImage(position, wallpaperEnabled);
					if (exportPath == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}

					File file = new File(exportPath.getPath());
					String fpath = file.getAbsolutePath();

					Uri mediaUri = null;
					// Looks for an existing MediaStore row by absolute path. If none is found but
					// the file exists, for instance before the scan has finished, a new row
					// holding only the path is inserted.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {fpath}, null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
						mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (file.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.ImageColumns.DATA, fpath);
						mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}        
					if (cursor != null) {
						cursor.close();
					}
					if (mediaUri != null) {
						// ACTION_ATTACH_DATA with an image type asks apps that accept an image to
						// "set as", and the chooser lets the user pick one.
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(mediaUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
						
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							this.startActivity(chooserIntent);
						} catch (android.content.ActivityNotFoundException ex) {
							// With no handler for the chooser, WallpaperHelper's fallback screen
							// is tried first; failing that, the asset is streamed to
							// WallpaperManager as in the pre-Gingerbread branch.
							if (WallpaperHelper.hasWallpaperFallback()) {
								WallpaperHelper.openWallpaperFallback(this);
							} else {
								try {
									// No "set as" handler available, so set the wallpaper directly.
									if (assetPath != "") {
										try {
											wallpaperPending = true;
											InputStream assetStream = getResources().getAssets().open(assetPath);
											try {
												WallpaperManager.getInstance(this).setStream(assetStream);
											} finally {
												assetStream.close();
											}
										} catch (IOException e) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e) {
									
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared helper with the "material" key.
		return activityHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true; 
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * A context item's id carries the adapter position (see onCreateContextMenu) and its group
	 * picks the action: Menu.FIRST (1) is wallpaper and Menu.FIRST + 2 (3) is share. An id of -1
	 * or any other group goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {

						// Position and request code are stored before any permission request,
						// because the result arrives later in onRequestPermissionsResult.
						permissionRequestCode = 2;
						pendingItemId = id;

						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) 
								!= PackageManager.PERMISSION_GRANTED) {

							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

								// Show an explanation to the user; the permission is requested again once the user accepts it.
								String message = getString(R.string.file_save_permission_request);
								
								android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this);
								alertBuilder.setMessage(message);
								DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												// Only the OK button requests again; Cancel just
												// closes the dialog and the wallpaper action is
												// dropped.
												ActivityCompat.requestPermissions(Gallery80535.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
										}
									}
								};
								alertBuilder.setPositiveButton(android.R.string.ok, onClickListener);
								alertBuilder.setNegativeButton(android.R.string.cancel, onClickListener);

								Dialog alertDialog = alertBuilder.create();
								alertDialog.show();

							} else {

								ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						} else {
							// Permission is already granted, so the wallpaper is set right away.
							setAsWallpaper(id);
						}
					}
					return true;
				// Group 2 is consumed with no action, and no item in this class is added with that
				// group.
				case 2:
					return true;
				case 3:
					Intent shareIntent = null;
					if (shareEnabled) {
						if (shareEnabled) {
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");

							// The share action uses the full-size photo array, not the thumbnail
							// array the adapter shows.
							String assetPath = getAssetPath(id);
							if (assetPath != "") {
								// Add the URI to the Intent.
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.eyeshadow.ideas.app.provider.FileAssetProvider/" + assetPath));

								// The stream URI appends the asset path to the app's file asset
								// provider authority, so no file is exported for sharing, and an
								// empty path starts no chooser.
								shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
							}
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
					return true;
			}

		}
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver stays registered from here until onDestroy, so it hears wallpaper changes
		// for the whole life of the activity.
		registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
		if (this.galleryId == -1) {
			this.galleryId = PreferenceHelper.getGalleryIndex(this);
		}
		setToolbarTitle(R.string.Gallery80535_activity_title);
		
		this.recyclerView = findViewById(R.id.recycler);
		if (this.recyclerView != null) {
			
			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();

			// Worked example, 1000x1600 screen: min(333, 533) = 333, 1000 / 333 = 3 columns, 3 <
			// 3.003 so 4 columns, cell size 1000 / 4 = 250. On 1080x1920 the result is 3 columns
			// of 360.
			this.thumbnailSize = Math.min(screenWidth / 3, screenHeight / 3);
			this.columnCount = screenWidth / this.thumbnailSize;
			if (this.columnCount < (double) screenWidth / this.thumbnailSize) {
				this.columnCount++; 
			}
			this.thumbnailSize = screenWidth / this.columnCount;

			this.recyclerView.setHasFixedSize(true);

			// The constructor sets layoutMode to 1, so a grid is used.
			switch (layoutMode) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new ThumbnailAdapter(this);
			if (layoutMode == 1) {
				// The spacing decoration is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}

			recyclerView.setAdapter(adapter);
		}
		LinearLayout adLayout = this.findViewById(R.id.contentAdLayout);
		// The ad is loaded even when the recycler view is missing from the layout.
		AdLoader.loadAd(this, adLayout);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {

		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// pendingItemId was saved when the wallpaper item was chosen. A denial or an empty
				// result leaves the action undone with no message.
				setAsWallpaper(pendingItemId);
			}
		}
		break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.photo_index_main);
	}

	/**
	 * Binds cells to the thumbnail file array, whose length gives the item count. fileNames is
	 * read through the outer activity's resources when the adapter is built, so it must be created
	 * from onCreate or later.
	 */
	public final class ThumbnailAdapter extends RecyclerView.Adapter {
		
		private Context context;
		private final LayoutInflater inflater;
		private BitmapCache imageCache = null;

		int arrayResId = R.array.Gallery80535_photo_index_files;
		

		Resources resources = getResources();
		String [] fileNames = resources.getStringArray(arrayResId);

		public ThumbnailAdapter(Context context) {
			
			this.context = context;
			this.inflater = LayoutInflater.from(context);

			this.imageCache = BitmapCache.getInstance(context);
		}

		@Override
		public int getItemCount() {
			return fileNames.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
			// Populate the view holder with data from the array.
			if (thumbnailViewHolder != null && thumbnailViewHolder.thumbnail != null) {
				String assetPath = "Gallery80535/" + "gallery_568232_182190_80535" + "/" + fileNames[position];
				ImageLoadTask task = new ImageLoadTask(thumbnailViewHolder.thumbnail, assetPath);
				// The tag holds the path requested for this view. On a cache hit the image is set
				// at once and the tag cleared; on a miss the view keeps the tag, and the task goes
				// to the cache with the key.
				thumbnailViewHolder.thumbnail.setTag(assetPath);
				BitmapDrawable drawable = imageCache.getBitmap(assetPath, task);
				if (drawable != null) {
					thumbnailViewHolder.thumbnail.setImageDrawable(drawable);
					thumbnailViewHolder.thumbnail.setTag(null);
				}
			}
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
			return new ThumbnailViewHolder(v);
		}
		
		public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			public ThumbnailViewHolder(View itemView) {
				super(itemView);
				// Store references to components of the layout.
				itemView.setOnClickListener(this);
				// The long-press menu is attached only if at least one of its actions is enabled.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Square cells of the size computed in onCreate.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public void onClick(View v) {
				int position = getAdapterPosition();
				Class<?> dynamicClassReference;
				try {					
					// Returns the Class object associated with the class or interface with the given string name.
					dynamicClassReference = Class.forName("brasano.eyeshadow.ideas.app.Gallery80535_Content");

					// Opens the content screen at the tapped position via the "index_position"
					// extra, and CLEAR_TOP reuses an instance already in the back stack. If the
					// class cannot be loaded the tap is ignored.
					Intent intent = new Intent(Gallery80535.this, dynamicClassReference);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					ActivityLauncher.launch(Gallery80535.this, intent);	

				} catch (ClassNotFoundException e) {
					// do nothing
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The item id is the adapter position, which onContextItemSelected reads back
					// as the photo index.
					contextMenu.add(Menu.FIRST, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					contextMenu.add(Menu.FIRST + 2, position, 0, R.string.photo_context_menu_share);
				}
			}

		}

	}

	/**
	 * Reports success of a direct wallpaper set when the system broadcasts a wallpaper change.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		private WallpaperReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Cleared after one toast, so each direct set is reported only once.
				wallpaperPending = false;
			}
		}
	}
}
