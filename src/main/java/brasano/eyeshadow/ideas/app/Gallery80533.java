/*
 * Shows a grid of image assets bundled with the app and lets the user open one in a detail screen,
 * share it, or set it as wallpaper. onCreate sizes square thumbnails from the display and attaches
 * GridAdapter, whose holders load bitmaps through a cache and build a context menu whose item ids
 * carry the adapter position back to onContextItemSelected. Wallpaper needs write access to
 * external storage, so the position is kept in pendingPosition and applied at once or after
 * onRequestPermissionsResult sees request code 2. applyWallpaper copies the asset to a Pictures
 * subfolder, registers it with the media store and offers a "set as" chooser, writing through
 * WallpaperManager when no chooser target exists. The wallpaperPending flag links those direct
 * writes to WallpaperReceiver's success toast.
 */
package brasano.eyeshadow.ideas.app;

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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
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

public class Gallery80533 extends AndromoActivity {
  /**
   * Static, so every instance shares one helper; here it only answers isParentReachable.
   */
  private static ActivityHelper activityHelper = new ActivityHelper();
  GridAdapter adapter;
  /**
   * -1 means the gallery preference has not been read yet; onCreate fills it once.
   */
  int cachedPreference = -1;
  protected RecyclerView.LayoutManager layoutManager;
  private int lastPosition = -1;
  /**
   * Fixed when the instance is built; it gates the wallpaper menu entry, its handler and
   * applyWallpaper.
   */
  private boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
  private boolean shareAllowed = true;
  /**
   * Request code used by the rationale dialog's OK button. The wallpaper path sets it to 2, which
   * matches the case handled in onRequestPermissionsResult.
   */
  int pendingPermissionRequest;
  /**
   * Adapter position kept across the asynchronous permission request so the grant callback knows
   * which image to apply.
   */
  private int pendingPosition;
  /**
   * True only between starting a direct WallpaperManager write and either its failure or the next
   * wallpaper-changed broadcast, so unrelated wallpaper changes show no toast.
   */
  private boolean wallpaperPending = false;
  /**
   * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  /**
   * Both are computed in onCreate; ThumbnailHolder reads thumbnailSize to make every cell square.
   */
  private int thumbnailSize = 0;
  private int spanCount = 0;
  protected RecyclerView recyclerView;
  /**
   * 0 gives a vertical list, 1 a grid with spacing decoration, any other value falls back to a
   * list.
   */
  private int layoutMode = 1;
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
    return activityHelper.isParentReachable(this, "material");
  }
  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean result;
    // The item id is the adapter position placed there by onCreateContextMenu, and the group id
    // picks the action. getAdapterPosition yields -1 for an unbound holder, which goes to the
    // superclass.
    int position = item.getItemId();
    if (position != -1) {
      // Group ids match the menu.add calls: 1 is wallpaper, 3 is share. Group 2 is consumed with
      // no action.
      switch (item.getGroupId()) {
        case 1:
          if (wallpaperAllowed) {
            pendingPermissionRequest = 2;
            pendingPosition = position;
            // Without the permission, either a rationale dialog or a direct request follows; with
            // it, the wallpaper is applied immediately.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
              if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                // One listener serves both buttons; only OK requests the permission, so Cancel
                // just closes the dialog and nothing is applied.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface di, int i) {
                    switch (i) {
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery80533.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionRequest);
                        break;
                    }
                  }
                };
                new android.support.v7.app.AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener)
                    .create()
                    .show();
              } else {
                // Same code 2 as pendingPermissionRequest, so both request paths end in the same
                // result case.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
              }
            } else {
              applyWallpaper(pendingPosition);
            }
          }
          // The event is consumed even when wallpaper is disabled, so the superclass never sees
          // group 1.
          result = true;
          break;
        case 2:
          result = true;
          break;
        case 3:
          if (shareAllowed) {
            Intent intent = null;
            if (shareAllowed) {
              // Sharing sends a content Uri made of the provider authority plus the asset path, so
              // unlike the wallpaper path it copies nothing to storage and asks for no permission.
              Intent shareIntent = new Intent(Intent.ACTION_SEND);
              shareIntent.setType("image/jpeg");
              String path = getAssetPath(position);
              // When the asset entry is blank no chooser is built, intent stays null and nothing
              // starts.
              if (path != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.eyeshadow.ideas.app.provider.FileAssetProvider/" + path));
                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
              }
            }
            if (intent != null) {
              startActivity(intent);
            }
          }
          result = true;
          break;
        default:
          result = super.onContextItemSelected(item);
          break;
      }
    } else {
      result = super.onContextItemSelected(item);
    }
    return result;
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, filter);
    if (cachedPreference == -1) {
      // Read only on the first creation because of the -1 marker.
      cachedPreference = PreferenceHelper.getGalleryIndex(this);
    }
    setToolbarTitle(R.string.Gallery80533_activity_title);
    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null){
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // Example: on a 1000x1800 display, min(333, 600) gives 333; 1000 / 333 = 3 columns, but 3 <
      // 3.003, so span becomes 4 and the size becomes 1000 / 4 = 250. On 1080x1920, 360 fits
      // exactly 3 times and stays 360.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      spanCount = display.getWidth() / thumbnailSize;
      // Rounding the column count up, then dividing the width by it, makes the columns cover the
      // whole width; integer division drops at most spanCount-1 pixels.
      if (spanCount < ((double)display.getWidth() / (double)thumbnailSize)) {
        spanCount++;
      }
      thumbnailSize = (display.getWidth() / spanCount);
      // Items never change size, because each cell uses the fixed square size computed above.
      recyclerView.setHasFixedSize(true);
      switch (layoutMode) {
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
      adapter = new GridAdapter(this);
      if (layoutMode == 1) {
        // Spacing is added only in grid mode; the list layout gets no decoration.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this));
      }
      recyclerView.setAdapter(adapter);
    }
    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    // Runs whether or not the recycler view was found.
    AdLoader.loadAd(this, adLayout);
  }
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the registration in onCreate; skipping it would leak the receiver.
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
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      // An empty grantResults array, as when the request is interrupted, leaves the wallpaper
      // unapplied.
      case 2: {
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          applyWallpaper(pendingPosition);
        }
        break;
      }
      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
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
    // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout; without the
    // recycler the grid setup is skipped.
    setContentView(R.layout.photo_index_main);
  }
  private Uri createSaveUri(int index, boolean isWallpaper) {
    Uri saveFileUri = null;
    File targetFile = null;
    String assetPath = getAssetPath(index);
    if (assetPath != "") {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null) {
        String assetFileName = assetUri.getLastPathSegment();
        // The extension is taken from the last dot, so "a.b.png" gives ".png".
        String targetBaseName = null;
        // A name with no '.' gets ".jpg". This runs before the null check on the next lines.
        String targetExtension = assetFileName.contains(".") ? assetFileName.substring(assetFileName.lastIndexOf(".")) : ".jpg";
        if (isWallpaper) {
          if (assetFileName != null && !"".equals(assetFileName)) {
            targetExtension = assetFileName.contains(".") ? assetFileName.substring(assetFileName.lastIndexOf(".")) : ".jpg";
            // For wallpaper the stored name is always "wallpaper" plus the asset's extension, e.g.
            // "rose.png" becomes "wallpaper.png".
            targetBaseName = "wallpaper";
          } else {
            targetBaseName = "wallpaper";
            targetExtension = ".jpg";
          }
        } else {
          if (assetFileName != null && !"".equals(assetFileName)) {
            targetBaseName = assetFileName;
          } else {
            targetBaseName = "image";
            targetExtension = ".jpg";
          }
        }
        File publicDirectory = null;
        // Both branches point at the same subfolder of Pictures; older releases lack the
        // public-directory call, so the path is built by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          publicDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Eyeshadow Ideas");
        } else {
          publicDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Eyeshadow Ideas");
        }
        if (!publicDirectory.exists()) {
          // The result of mkdirs is ignored. If it fails, the copy below throws an IOException,
          // and no Uri is returned.
          publicDirectory.mkdirs();
        }
        String targetFileUriString = null;
        String publicDirectoryPath = publicDirectory.getAbsolutePath();
        if (publicDirectoryPath != null) {
          targetFileUriString = buildUniqueFileUri(publicDirectoryPath, targetBaseName, targetExtension);
        }
        if (targetFileUriString != null) {
          saveFileUri = Uri.parse(targetFileUriString);
          if (saveFileUri != null) {
            targetFile = new File(saveFileUri.getPath());
          }
        }
        if (targetFile != null) {
          try {
            AssetManager assetManager = getResources().getAssets();
            AssetFileDescriptor assetFileDescriptor = assetManager.openFd(assetPath);
            copyAssetToFile(assetFileDescriptor, targetFile);
            // Sent only after a successful copy, so the media scanner indexes the new file and
            // gallery apps can see it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveFileUri);
            this.sendBroadcast(intent);
          } catch (IOException e) {
            e.printStackTrace();
            return null;
          }
        }
      }
    }
    return saveFileUri;
  }
  /**
   * Grid positions come from the Gallery80533_photo_index_files array but index
   * Gallery80533_photo_files here, so both arrays must keep the same order and length. A blank
   * entry yields an empty string; an index past the end throws.
   */
  private String getAssetPath(int index) {
    Resources resources = getResources();
    String[] photoFiles = resources.getStringArray(R.array.Gallery80533_photo_files);
    String asset = !"".equals(photoFiles[index]) ? "Gallery80533/gallery_568232_182190_80533/" + photoFiles[index] : "";
    return asset;
  }
  // Appends a counter to the base name until no file of that name exists in the directory.
  private static String buildUniqueFileUri(String parent, String baseName, String extension) {
    String targetFileName = baseName + extension;
    int counter = 0;
    File targetFile = new File(parent, targetFileName);
    // Counter starts at 0 and is pre-incremented, so if wallpaper.jpg exists the next names tried
    // are wallpaper1.jpg, wallpaper2.jpg and so on.
    while (targetFile.exists()) {
      targetFileName = baseName + ++counter + extension;
      targetFile = new File(parent, targetFileName);
    }
    return "file://" + parent + File.separator + targetFileName;
  }
  /**
   * Streams the asset in 8 KB chunks. Errors are printed and rethrown so createSaveUri can return
   * null; closing the buffered output flushes it, so a failure at close is rethrown as well.
   */
  private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      byte[] buffer = new byte[8192];
      inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
      int read = 0;
      while ((read = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, read);
      }
    } catch (IOException io) {
      io.printStackTrace();
      throw io;
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException io) {
        io.printStackTrace();
        throw io;
      }
    }
  }
  /**
   * With SDK at least GINGERBREAD, or when the helper prefers a chooser, the asset is saved to
   * storage and handed to a "set as" chooser; otherwise the asset stream is written straight to
   * WallpaperManager.
   */
  private void applyWallpaper(int index) {
    if (wallpaperAllowed) {
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.prefersChooser()) {
        if (wallpaperAllowed) {
          String assetPath = getAssetPath(index);
          if (assetPath != "") {
            Uri saveFileUri = createSaveUri(index, wallpaperAllowed);
            // createSaveUri returns null when the copy fails.
            if (saveFileUri == null) {
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              return;
            }
            File targetFile = new File(saveFileUri.getPath());
            String targetFileName = targetFile.getAbsolutePath();
            ContentResolver resolver = this.getContentResolver();
            String[] columns = new String[] { ImageColumns._ID };
            String selectionClause = ImageColumns.DATA + "=? ";
            String[] selectionArgs = new String[] { targetFileName };
            Cursor imageFileCursor = resolver.query(Media.EXTERNAL_CONTENT_URI, columns, selectionClause, selectionArgs, null);
            Uri photoUri = null;
            if (imageFileCursor != null && imageFileCursor.moveToFirst()) {
              int imageId = imageFileCursor.getInt(imageFileCursor.getColumnIndex(BaseColumns._ID));
              photoUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
            } else if (targetFile.exists()) {
              ContentValues cv = new ContentValues();
              cv.put(ImageColumns.DATA, targetFileName);
              photoUri = resolver.insert(Media.EXTERNAL_CONTENT_URI, cv);
            }
            // Closed on both branches, whether or not a row was found.
            if (imageFileCursor != null) {
              imageFileCursor.close();
            }
            // If no row was found or inserted, nothing further happens and no toast is shown.
            if (photoUri != null) {
              Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
              intent.setDataAndType(photoUri, "image/*");
              // The type is given both as the intent's data type and as a "mimeType" extra.
              intent.putExtra("mimeType", "image/*");
              Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
              chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              try {
                startActivity(chooserIntent);
              } catch (ActivityNotFoundException ex) {
                if (WallpaperHelper.hasWallpaperFallback()) {
                  WallpaperHelper.openWallpaperFallback(this);
                } else {
                  try {
                    if (assetPath != "") {
                      try {
                        // Set before setStream so the wallpaper-changed broadcast this write
                        // triggers shows the success toast.
                        wallpaperPending = true;
                        AssetManager assetManager = getResources().getAssets();
                        InputStream imageStream = assetManager.open(assetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                          manager.setStream(imageStream);
                        } finally {
                          imageStream.close();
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
      } else {
        // Direct path: the asset stream goes to WallpaperManager without a copy to storage.
        String assetPath = getAssetPath(index);
        if (assetPath != "") {
          try {
            wallpaperPending = true;
            AssetManager assetManager = getResources().getAssets();
            InputStream imageStream = assetManager.open(assetPath);
            WallpaperManager manager = WallpaperManager.getInstance(this);
            try {
              manager.setStream(imageStream);
            } finally {
              imageStream.close();
            }
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }
  /**
   * One item per entry of Gallery80533_photo_index_files; bound views get thumbnails from the
   * shared BitmapCache.
   */
  public final class GridAdapter extends RecyclerView.Adapter  {
    private Context context;
    private final LayoutInflater inflater;
    private BitmapCache bitmapCache = null;
    int photoFilesArrayId = R.array.Gallery80533_photo_index_files;
    /**
     * Field initializers run before the constructor body and use the enclosing activity's
     * resources.
     */
    Resources resources = getResources();
    String[] photoFiles = resources.getStringArray(photoFilesArrayId);
    public GridAdapter(Context context) {
      this.context = context;
      inflater = LayoutInflater.from(context);
      bitmapCache = BitmapCache.getInstance(context);
    }
    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder holderItem = (ThumbnailHolder) holder;
      if (holderItem != null) {
        if (holderItem.thumbnail != null) {
          String asset = "Gallery80533/gallery_568232_182190_80533/" + photoFiles[position];
          ImageLoadTask task = new ImageLoadTask(holderItem.thumbnail, asset);
          holderItem.thumbnail.setTag(asset);
          BitmapDrawable drawable = bitmapCache.getBitmap(asset, task);
          if (drawable != null) {
            holderItem.thumbnail.setImageDrawable(drawable);
            holderItem.thumbnail.setTag(null);
          }
        }
      }
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated against the parent without attaching, as RecyclerView adds the view itself.
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailHolder(itemView);
    }
    /**
     * A tap opens the detail screen for the position; a long press builds the wallpaper/share
     * menu.
     */
    public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      public ThumbnailHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        if (wallpaperAllowed || shareAllowed) {
          // The context menu is attached only when at least one of its actions is allowed.
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Uses the square size from onCreate, so each thumbnail fills one grid column.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }
      @Override
      public final void onClick(View v) {
        // The detail class is loaded by name; the position travels as the "index_position" extra,
        // and a missing class leaves the tap with no effect.
        int position = getAdapterPosition();
        Class clazz = null;
        Intent intent = null;
        try {
          clazz = Class.forName("brasano.eyeshadow.ideas.app.Gallery80533_Content");
          intent = new Intent(Gallery80533.this, clazz);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra("index_position", position);
          ActivityLauncher.launch(Gallery80533.this, intent);
        } catch (ClassNotFoundException e) {
        }
      }
      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The position becomes the item id and the group ids 1 and 3 pick the action;
        // onContextItemSelected reads both back.
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperAllowed) {
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareAllowed) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }
  /**
   * Receives every wallpaper change while the activity exists, but toasts only while
   * wallpaperPending is set, then clears the flag so each direct write gives at most one toast.
   */
  private final class WallpaperReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
}
