/*
 * Shows the photos bundled as app assets in a grid of square thumbnails, opens a detail screen
 * when one is tapped, and offers a long-press menu to set a photo as wallpaper or share it.
 * onCreate sizes the thumbnails and columns from the display, and the view holders read those
 * sizes when they are created. On newer platform levels, setting a wallpaper copies the asset into
 * the public Pictures folder, finds or inserts its MediaStore row and opens an ATTACH_DATA
 * chooser; otherwise the asset is written directly through WallpaperManager. The wallpaperPending
 * flag is set before a direct write and cleared by the wallpaper-changed receiver, which lives
 * from onCreate to onDestroy. Writing to external storage needs a runtime permission, so the
 * chosen item is held in pendingItemId until the permission result arrives.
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
import java.io.OutputStream;

public class Gallery80530 extends AndromoActivity {

    /**
     * Built in onCreate from layoutType: a GridLayoutManager with columnCount columns for 1, and a
     * LinearLayoutManager for any other value.
     */
    protected RecyclerView.LayoutManager layoutManager;

    /** Activity helper assists with in-app navigation */
    private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();

    /**
     * Set to 2 before a wallpaper permission request and read later by the rationale dialog's
     * click handler; onRequestPermissionsResult acts only on code 2.
     */
    int permissionRequestCode;

    /**
     * Menu item id of the photo awaiting wallpaper permission; the id equals the adapter position,
     * so it can be passed straight to applyAsWallpaper.
     */
    private int pendingItemId;

    /** Index of the gallery, loaded in onCreate if unset */
    int galleryId = -1;

	private int savedIndex = -1;

	/** Should we permit user to set wallpaper? */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

	/** Should we permit user to share photo? */
	private boolean shareEnabled = true;

    /** Is a wallpaper change started here still awaiting confirmation? */
    private boolean wallpaperPending = false;

    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so the field must
     * not be replaced between those calls.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /** Width/height of thumbnail view */
    private int thumbSize = 0;

    /** Number of columns in grid */
    private int columnCount = 0;

    /** Type of layout to draw thumbnails in, 0 for list or 1 for grid */
    private int layoutType = 1;

    /**
     * Null when the layout has no recycler view; onCreate then skips all grid setup, and adapter
     * stays null.
     */
    protected RecyclerView recyclerView;

    ThumbnailAdapter adapter;

    /**
     * Makes a copy of the selected photo in the external storage's Pictures directory
     *
     * @param index index of photo to copy
     * @param isWallpaper specifies whether the copied file is going to be used as a wallpaper
     * @return Uri referencing the copied file on external storage
     */
    private Uri copyToPictures(int index, boolean isWallpaper) {
        // Assigned only when the destination Uri parses; the copy below runs only in that case.
        File filePath = null;
        String photoFile = getAssetPath(index);
        // An empty entry in the photo array means there is no photo at this index, and every
        // caller treats a null result as failure.
        if (photoFile == "") {
            return null;
        }
        Uri photoUri = Uri.parse(photoFile);

        if (photoUri == null) {
            return null;
        }

        String photoTitle = photoUri.getLastPathSegment();
        // The extension includes the leading dot, as uniqueFilePath expects, for example ".jpg";
        // a name without a dot gets ".jpg".
        String fileExt = photoTitle.contains(".") ? photoTitle.substring(photoTitle.lastIndexOf(".")) : ".jpg";

        // A wallpaper copy is renamed but keeps its extension, so an asset named look.png is saved
        // as wallpaper.png, or as wallpaper1.png when that file already exists.
        if(isWallpaper) {
            if (photoTitle != null && !"".equals(photoTitle)) {
                fileExt = photoTitle.contains(".") ? photoTitle.substring(photoTitle.lastIndexOf(".")) : ".jpg";
                photoTitle = "wallpaper";
            } else {
                photoTitle = "wallpaper";
                fileExt = ".jpg";
            }
        } else if (photoTitle == null || "".equals(photoTitle)) {
            photoTitle = "image";
            fileExt = ".jpg";
        }

        File photoDir = null;
        // From API 8 the platform gives the public Pictures directory directly; older devices
        // build the same path under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                File.separator+"Eyeshadow Ideas");
        } else {
            photoDir = new File(Environment.getExternalStorageDirectory()
                + File.separator+"Pictures"+File.separator+"Eyeshadow Ideas");
        }

        if (!photoDir.exists()) {
            // The result of mkdirs is not checked; if it fails, the copy fails later.
            photoDir.mkdirs();
        }

        String destPath = photoDir.getAbsolutePath();

        if (destPath != null) {
            // Get the destination path for the copied file
            destPath = uniqueFilePath(destPath, photoTitle, fileExt);
        }
        if (destPath == null) {
            return null;
        }

        Uri storageUri = Uri.parse(destPath);
        if (storageUri != null) {
            filePath = new File(storageUri.getPath());
        }

        if (filePath != null) {
            AssetFileDescriptor photo;
            try {
                // openFd throws an IOException for assets that are stored compressed in the
                // package, so such a photo ends in the catch below and returns null.
                photo = getResources().getAssets().openFd(photoFile);
                copyAsset(photo, filePath);

                // Make sure the Pictures directory is updated, so these
                // files show up in other apps immediately
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, storageUri);
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                // A failed copy returns no Uri, so a missing or incomplete file is never offered.
                e.printStackTrace();
                return null;
            }
        }
        return storageUri;
    }

    /**
     * Gets the path of a photo for the given index
     *
     * @param index the index of the photo in resources array
     * @return the path of the corresponding photo
     */
    private String getAssetPath(int index) {
        // Folder prefix inside assets; onBindViewHolder builds the same prefix, so both must
        // change together.
        String photoPath = "Gallery80530/gallery_568232_182190_80530/";

        // Full-size names come from photo_files while thumbnails come from photo_index_files, so
        // both arrays must keep the same order and length for an adapter position to name the same
        // photo in each.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery80530_photo_files);
        if ("".equals(photoFiles[index])) {
            return "";
        }
        photoPath += photoFiles[index];
        return photoPath;
    }

    /**
     * Find a non-conflicting filename for the given file.  If a file already exists
     * with the given name, appends an incrementing number until it finds a filename
     * that has not been used.
     *
     * @param folder The directory path containing the file
     * @param name The current filename
     * @param extension The file extension, starting with '.'
     * @return the unique URI of the file
     */
    private static String uniqueFilePath(String folder, String name, String extension) {
        String fullname = name + extension;
        File file = new File(folder, fullname);

        // Example: with name wallpaper and extension .jpg, an existing wallpaper.jpg leads to
        // wallpaper1.jpg, then wallpaper2.jpg, until a free name is found.
        int counter = 0;
        while (file.exists()) {
            fullname = name + (++counter) + extension;
            file = new File(folder, fullname);
        }

        return "file://" + folder + File.separator + fullname;
    }

    /**
     * Copy to and from a given file
     *
     * @param photo the assetFileDescriptor to copy from
     * @param outputFile the File to copy to
     * @throws IOException if reading, writing or closing fails
     */
    private static void copyAsset(AssetFileDescriptor photo, File outputFile) throws IOException {
       InputStream is = null;
       OutputStream os = null;
       try {
           // Copies in 8 KB chunks, so a large photo never needs to be held in memory at once.
           byte[] buf = new byte[8192];

           is = new BufferedInputStream(photo.createInputStream());
           os = new BufferedOutputStream(new FileOutputStream(outputFile));

           int len;
           // read returns -1 at end of stream; only len bytes are written because the last read
           // can fill only part of the buffer.
           while ((len = is.read(buf)) != -1) {
               os.write(buf, 0, len);
           }
       } catch (IOException e) {
           e.printStackTrace();
           // Rethrown after logging so copyToPictures returns null instead of offering a partial
           // file.
           throw e;
       } finally {
           // Closing the buffered output flushes its remaining bytes, so a failure here also means
           // the file may be incomplete, and it is rethrown.
           try {
               if (is != null)
                   is.close();
               if (os != null)
                   os.close();
           } catch (IOException e) {
               e.printStackTrace();
               throw e;
           }
       }
   }

    /**
     * Applies the selected photo as the user's wallpaper
     *
     * @param index index of photo to set as wallpaper
     */
    private void applyAsWallpaper(int index) {
        // The wallpaper menu item is not added when wallpaper is disabled; this check also covers
        // calls that arrive after a permission grant.
        if(!wallpaperEnabled) {
            return;
        }

        Uri contentUri = null;
        Uri storageUri = null;

        // API 9 and later, or a helper preference, use the chooser path; older platforms take the
        // direct WallpaperManager branch below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
            String imagePath = getAssetPath(index);
            if (imagePath == "") {
                return;
            }

            // wallpaperEnabled is true at this point, so the copy is always named as a wallpaper
            // file.
            storageUri = copyToPictures(index, wallpaperEnabled);
            if (storageUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File newFile = new File(storageUri.getPath());
            String filePath = newFile.getAbsolutePath();
            // Looks up the MediaStore row whose DATA column equals the copied file's absolute
            // path, giving a content Uri that other apps can open.
            String[] projection = new String[] {MediaStore.Images.Media._ID};

            String selection = MediaStore.Images.Media.DATA + "=? ";

            String [] selArgs = {filePath};
            Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int id = cursor.getInt(idIndex);

                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                contentUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
            } else if (newFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                ContentResolver cr = getContentResolver();
                contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null) {
                cursor.close();
            }

            // When neither the query nor the insert yields a Uri, nothing further happens and no
            // message is shown.
            if (contentUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(contentUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                String title = getString(R.string.set_as_chooser_title);

                Intent chooser = Intent.createChooser(intent, title);
                // Needed for the chooser to start as a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException ex) {
                    // If no apps can handle the intent, set the wallpaper directly
                    if(WallpaperHelper.hasWallpaperFallback()) {
                        WallpaperHelper.openWallpaperFallback(this);
                    } else {
                        WallpaperManager wallpaperManager;
                        InputStream fis;

                        try {
                            if (imagePath != "") {
                                try {
                                    // Set before setStream so the receiver, which runs when the
                                    // change broadcast arrives, sees the flag and shows the
                                    // success toast.
                                    wallpaperPending = true;
                                    fis = getResources().getAssets().open(imagePath);
                                    wallpaperManager = WallpaperManager.getInstance(this);
                                    try {
                                        wallpaperManager.setStream(fis);
                                    } finally {
                                        fis.close();
                                    }
                                } catch (IOException e) {
                                    // Cleared on failure so that a later wallpaper change made
                                    // elsewhere shows no success toast.
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e) {
                        }
                    }
                }
            }
        } else {
            // Older platforms stream the asset straight to WallpaperManager without copying it to
            // Pictures.
            WallpaperManager wallpaperManager;
            InputStream fis;

            try {
                String imagePath = getAssetPath(index);
                if (imagePath != "") {
                    wallpaperPending = true;
                    fis = getResources().getAssets().open(imagePath);
                    wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(fis);
                    } finally {
                        fis.close();
                    }
                }
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets up the thumbnail grid and the content ad
     */
    @Override
     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered at creation so changes made while this screen exists are seen; onDestroy
        // pairs it with unregisterReceiver.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, iFilter);

        // The gallery index is read from preferences only while it still holds the -1 default.
        if (galleryId == -1) {
            galleryId = PreferenceHelper.getGalleryIndex(this);
        }

        setToolbarTitle(R.string.Gallery80530_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if(recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Create a square thumbnail which is equal to one-third the smaller of the two display dimensions
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Calculate the number of images that fit across the screen given this thumbnail size
            columnCount = display.getWidth() / thumbSize;

            // If the column count is a non-integer, round up so that we fill the maximum possible space with thumbnails
            if (columnCount < ((double)display.getWidth() / (double)thumbSize)) {
                // Worked example: a 1000x1920 display gives min(333, 640) = 333, and 1000 / 333 =
                // 3 while 1000.0 / 333 is about 3.003, so the count rises to 4 and the final size
                // is 1000 / 4 = 250. A 1080-wide display gives 360 and exactly 3 columns.
                columnCount++;
            }

            // Now that we know the approximate column count, recalculate the actual thumbSize so that we fill all available space with equal-size thumbnails
            thumbSize = display.getWidth() / columnCount;

            // Items keep the same fixed thumbnail size, so the recycler view can skip measuring
            // for content changes.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // View holders read thumbSize in their constructor, so it has to be computed above
            // before the adapter creates any holder.
            adapter = new ThumbnailAdapter(this);

            if (layoutType == 1) {
                // The spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Ad loading runs even when the recycler view is missing.
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        // The item id is the adapter position set in onCreateContextMenu, and the group id selects
        // the action: 1 for wallpaper, 3 for share.
        int selection = item.getItemId();

        if (selection != -1) {
            handled = true;

            switch (item.getGroupId()) {
            case 1: {
                if(wallpaperEnabled) {
                    // Saved in fields because the permission result arrives later through
                    // onRequestPermissionsResult, after this method has returned.
                    permissionRequestCode = 2;
                    pendingItemId = selection;
                    if (ContextCompat.checkSelfPermission(Gallery80530.this,
                                                          Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The rationale dialog appears when the platform asks for it; only its
                        // positive button requests the permission, and cancel leaves the wallpaper
                        // unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                             String message = getString(R.string.file_save_permission_request);
                             DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                     switch(which) {
                                         case DialogInterface.BUTTON_POSITIVE:
                                             // Request the permission
                                             ActivityCompat.requestPermissions(Gallery80530.this,
                                                                               new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                               permissionRequestCode);
                                             break;
                                         default:
                                             break;
                                     }
                                 }
                             };
                             android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                             builder.setMessage(message)
                                     .setPositiveButton(android.R.string.ok, onClickListener)
                                     .setNegativeButton(android.R.string.cancel, onClickListener)
                                     .create().show();
                        } else {
                            // Request the permission
                            ActivityCompat.requestPermissions(Gallery80530.this,
                                                              new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                              2);
                        }
                    } else {
                        // With permission already granted, the wallpaper is applied at once.
                        applyAsWallpaper(pendingItemId);
                    }
                }
                } break;
            case 2: {
                } break;
            case 3: {
                if (shareEnabled) {
                String shareFile = null;
                if(shareEnabled) {
                    shareFile = getAssetPath(selection);
                    if (shareFile != "") {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // The stream is a content Uri made of the provider authority and the asset
                        // path, so nothing is copied to storage before sharing; the type is always
                        // image/jpeg.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.eyeshadow.ideas.app.provider.FileAssetProvider" + "/" + shareFile));
                        Intent chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        if(chooser != null) {
                            startActivity(chooser);
                        }
                    }
                }
                }
                } break;
                default:
                    handled = false;
                    break;
            }
        }

        // Groups not handled above are passed to the superclass.
        if (!handled) {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // No options of its own; every item goes to the superclass.
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the wallpaper request code is handled; on denial or an empty result nothing
        // happens, and the early return skips the superclass.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    applyAsWallpaper(pendingItemId);

                }
                return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
       super.onPause();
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

    /**
     * RecyclerView adapter for the photo thumbnails, which are listed
     * in the index files array resource.
     */
    public final class ThumbnailAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private BitmapCache imageCache = null;

        // Array resource listing the thumbnail files
        int arrayResId = R.array.Gallery80530_photo_index_files;

        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(arrayResId);

        /**
         * Constructs a new ThumbnailAdapter.
         *
         * @param context the context in which to draw thumbnails
         */
        public ThumbnailAdapter(Context context) {
            this.context = context;

            inflater = LayoutInflater.from(context);

            imageCache = BitmapCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            // The item count is the length of the thumbnail array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailViewHolder holder = (ThumbnailViewHolder)viewHolder;
            String imagePath;

            if (holder == null || holder.thumbnail == null) {
                return;
            }

            // The tag records which path the view is waiting for, and it is cleared when a cached
            // bitmap can be shown at once; a null result leaves the view's current image unchanged
            // here.
            imagePath = "Gallery80530/gallery_568232_182190_80530/" + photoFiles[position];
            ImageLoadTask newTask = new ImageLoadTask(holder.thumbnail, imagePath);
            holder.thumbnail.setTag(imagePath);

            BitmapDrawable cachedBitmap = imageCache.getBitmap(imagePath, newTask);
            if (cachedBitmap != null) {
                holder.thumbnail.setImageDrawable(cachedBitmap);
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Every position uses the same entry layout; the view type argument is ignored.
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailViewHolder(v1);
        }

        public final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View v) {
                super(v);

                v.setOnClickListener(this);
                // The context menu is attached only when at least one of its actions is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);

                // Each thumbnail is a square of the size computed in onCreate.
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
            }

            @Override
            public final void onClick(View v) {
                // The adapter position is passed to the detail screen as index_position.
                int index = getAdapterPosition();
                Intent intent = null;

                try {
                    // Create an intent to launch the detail view
                    intent = new Intent(Gallery80530.this, Class.forName("brasano.eyeshadow.ideas.app.Gallery80530_Content"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Add the image index as data to the intent, so the detail view knows what to launch
                    intent.putExtra("index_position", index);

                    ActivityLauncher.launch(Gallery80530.this, intent);
                } catch (ClassNotFoundException e) {

                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int index = getAdapterPosition();

                // Each item uses the adapter position as its id and group 1 or 3 to match the
                // switch in onContextItemSelected.
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if(shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast appears only for a change started here, but any wallpaper change that
            // arrives while the flag is set clears it.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from an array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isParentReachable() {
        // The helper is static, so every instance of this screen shares it.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        // Supplies the layout that holds the recycler view and the ad container.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
