/*
 * Shows the gallery's images as a grid of square thumbnails read from an asset folder, and offers
 * a long-press menu to set an image as wallpaper or to share it. onCreate sizes the thumbnails
 * from the display width and attaches a grid layout manager and PhotoAdapter. The adapter's view
 * holders open a detail activity on tap and build the menu whose group ids (1 wallpaper, 3 share)
 * onContextItemSelected dispatches on. A wallpaper request first checks storage write permission,
 * keeping the position in selectedItemId so onRequestPermissionsResult can resume it. The receiver
 * registered in onCreate and unregistered in onDestroy reads wallpaperPending, which setWallpaper
 * raises, to show a success toast.
 */
package brasano.eyeshadow.ideas.app;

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

public class Gallery80531 extends AndromoActivity {

	/**
	 * Static, so one helper is shared by every instance; isParentReachable asks it with the
	 * "material" key.
	 */
	private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
	/**
	 * Request code handed to requestPermissions from the rationale dialog; it is set to 2 before
	 * prompting, matching case 2 in onRequestPermissionsResult.
	 */
	int pendingRequestCode;
	/**
	 * Adapter position of the long-pressed item, kept across the asynchronous permission request
	 * so the wallpaper can be applied once it is granted.
	 */
	private int selectedItemId;
	/**
	 * -1 means not yet loaded; onCreate reads the stored value from PreferenceHelper only while it
	 * is still -1.
	 */
	int galleryIndex = -1;
	private int lastShownIndex = -1;
	/**
	 * Evaluated once when the activity is constructed; it gates the wallpaper menu entry, the
	 * group 1 handler and applyWallpaper.
	 */
	private boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
	private boolean shareAllowed = true;
	/**
	 * Raised just before WallpaperManager writes the image, and lowered on IOException or by the
	 * receiver after its success toast.
	 */
	private boolean wallpaperPending = false;

	/** Receiver to notify Activity once the wallpaper is successfully set */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	/* RecyclerView container - used to display photo album thumbnails */
	protected RecyclerView recyclerView;

	/* Layout manager that lays out each card in the RecyclerView */
	protected RecyclerView.LayoutManager layoutManager;

	/* Adapter that binds the album data to the card views */
	PhotoAdapter adapter;

	/**
	 * Both stay 0 until onCreate computes them; PhotoViewHolder reads thumbnailSize, so holders
	 * only get real sizes because the adapter is attached after the sizing.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a GridLayoutManager plus GridSpacingDecoration; 0 or any other value gives a
	 * vertical LinearLayoutManager without decoration.
	 */
	private int layoutType = 1; // grid layout for galleries

