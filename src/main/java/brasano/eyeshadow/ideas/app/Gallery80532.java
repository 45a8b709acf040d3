/*
 * Shows a grid of photo thumbnails stored as app assets and lets the user open a photo, share it,
 * or set it as wallpaper. onCreate sizes square thumbnails from the display, builds a grid
 * RecyclerView backed by PhotoAdapter, and registers a wallpaper-change receiver that onDestroy
 * unregisters. A tap starts the content activity with the tapped position. A long press builds a
 * context menu whose item id is that position and whose group picks wallpaper (1) or share (3).
 * For wallpaper, the code checks the storage permission, copies the asset into public Pictures
 * through exportPhoto and copyAsset, finds or adds a MediaStore entry, and opens a "Set as"
 * chooser, with WallpaperManager.setStream as the last resort.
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

public class Gallery80532 extends AndromoActivity {

    /**
     * Reacts to ACTION_WALLPAPER_CHANGED. It toasts only while wallpaperSetPending is true, which
     * happens only after this activity called setStream. Clearing the flag means a later wallpaper
     * change made elsewhere shows no message.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (Gallery80532.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery80532.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Shared by all instances; isParentReachable is its only use here.
     */
    private static ActivityHelper activityHelper;
    static {
        Gallery80532.activityHelper = new ActivityHelper();
    }

    /**
     * Adapter position chosen in the context menu. It is kept so onRequestPermissionsResult can
     * still act on it after the permission dialog returns.
     */
    private int pendingItemId;
    /**
     * Always set to 2 before the rationale dialog reads it, matching the request code handled in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * -1 means not yet chosen; onCreate then loads it from PreferenceHelper.
     */
    int selectedIndex;
    private int lastIndex;
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    /**
     * Set true just before each setStream call and reset if that call fails; the receiver reads
     * and clears it.
     */
    private boolean wallpaperSetPending;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Side of each square thumbnail in pixels. onCreate computes it before the adapter exists, and
     * each PhotoViewHolder reads it.
     */
    private int thumbnailSize;
    private int columnCount;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 0 selects a vertical list and 1 a grid; any other value falls back to the list. The
     * constructor fixes it at 1.
     */
    private int layoutType;
    PhotoAdapter adapter;

    /**
     * Wallpaper actions depend on FeatureFlags, while sharing is always on; both decide which
     * context-menu entries appear.
     */
    public Gallery80532() {
        this.selectedIndex = -1;
        this.lastIndex = -1;
        this.wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
        this.shareEnabled = true;
        this.wallpaperSetPending = false;
        this.wallpaperReceiver = new WallpaperChangeReceiver();
        this.thumbnailSize = 0;
        this.columnCount = 0;
        this.layoutType = 1;
    }

    private Uri exportPhoto(final int index, final boolean isWallpaper) {
        Uri uri = null;
        final String photoPath = getPhotoPath(index);
        if (photoPath != "" && (uri = Uri.parse(photoPath)) != null) {
            String fileName = uri.getLastPathSegment();
            // A segment with no dot gets ".jpg". Throws NullPointerException when fileName is
            // null; the null and empty checks below come too late to guard this line.
            String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
            if (isWallpaper) {
                if (fileName != null && !"".equals(fileName)) {
                    extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
                    fileName = "wallpaper";
                }
                else {
                    fileName = "wallpaper";
                    extension = ".jpg";
                }
            }
            else if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                extension = ".jpg";
            }
            File pictureDir;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // From API 8 the public Pictures directory is resolved by Environment; older
                // versions build the same path by hand from the storage root.
                pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Eyeshadow Ideas");
            }
            else {
                pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Eyeshadow Ideas");
            }
            if (!pictureDir.exists()) {
                pictureDir.mkdirs();
            }
            String targetPath;
            if ((targetPath = pictureDir.getAbsolutePath()) != null) {
                targetPath = uniqueFilePath(targetPath, fileName, extension);
            }
            if (targetPath != null) {
                uri = Uri.parse(targetPath);
            }
            else {
                uri = null;
            }
            File targetFile = null;
            if (uri != null) {
                targetFile = new File(uri.getPath());
            }
            if (targetFile != null) {
                try {
                    // openFd works only for assets stored uncompressed in the APK; otherwise it
                    // throws an IOException subtype, which the catch turns into a null result.
                    copyAsset(this.getResources().getAssets().openFd(photoPath), targetFile);
                    // The scan adds the new file to MediaStore. setAsWallpaper then looks the file
                    // up there by its path.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    return uri;
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        }
        return uri;
    }

    /**
     * Maps a grid position to an asset path under the gallery folder; a blank array entry yields
     * "". The position comes from the adapter, which reads Gallery80532_photo_index_files, so both
     * arrays are indexed in step. An index past the end throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(final int index) {
        final String[] photoFiles = this.getResources().getStringArray(R.array.Gallery80532_photo_files);
        String photoPath;
        if (!"".equals(photoFiles[index])) {
            photoPath = "Gallery80532/gallery_568232_182190_80532/" + photoFiles[index];
        }
        else {
            photoPath = "";
        }
        return photoPath;
    }

    private static String uniqueFilePath(String folder, String name, String extension) {
        String fileName = name + extension;
        File file = new File(folder, fileName);
        int counter = 0;
        while (file.exists()) {
            fileName = name + ++counter + extension;
            file = new File(folder, fileName);
        }
        return "file://" + folder + File.separator + fileName;
    }

    /**
     * Streams the asset into file in 8 KB chunks until read returns -1. Errors are printed and
     * rethrown, so the caller decides the outcome.
     */
    private static void copyAsset(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            final byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                final int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    // Closing the buffered output flushes its last partial chunk to disk; without
                    // this the copied file could be cut short.
                    bufferedOutputStream.close();
                }
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }

    /**
     * Sets the photo at index as wallpaper. On API 9+, or when WallpaperHelper prefers a chooser,
     * it exports the file, resolves a MediaStore content Uri, and offers an ACTION_ATTACH_DATA
     * chooser. That branch returns on every path, so the code after it runs only on older devices
     * without that preference, and there it calls WallpaperManager.setStream directly.
     */
    private void setAsWallpaper(final int index) {
        if (!this.wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
            if (!this.wallpaperEnabled) {
                return;
            }
            final String photoPath = this.getPhotoPath(index);
            if (photoPath == "") {
                return;
            }
            // wallpaperEnabled is true here because of the guard above, so the export is always
            // named "wallpaper".
            final Uri exportUri = this.exportPhoto(index, this.wallpaperEnabled);
            // exportPhoto returns null when the copy fails.
            if (exportUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            final File file = new File(exportUri.getPath());
            final String absolutePath = file.getAbsolutePath();
            Uri uri = null;
            // Finds an existing MediaStore row whose DATA column equals the exported file's
            // absolute path, so the same file is not added twice.
            final Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absolutePath }, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Builds the row's content Uri from its _ID; for example, _ID 42 gives
                // EXTERNAL_CONTENT_URI/42.
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
            }
            else if (file.exists()) {
                // With no matching row but the file on disk, a new row holding only the DATA path
                // is inserted, and the returned Uri is used.
                final ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            if (cursor != null) {
                cursor.close();
            }
            // Without a content Uri there is nothing to hand the chooser, so the method ends with
            // no message.
            if (uri == null) {
                return;
            }
            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chooser target start in its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                this.startActivity(chooser);
                return;
            }
            catch (ActivityNotFoundException ex) {
                // When no app handles ATTACH_DATA, WallpaperHelper's fallback is tried first.
                // setStream on the raw asset is used only when that fallback is not available.
                if (WallpaperHelper.hasWallpaperFallback()) {
                    WallpaperHelper.openWallpaperFallback(this);
                    return;
                }
                try {
                    if (photoPath != "") {
                        try {
                            // The flag is raised before setStream so the wallpaper-changed
                            // broadcast that follows finds it set; an IOException lowers it again
                            // and shows a failure toast.
                            this.wallpaperSetPending = true;
                            final InputStream inputStream = this.getResources().getAssets().open(photoPath);
                            try {
                                WallpaperManager.getInstance(this).setStream(inputStream);
                            }
                            finally {
                                inputStream.close();
                            }
                        }
                        catch (IOException ex2) {
                            this.wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                    return;
                }
                catch (NullPointerException ex3) {
                    return;
                }
            }
        }
        // Reached only when the condition above was false; the asset stream goes straight to
        // WallpaperManager with no copy to external storage.
        if (this.wallpaperEnabled) {
            final String photoPath = this.getPhotoPath(index);
            if (photoPath == "") {
                return;
            }
            try {
                this.wallpaperSetPending = true;
                final InputStream inputStream = this.getResources().getAssets().open(photoPath);
                try {
                    WallpaperManager.getInstance(this).setStream(inputStream);
                }
                finally {
                    inputStream.close();
                }
            }
            catch (IOException ex4) {
                this.wallpaperSetPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The menu item id is the adapter position and the group id picks the action: 1 for wallpaper,
     * 3 for share. Ids of -1 and unknown groups go to the superclass.
     */
    public boolean onContextItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        if (itemId != -1) {
            switch (menuItem.getGroupId()) {
                case 1: {
                    if (this.wallpaperEnabled) {
                        // Kept so the same position can be used once the asynchronous permission
                        // result arrives.
                        this.pendingItemId = itemId;
                        this.permissionRequestCode = 2;
                        // Writing the exported copy to public Pictures needs
                        // WRITE_EXTERNAL_STORAGE. When it is already granted, the wallpaper is set
                        // at once; otherwise a rationale dialog or a direct request comes first,
                        // and onRequestPermissionsResult finishes the job.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String message = this.getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialog, final int which) {
                                        switch (which) {
                                            default: {
                                                break;
                                            }
                                            // Only confirming the rationale dialog triggers the
                                            // permission request; the negative button does
                                            // nothing.
                                            case DialogInterface.BUTTON_POSITIVE: {
                                                ActivityCompat.requestPermissions(Gallery80532.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery80532.this.permissionRequestCode);
                                            }
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                            }
                            else {
                                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            }
                        }
                        else {
                            this.setAsWallpaper(this.pendingItemId);
                        }
                    }
                }
                // onCreateContextMenu never adds group 2 here. Case 1 has no break and falls into
                // this case, so a wallpaper selection is consumed with true.
                case 2: {
                    return true;
                }
                case 3: {
                    Intent chooser = null;
                    if (this.shareEnabled) {
                        if (this.shareEnabled) {
                            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            final String photoPath = this.getPhotoPath(itemId);
                            if (photoPath != "") {
                                // The share Uri points at the app's FileAssetProvider authority
                                // with the asset path appended, so receivers read the photo
                                // straight from the assets without a copy.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.eyeshadow.ideas.app.provider.FileAssetProvider/" + photoPath));
                                chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                            }
                        }
                    }
                    // An empty asset path leaves chooser null; the event is still reported as
                    // handled.
                    if (chooser != null) {
                        this.startActivity(chooser);
                    }
                    return true;
                }
                default:
                    break;
            }
        }
        return super.onContextItemSelected(menuItem);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        // Whether the parent is reachable is decided by the shared ActivityHelper with the
        // "material" argument.
        return Gallery80532.activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks or the unregister throws.
        this.registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        if (this.selectedIndex == -1) {
            this.selectedIndex = PreferenceHelper.getGalleryIndex(this);
        }
        this.setToolbarTitle(R.string.Gallery80532_activity_title);
        if ((this.recyclerView = this.findViewById(R.id.recycler)) != null) {
            final Display defaultDisplay = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Takes a third of the shorter side, rounds the column count up, then shrinks
            // thumbnails to fill the width exactly. At 1080×1920 this gives min(360, 640) = 360
            // and 3 columns at 360 px. At 1920×1080 it gives 360, then 1920/360 = 5 < 5.33, so 6
            // columns at 320 px.
            this.thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.columnCount = defaultDisplay.getWidth() / this.thumbnailSize;
            if (this.columnCount < defaultDisplay.getWidth() / (double)this.thumbnailSize) {
                ++this.columnCount;
            }
            this.thumbnailSize = defaultDisplay.getWidth() / this.columnCount;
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
            // The adapter is created only after thumbnailSize is final, because each new view
            // holder sizes its thumbnail from it.
            this.adapter = new PhotoAdapter(this);
            if (this.layoutType == 1) {
                // Spacing is added only for the grid layout.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // The ad is loaded even when the layout has no recycler view.
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Request code 2 is used by both request paths in onContextItemSelected. A grant resumes with
     * the stored pendingItemId; other codes go to the superclass.
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // When the permission is denied, nothing happens and no message is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(this.pendingItemId);
                    return;
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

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

    protected void setContentView() {
        // onCreate looks for R.id.recycler and R.id.contentAdLayout in this layout.
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds each entry of Gallery80532_photo_index_files to a square thumbnail. The instance
     * initializer runs before the constructor body, so photoFiles is filled before getItemCount
     * can be called.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter
    {
        /**
         * Assigned in the constructor from BitmapCache.getInstance; every bind looks thumbnails up
         * through it.
         */
        private BitmapCache imageLoader;
        int photoArrayId;
        Resources resources;
        String[] photoFiles;
        private Context context;
        private final LayoutInflater inflater;

        {
            this.imageLoader = null;
            this.photoArrayId = R.array.Gallery80532_photo_index_files;
            this.resources = Gallery80532.this.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoArrayId);
        }

        public PhotoAdapter(final Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = BitmapCache.getInstance(context);
        }

        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * Tags the thumbnail with its asset path, then asks the cache, handing it an ImageLoadTask
         * for this view and path. A drawable returned at once is shown and the tag is cleared. On
         * a null result the tag stays set, and a recycled view's tag is overwritten by each new
         * bind.
         */
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder)viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                final String assetPath = "Gallery80532/gallery_568232_182190_80532/" + this.photoFiles[position];
                final ImageLoadTask imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, assetPath);
                photoViewHolder.thumbnail.setTag(assetPath);
                final BitmapDrawable drawable = this.imageLoader.getBitmap(assetPath, imageLoadTask);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            // viewType is ignored; every row uses index_grid_entry.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false));
        }

        /**
         * Sends taps to the content activity and builds the long-press menu. Both use
         * getAdapterPosition, which is -1 when the holder is not bound to a position.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail;

            {
                this.thumbnail = null;
            }

            public PhotoViewHolder(final View view) {
                super(view);
                view.setOnClickListener(this);
                // The context menu is attached only when at least one of its two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                if ((this.thumbnail = this.itemView.findViewById(R.id.thumbnail)) != null) {
                    // Makes every thumbnail a square thumbnailSize pixels wide, as computed in
                    // onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(final View view) {
                // The tapped position is passed as "index_position". If the content class cannot
                // be found by name, the tap does nothing.
                final int adapterPosition = this.getAdapterPosition();
                try {
                    final Class<?> contentActivityClass = Class.forName("brasano.eyeshadow.ideas.app.Gallery80532_Content");
                    final Intent intent = new Intent(Gallery80532.this, contentActivityClass);
                    // CLEAR_TOP reuses an existing content activity instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", adapterPosition);
                    ActivityLauncher.launch(Gallery80532.this, intent);
                }
                catch (ClassNotFoundException ex) {}
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
                // Each entry uses the adapter position as its item id, which onContextItemSelected
                // passes on to getPhotoPath or pendingItemId.
                final int adapterPosition = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