	private void applyWallpaper(int index) {
		if(this.wallpaperAllowed) {
			// On GINGERBREAD and later, or when the helper prefers a chooser, the image goes
			// through shared storage and an ACTION_ATTACH_DATA chooser; otherwise it is streamed
			// straight to WallpaperManager.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
				if(this.wallpaperAllowed) {
					String assetPath = this.getAssetPath(index);
					// Reference comparison against "" matches the literal that getAssetPath
					// returns for an empty entry.
					if(assetPath != "") {
						// saveImageToGallery returns null when the copy fails.
						final Uri fileUri = this.saveImageToGallery(index, this.wallpaperAllowed);
						if(fileUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						File file = new File(fileUri.getPath());
						String absolutePath = file.getAbsolutePath();
						Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {absolutePath}, null);
						Uri contentUri;
						// An existing MediaStore row for the copy is reused by its _ID; otherwise
						// a row holding only the path is inserted, but only if the copy exists on
						// disk.
						if(cursor != null && cursor.moveToFirst()) {
							int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
						} else {
							if(file.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, absolutePath);
								contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							} else {
								// With neither a row nor a file, contentUri stays null and the
								// method ends without launching anything or showing a toast.
								contentUri = null;
							}
						}
						if(cursor != null) {
							cursor.close();
						}

						if(contentUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(contentUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
							// NEW_TASK lets the chooser's target run in its own task rather than
							// this activity's.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							boolean chooserFailed;
							try {
								this.startActivity(chooser);
								chooserFailed = false;
							} catch (ActivityNotFoundException e) {
								chooserFailed = true;
							}
							// When no activity takes the chooser, the image is written directly
							// from assets unless the helper reports a fallback screen to open
							// instead.
							if(chooserFailed) {
								if(!WallpaperHelper.hasWallpaperFallback()) {
									try {
										this.setWallpaper(assetPath);
									} catch (NullPointerException e) {
										// ignored
									}
								} else {
									WallpaperHelper.openWallpaperFallback(this);
								}
							}
						}
					}
				}
			} else {
				// Older path: no copy is made; the asset stream goes straight to WallpaperManager.
				String assetPath = this.getAssetPath(index);
				if(assetPath != "") {
					this.setWallpaper(assetPath);
				}
			}
		}
	}

	private void setWallpaper(String assetPath) {
		try {
			// Raised before setStream so that the WALLPAPER_CHANGED broadcast it triggers finds
			// the flag set and WallpaperChangeReceiver shows the success toast.
			this.wallpaperPending = true;
			InputStream inputStream = this.getResources().getAssets().open(assetPath);
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			try {
				wallpaperManager.setStream(inputStream);
			} finally {
				// Closed in finally so the asset stream is released even when setStream throws.
				inputStream.close();
			}
		} catch (IOException e) {
			// Lowering the flag here keeps a later wallpaper change made elsewhere from showing a
			// false success toast.
			this.wallpaperPending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}

	private Uri saveImageToGallery(int index, boolean forWallpaper) {
		// get asset path and extract from URI
		String assetPath = this.getAssetPath(index);
		if(assetPath == "") {
			return null;
		} else {
			Uri parsedUri = Uri.parse(assetPath);
			if(parsedUri == null) {
				return null;
			} else {
				String inputFileName = parsedUri.getLastPathSegment(); // get filename
				// Throws if the file name is null, before the null checks below are reached; a
				// name with no dot gets ".jpg".
				String extension = inputFileName.contains(".") ? inputFileName.substring(inputFileName.lastIndexOf(".")) : ".jpg"; // extract extension
				String nameRoot;
				// Wallpaper copies always use the root "wallpaper", so repeated saves become
				// wallpaper.jpg, wallpaper1.jpg and so on, keeping the asset's own extension when
				// it has one.
				if(forWallpaper) {
					if(inputFileName != null && !"".equals(inputFileName)) {
						extension = inputFileName.contains(".") ? inputFileName.substring(inputFileName.lastIndexOf(".")) : ".jpg";
						nameRoot = "wallpaper";
					} else {
						extension = ".jpg";
						nameRoot = "wallpaper";
					}
				} else if(inputFileName != null && !"".equals(inputFileName)){
					nameRoot = inputFileName;
				} else {
					extension = ".jpg";
					nameRoot = "image";
				}

				// check if target folder exists, otherwise create it
				File targetDir;
				// FROYO and later use the public Pictures directory; File(parent, child) joins the
				// two even though the child starts with a separator.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Eyeshadow Ideas");
				} else {
					targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Eyeshadow Ideas");
				}
				// Created on the first save; later saves find the folder in place.
				if(!targetDir.exists()) {
					targetDir.mkdirs();
				}

				// construct a unique filename
				String targetPath = targetDir.getAbsolutePath();
				if (targetPath != null) {
					targetPath = buildUniqueFileUri(targetPath, nameRoot, extension);
				}

				// perform file copy if target destination is valid
				Uri targetFileUri = null;
				if(targetPath != null) {
					targetFileUri = Uri.parse(targetPath);
					File targetFileName = null;
					if(targetFileUri != null) {
						targetFileName = new File(targetFileUri.getPath());
					}
					if(targetFileName != null) {
						try {
							// openFd works only for assets stored uncompressed in the APK; a
							// compressed asset throws IOException here and no URI is returned.
							copyAssetToFile(this.getResources().getAssets().openFd(assetPath), targetFileName);
							// The media scanner broadcast makes the new file visible to gallery
							// apps and gives it a MediaStore row.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetFileUri));
						} catch (IOException e) {
							e.printStackTrace();
							return null;
						}
					}
				}

				return targetFileUri;
			}
		}
	}

	/**
	 * Maps an adapter position to the full-size image's asset path using the photo_files array,
	 * while the adapter draws thumbnails from photo_index_files at the same positions. An empty
	 * entry yields the "" literal, which callers compare by reference. An index outside the array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String getAssetPath(int index) {
		Resources resources = this.getResources();
		int photoArrayId = R.array.Gallery80531_photo_files;
		String[] photoFileNames = resources.getStringArray(photoArrayId);

		return !"".equals(photoFileNames[index])?("Gallery80531/gallery_568232_182190_80531/"+ photoFileNames[index]):"";
	}

	private static String buildUniqueFileUri(String targetPath, String nameRoot, String extension) {
		String filePath = targetPath;
		int i = 0;
		String name = nameRoot + extension;

		for(File file = new File(filePath, name); file.exists(); file = new File(filePath, name)) {
			++i;
			name = nameRoot + i + extension;
		}

		return "file://" + filePath + File.separator + name;
	}

	/**
	 * Copies the asset in 8192-byte chunks until read returns -1; failures are logged and
	 * rethrown, which makes saveImageToGallery return null.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File targetFileName) throws IOException {
		BufferedInputStream reader = null;
		BufferedOutputStream writer = null;

		try {
			byte[] buffer = new byte[8192];
			reader = new BufferedInputStream(assetFileDescriptor.createInputStream());
			writer = new BufferedOutputStream(new FileOutputStream(targetFileName));

			while(true) {
				int read = reader.read(buffer);
				if(read == -1) {
					break;
				}
				writer.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// The reader is closed first; an IOException while closing is rethrown, so a failed
			// flush of the writer also counts as a failed copy.
			try {
				if(reader != null) {
					reader.close();
				}

				if(writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}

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
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return Gallery80531.parentChecker.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {

		// pass final decision to parent
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu, and the group id
		// picks the action; id -1 goes to the superclass.
		boolean handled = true;
		final int itemId = item.getItemId();
		if (itemId != -1) {
			switch (item.getGroupId()) {
				// Group 1 falls through into case 2's break, so handled stays true whether or not
				// permission was already granted.
				case 1:
					if (this.wallpaperAllowed) {
						this.pendingRequestCode = 2;
						this.selectedItemId = itemId;
						// check for valid permission
						if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// no permission - check for permission request rationale
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// need to explain to the user why we need this permission
								String rationaleString = this.getString(R.string.file_save_permission_request);
								// Only the positive button requests the permission; cancel does
								// nothing, so the wallpaper is not applied.
								DialogInterface.OnClickListener rationaleDialogOnClickListener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										switch(which) {
											case DialogInterface.BUTTON_POSITIVE:
												// open permission request
												ActivityCompat.requestPermissions(Gallery80531.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery80531.this.pendingRequestCode);
											default:
										}
									}
								};
								new android.support.v7.app.AlertDialog.Builder(Gallery80531.this).setMessage(rationaleString).setPositiveButton(android.R.string.ok, rationaleDialogOnClickListener).setNegativeButton(android.R.string.cancel, rationaleDialogOnClickListener).create().show();
							} else {
								// request the permission
								ActivityCompat.requestPermissions(Gallery80531.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						} else {
							// permission granted, apply wallpaper
							this.applyWallpaper(this.selectedItemId);
						}
					}
				case 2:
					break;
				default:
					handled = super.onContextItemSelected(item);
					break;
				case 3:
					// Sharing sends a content URI under the app's FileAssetProvider authority
					// followed by the asset path, always typed image/jpeg; an empty asset path
					// leaves shareIntent null and nothing starts.
					Intent shareIntent = null;
					if(this.shareAllowed) {
						if(this.shareAllowed) {
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							String filepath = this.getAssetPath(itemId);
							if(filepath != "") {
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.eyeshadow.ideas.app.provider.FileAssetProvider/" + filepath));
								shareIntent = Intent.createChooser(intent, this.getString(R.string.share_using));
							}
						}
					}
					if(shareIntent != null) {
						this.startActivity(shareIntent);
					}
					break;
				}
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// register wallpaper change intent receiver
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered first and unregistered in onDestroy, so the receiver lives for the whole
		// activity.
		this.registerReceiver(this.wallpaperChangeReceiver, wallpaperFilter);

		// load gallery index from settings
		if (this.galleryIndex == -1) {
			this.galleryIndex = PreferenceHelper.getGalleryIndex(this);
		}

		// set toolbar title
		this.setToolbarTitle(R.string.Gallery80531_activity_title);

		// find recycler view
		this.recyclerView = this.findViewById(R.id.recycler);
		if (this.recyclerView != null) {

			WindowManager wm = (WindowManager)this.getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Starts from a third of the shorter side, rounds the column count up, then widens
			// cells to fill the width. For a 1920x1080 display: min(640, 360) = 360, 1920/360 = 5,
			// and 5 < 5.33 raises it to 6 columns, giving 1920/6 = 320 pixels per thumbnail.
			this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			this.columnCount = display.getWidth() / this.thumbnailSize;
			if (this.columnCount < (double) display.getWidth()/ ((double) this.thumbnailSize)) {
				this.columnCount++;
			}
			this.thumbnailSize = display.getWidth() / this.columnCount;

			this.recyclerView.setHasFixedSize(true);

			switch (this.layoutType) {
				case 0: {
					this.layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1: {
					this.layoutManager = new GridLayoutManager(this, this.columnCount);
					break;
				}
				default: {
					this.layoutManager = new LinearLayoutManager(this);
					break;
				}
			}

			this.recyclerView.setLayoutManager(this.layoutManager);

			// initialize adapter
			this.adapter = new PhotoAdapter(this);
			if (this.layoutType == 1) {
				// The spacing decoration is added only for the grid layout.
				this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			this.recyclerView.setAdapter(this.adapter);

		}

		// try to load banner ad
		AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate.
		this.unregisterReceiver(this.wallpaperChangeReceiver);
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Codes 2 arrive from both request paths in onContextItemSelected; an empty or denied
			// result leaves the wallpaper unapplied without a message.
			case 2:
				 {
					// If request is cancelled, the result arrays are empty.
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						// permission was granted
						this.applyWallpaper(this.selectedItemId);
					}
					return;
				}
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
	 * Field initializers run before the constructor body, so photoNames is read from resources as
	 * soon as the adapter exists, and its length fixes the item count.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {

		int photoArrayId = R.array.Gallery80531_photo_index_files;
		Resources resources = getResources();
		String[] photoNames = this.resources.getStringArray(photoArrayId);

		private BitmapCache imageCache = null;

		private final LayoutInflater inflater;
		private Context context;

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			public PhotoViewHolder(View view) {
				super(view);
				view.setOnClickListener(this);
				// The long-press menu is attached only when at least one of wallpaper or share is
				// allowed.
				if (Gallery80531.this.wallpaperAllowed || Gallery80531.this.shareAllowed) {
					view.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = view.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					// Square layout params sized from the thumbnailSize computed in onCreate.
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(Gallery80531.this.thumbnailSize, Gallery80531.this.thumbnailSize));
				}
			}

			@Override
			public final void onClick(View view) {
				// The position is passed to the detail activity as index_position; the class is
				// looked up by name, and a ClassNotFoundException leaves the tap doing nothing.
				int position = this.getAdapterPosition();
				try {
					Class<?> contentActivityClass = Class.forName("brasano.eyeshadow.ideas.app.Gallery80531_Content");
					Intent intent = new Intent(Gallery80531.this, contentActivityClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					ActivityLauncher.launch(Gallery80531.this, intent);
				} catch (ClassNotFoundException e) {
					// dead end: no activity found
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view, android.view.ContextMenu.ContextMenuInfo contextInfo) {
				// Each item's id is the adapter position, and groups 1 and 3 match the cases in
				// onContextItemSelected.
				int adapterPosition = this.getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery80531.this.wallpaperAllowed) {
					contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
				}
				if (Gallery80531.this.shareAllowed) {
					contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
				}
			}
		}

		public PhotoAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.imageCache = BitmapCache.getInstance(context);
		}

		@Override
		public final int getItemCount() {
			return this.photoNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder)holder;

			if (viewHolder != null) {
				if (viewHolder.thumbnail != null) {
					String assetPath = "Gallery80531/gallery_568232_182190_80531/" + this.photoNames[position];
					ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, assetPath);
					// The tag is set to the asset path before the cache lookup; on a hit the
					// drawable is shown at once and the tag cleared, while on a miss the tag stays
					// and the view is left to task.
					viewHolder.thumbnail.setTag(assetPath);
					BitmapDrawable image = this.imageCache.getBitmap(assetPath, task);
					if (image != null) {
						viewHolder.thumbnail.setImageDrawable(image);
						viewHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated against the parent for layout params but not attached; RecyclerView
			// attaches it.
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(itemView);
		}
	}

	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only changes that follow setWallpaper in this activity toast; the flag is lowered so
			// one write shows one toast.
			if(Gallery80531.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery80531.this.wallpaperPending = false;
			}
		}
	}
}
