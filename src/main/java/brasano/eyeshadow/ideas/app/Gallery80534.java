/*
 * Shows the bundled gallery images as square thumbnails in a grid or a list. Tapping a thumbnail
 * opens a detail screen, and a long press offers a context menu to set the image as wallpaper or
 * share it. Choosing wallpaper stores the position in pendingItemId and asks for external storage
 * write permission if needed, then runs applyWallpaper right away or from
 * onRequestPermissionsResult. Wallpaper setting either streams the asset straight to
 * WallpaperManager or copies it to the public Pictures folder and offers an ATTACH_DATA chooser. A
 * receiver registered in onCreate and unregistered in onDestroy shares wallpaperSetPending with
 * applyWallpaper to show a success toast.
 */
package brasano.eyeshadow.ideas.app;

import android.view.LayoutInflater;
import android.view.View;

public class Gallery80534 extends AndromoActivity
{
    /**
     * Created in onCreate only when the layout contains the recycler view, so it stays null
     * otherwise.
     */
    GalleryAdapter adapter;

    /**
     * Evaluated once when the activity is constructed. When false, no wallpaper entries are added
     * to the context menu and applyWallpaper returns at once.
     */
    private boolean canSetWallpaper = !(FeatureFlags.isWallpaperDisabled());

    /**
     * Never changed in the shown code, so the share menu entry and share intent are always
     * available.
     */
    private boolean canShare = true;

    /**
     * Static, so every instance of this activity uses the same helper; isParentReachable reads the
     * style setting through it.
     */
    private static AndromoActivity.ActivityHelper andromoHelper = new AndromoActivity.ActivityHelper();

    /**
     * -1 means not yet loaded; onCreate fills it from PreferenceHelper only while it still holds
     * -1.
     */
    int galleryIndex = -1;

    protected android.support.v7.widget.RecyclerView recyclerView;

    protected android.support.v7.widget.RecyclerView.LayoutManager layoutManager;

    /**
     * Set to permissionRequestWriteExternalStorage before every permission request, because the
     * rationale dialog's click listener reads it later rather than the constant.
     */
    int permissionRequestCode;

    /**
     * Menu item id, which is the adapter position, waiting for the permission result;
     * onRequestPermissionsResult passes it back to applyWallpaper.
     */
    private int pendingItemId;

    private android.net.Uri prepareImageFile(int photoIndex, boolean forWallpaper)
    {
        java.lang.String uriStr = getImagePath(photoIndex);
        // An empty path means the photo array has no entry for this index, so there is nothing to
        // copy.
        if ((uriStr == "") || ((android.net.Uri.parse(uriStr)) == null)) {
            return null;
        }
        java.lang.String extension;
        java.lang.String filename;
        java.lang.String filenameTmp = android.net.Uri.parse(uriStr).getLastPathSegment();
        // The extension keeps its dot, for example "look.png" gives ".png"; a name without a dot
        // gets ".jpg".
        java.lang.String extensionTmp = filenameTmp.contains(".") ? filenameTmp.substring(filenameTmp.lastIndexOf(".")) : ".jpg";
        // Wallpaper copies are always named "wallpaper" but keep the source extension, so
        // "look.png" becomes "wallpaper.png".
        if (forWallpaper) {
            if ((filenameTmp == null) || ("".equals(filenameTmp))) {
                filename = "wallpaper";
                extension = ".jpg";
            } else {
                filename = "wallpaper";
                extension = filenameTmp.contains(".") ? filenameTmp.substring(filenameTmp.lastIndexOf(".")) : ".jpg";
            }
        } else {
            if ((filenameTmp == null) || ("".equals(filenameTmp))) {
                filename = "image";
                extension = ".jpg";
            } else {
                // Here filename already ends in its extension, and uniqueFileUri appends
                // extensionTmp again, so "look.png" is saved as "look.png.png".
                filename = filenameTmp;
                extension = extensionTmp;
            }
        }
        java.io.File external;
        // API 8 and later use the public Pictures directory. Older builds assemble the same
        // Pictures path under the external storage root. Both end in the app's own subfolder.
        if ((android.os.Build.VERSION.SDK_INT) >= android.os.Build.VERSION_CODES.FROYO)
            external = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), ((java.io.File.separator) + "Eyeshadow Ideas"));
        else
            external = new java.io.File((((android.os.Environment.getExternalStorageDirectory()) + (java.io.File.separator)) + "Pictures" + (java.io.File.separator) + "Eyeshadow Ideas"));

        java.lang.String fileUriStr;
        java.io.File newFile;
        android.net.Uri fileUriPref;
        // The mkdirs result is not checked. If the folder still cannot be created, opening the
        // output stream throws an IOException, and no URI is returned.
        if (!(external.exists())) {
            external.mkdirs();
        }
        fileUriStr = external.getAbsolutePath();
        if (fileUriStr != null) {
            fileUriStr = uniqueFileUri(fileUriStr, filename, extension);
        }
        newFile = null;
        fileUriPref = null;
        if (fileUriStr != null) {
            fileUriPref = android.net.Uri.parse(fileUriStr);
            if (fileUriPref != null) {
                newFile = new java.io.File(fileUriPref.getPath());
            }
        }
        if (newFile != null) {
            try {
                // openFd throws an IOException for an asset it cannot open as a descriptor. No
                // media scan is then sent, and no URI is returned.
                android.content.res.AssetFileDescriptor assetFile = getResources().getAssets().openFd(uriStr);
                copyAssetToFile(assetFile, newFile);
                // The scan makes the copy visible to the gallery and MediaStore. The scan runs
                // asynchronously, which is why applyWallpaper also inserts the row itself when its
                // query finds nothing.
                android.content.Intent mediaScanIntent = new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(fileUriPref);
                this.sendBroadcast(mediaScanIntent);
            } catch (java.io.IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return fileUriPref;
    }

    /**
     * Maps a position to an asset path under the gallery folder, using the full-size photo array
     * rather than the thumbnail array the adapter lists. Returns "" for an empty entry. A position
     * outside the array throws ArrayIndexOutOfBoundsException.
     */
    private java.lang.String getImagePath(int photoIndex)
    {
        java.lang.String uriStr = "";
        android.content.res.Resources res = getResources();
        java.lang.String[] files = res.getStringArray(R.array.Gallery80534_photo_files);
        if (!("".equals(files[photoIndex]))) {
            uriStr = ("Gallery80534/gallery_568232_182190_80534/" + (files[photoIndex]));
        }
        return uriStr;
    }

    private static java.lang.String uniqueFileUri(java.lang.String folder, java.lang.String filename, java.lang.String extension)
    {
        java.lang.String newFilename = filename + extension;
        java.io.File file = new java.io.File(folder, newFilename);
        int fileCount = 0;
        while (file.exists()) {
            file = new java.io.File(folder, (newFilename = filename + (++fileCount) + extension));
        } 
        return "file://" + folder + (java.io.File.separator) + newFilename;
    }

    /**
     * Streams the asset into newFile in 8 KB chunks. Both streams are closed in the finally block.
     * Any IOException is printed and then rethrown, so prepareImageFile's catch sees it.
     */
    private static void copyAssetToFile(android.content.res.AssetFileDescriptor assetFd, java.io.File newFile) throws java.io.IOException
    {
        java.io.InputStream assetIn = null;
        java.io.OutputStream out = null;
        try {
            int bytesRead = 0;
            final int BUFFER_SIZE = 1024 * 8;
            byte[] buffer = new byte[BUFFER_SIZE];
            assetIn = new java.io.BufferedInputStream(assetFd.createInputStream());
            out = new java.io.BufferedOutputStream(new java.io.FileOutputStream(newFile));
            // read returns -1 only at end of stream. Shorter reads are written with the exact
            // count returned, so the last chunk is not padded.
            while ((bytesRead = assetIn.read(buffer)) != (-1)) {
                out.write(buffer, 0, bytesRead);
            } 
        } catch (java.io.IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (assetIn != null) {
                    assetIn.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (java.io.IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /** Flag used to indicate whether a wallpaper was just set from this activity
        Set when #applyWallpaper sets the wallpaper directly, cleared when setting fails or the wallpaper change broadcast arrives */
    private boolean wallpaperSetPending = false;

    /**
     * Sets the photo at photoIndex as wallpaper. Below API 9, unless WallpaperHelper prefers a
     * chooser, it writes the asset stream directly. Otherwise it copies the image to external
     * storage, finds or creates its MediaStore row, and lets the user choose an app through
     * ATTACH_DATA. When no app handles that chooser, it uses a WallpaperHelper fallback or writes
     * the stream directly.
     */
    private void applyWallpaper(int photoIndex)
    {
        if (!(canSetWallpaper)) {
            return ;
        }
        // Only this branch sets the wallpaper with no user choice. The else branch always goes
        // through a copied file and an activity chooser.
        if ((android.os.Build.VERSION.SDK_INT) < android.os.Build.VERSION_CODES.GINGERBREAD && !(WallpaperHelper.prefersChooser())) {
            boolean setWallpaperFailed = false;
            java.lang.String uriStr = getImagePath(photoIndex);
            if (uriStr != "") {
                try {
                    // Raised before setStream so that a WALLPAPER_CHANGED broadcast caused by this
                    // call finds the flag set and shows the success toast.
                    wallpaperSetPending = true;
                    android.app.WallpaperManager wallpaperManager = android.app.WallpaperManager.getInstance(this);
                    java.io.InputStream stream = getResources().getAssets().open(uriStr);
                    try {
                        wallpaperManager.setStream(stream);
                    } finally {
                        stream.close();
                    }
                } catch (java.io.IOException ex) {
                    // An IOException from opening the asset or from setStream clears the flag, so
                    // a later unrelated wallpaper change shows no success toast.
                    setWallpaperFailed = true;
                    wallpaperSetPending = false;
                }
            }
            if (setWallpaperFailed) {
                android.widget.Toast.makeText(this, R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
            }
        } else
            if (canSetWallpaper) {
                android.content.Intent attachToWallpaperIntent;
                java.lang.String uriStr = getImagePath(photoIndex);
                boolean setWallpaperFailed = uriStr == "";
                if (!(setWallpaperFailed)) {
                    // canSetWallpaper is known to be true here, so the copy is always named
                    // "wallpaper".
                    android.net.Uri newFileUri = prepareImageFile(photoIndex, canSetWallpaper);
                    if (newFileUri == null) {
                        android.widget.Toast.makeText(this, R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
                        return ;
                    }
                    java.lang.String filename = newFileUri.getPath();
                    java.io.File newFile = new java.io.File(filename);
                    java.lang.String absolutePath = newFile.getAbsolutePath();
                    android.net.Uri uri = null;
                    // Looks up the MediaStore row whose DATA column equals the copy's absolute
                    // path, to get a content URI that other apps can open.
                    android.database.Cursor cr = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new java.lang.String[]{ android.provider.MediaStore.Images.Media._ID }, ((android.provider.MediaStore.Images.Media.DATA) + "=? "), new java.lang.String[]{ absolutePath }, null);
                    if ((cr != null) && (cr.moveToFirst())) {
                        int id = cr.getInt(cr.getColumnIndex(android.provider.MediaStore.Images.Media._ID));
                        android.net.Uri contentUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        // For example, a row _id of 42 gives EXTERNAL_CONTENT_URI with "/42"
                        // appended.
                        uri = android.net.Uri.withAppendedPath(contentUri, java.lang.String.valueOf(id));
                    } else
                        if (newFile.exists()) {
                        android.content.ContentValues values = new android.content.ContentValues();
                        values.put(android.provider.MediaStore.Images.Media.DATA, absolutePath);
                        android.net.Uri contentUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        uri = getContentResolver().insert(contentUri, values);
                    }
                    if (cr != null) {
                        cr.close();
                    }
                    // With neither a found nor an inserted row, the method ends silently with no
                    // toast.
                    if (uri != null) {
                        attachToWallpaperIntent = new android.content.Intent(android.content.Intent.ACTION_ATTACH_DATA);
                        attachToWallpaperIntent.setDataAndType(uri, "image/*");
                        attachToWallpaperIntent.putExtra("mimeType", "image/*");
                        android.content.Intent pickerIntent = android.content.Intent.createChooser(attachToWallpaperIntent, getString(R.string.set_as_chooser_title));
                        // The chooser is started with FLAG_ACTIVITY_NEW_TASK, so the chosen app
                        // runs in its own task.
                        pickerIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(pickerIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            // Reached when no activity can handle the chooser. A WallpaperHelper
                            // fallback takes priority over writing the stream directly.
                            if (WallpaperHelper.hasWallpaperFallback()) {
                                WallpaperHelper.openWallpaperFallback(this);
                            } else {
                                try {
                                    if (uriStr != "") {
                                        try {
                                            wallpaperSetPending = true;
                                            android.app.WallpaperManager wallpaperManager = android.app.WallpaperManager.getInstance(this);
                                            java.io.InputStream stream = getResources().getAssets().open(uriStr);
                                            try {
                                                wallpaperManager.setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                        } catch (java.io.IOException ex2) {
                                            setWallpaperFailed = true;
                                            wallpaperSetPending = false;
                                        }
                                    }
                                    if (setWallpaperFailed) {
                                        android.widget.Toast.makeText(this, R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
                                    }
                                } catch (java.lang.NullPointerException wallpaperNull) {
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Called when an item in a context menu is selected.
     *
     * One of the possible menu items to be selected are the actions to be performed on each of the
     * photo entries in the list.
     */
    @java.lang.Override
    public boolean onContextItemSelected(android.view.MenuItem menuItem)
    {
        // Defaults to true, so handled wallpaper, share and visit entries report the selection as
        // consumed.
        boolean retVal = true;
        int index = menuItem.getItemId();
        // Item ids are adapter positions, and getAdapterPosition returns -1
        // (RecyclerView.NO_POSITION) for an unbound holder. Such items go to the superclass.
        if (index == -1) {
            retVal = super.onContextItemSelected(menuItem);
        } else {
            switch (menuItem.getGroupId()) {
                case MENU_GROUP_SET_WALLPAPER :
                    {
                        if (!(canSetWallpaper)) {
                            break;
                        }
                        // Both values are stored before any asynchronous request, so the
                        // permission callback or dialog can resume with the same request code and
                        // position.
                        permissionRequestCode = permissionRequestWriteExternalStorage;
                        pendingItemId = index;
                        // With the permission already granted, the wallpaper is applied
                        // immediately and no dialog is shown.
                        if ((android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) != (android.content.pm.PackageManager.PERMISSION_GRANTED)) {
                            // When the system says a rationale should be shown, a dialog explains
                            // the request. Only its positive button goes on to request the
                            // permission, so any other choice drops the action.
                            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                java.lang.String tempMessage = getString(R.string.file_save_permission_request);
                                android.content.DialogInterface.OnClickListener rationaleOnClickListener = new android.content.DialogInterface.OnClickListener() {
                                    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
                                        switch (i) {
                                            case android.content.DialogInterface.BUTTON_POSITIVE :
                                                android.support.v4.app.ActivityCompat.requestPermissions(Gallery80534.this, new java.lang.String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(tempMessage).setPositiveButton(android.R.string.ok, rationaleOnClickListener).setNegativeButton(android.R.string.cancel, rationaleOnClickListener).create().show();
                            } else {
                                // No rationale is needed, so the permission is requested straight
                                // away with the same request code.
                                android.support.v4.app.ActivityCompat.requestPermissions(this, new java.lang.String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestWriteExternalStorage);
                            }
                        } else {
                            applyWallpaper(pendingItemId);
                        }
                        break;
                    }
                // No shown code adds items to this group, and selecting one does nothing but
                // return true.
                case MENU_GROUP_VISIT_URL :
                    break;
                case MENU_GROUP_SHARE_IMAGE :
                    {
                        if (!(canShare)) {
                            break;
                        }
                        // A null intent, when the position has no asset path, means no activity is
                        // started.
                        android.content.Intent shareIntent = (canShare) ? getImageShareIntent(index) : null;
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                        break;
                    }
                default :
                    retVal = super.onContextItemSelected(menuItem);
            }
        }
        return retVal;
    }

    /**
     * Creates and returns a share intent for the specified content index.
     */
    private android.content.Intent getImageShareIntent(int index)
    {
        // Builds an ACTION_SEND intent whose stream is a content URI under the FileAssetProvider
        // authority, followed by the asset path, wrapped in a chooser. Returns null when sharing
        // is off or the position has no path. The MIME type is always image/jpeg, whatever the
        // file extension.
        android.content.Intent imageShareIntent = null;
        if (canShare) {
            imageShareIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
            imageShareIntent.setType("image/jpeg");
            java.lang.String uriStr = getImagePath(index);
            if (uriStr != "") {
                android.net.Uri fileUri = android.net.Uri.parse(("content://brasano.eyeshadow.ideas.app.provider.FileAssetProvider/" + uriStr));
                imageShareIntent.putExtra(android.content.Intent.EXTRA_STREAM, fileUri);
                imageShareIntent = android.content.Intent.createChooser(imageShareIntent, getString(R.string.share_using));
            } else {
                imageShareIntent = null;
            }
        } else {
            imageShareIntent = null;
        }
        return imageShareIntent;
    }

    /**
     * The menu group for "set image as wallpaper" entries.
     */
    private static final int MENU_GROUP_SET_WALLPAPER = 1;

    private static final int MENU_GROUP_VISIT_URL = 2;

    private static final int MENU_GROUP_SHARE_IMAGE = 3;

    /**
     * Receives the WALLPAPER_CHANGED broadcast and shows the "successful wallpaper set" toast
     * if the wallpaper was set from this activity.
     */
    private final android.content.BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * A broadcast receiver that will be notified if a wallpaper was set successfully.
     * Every time a broadcast is received when {@link #wallpaperSetPending}
     * is true, a Toast is displayed to the user.
     */
    private final class WallpaperSetReceiver extends android.content.BroadcastReceiver
    {
        @java.lang.Override
        public final void onReceive(android.content.Context context, android.content.Intent intent)
        {
            // Clearing the flag means only the first change after this activity set the wallpaper
            // shows the toast. Wallpaper changes made elsewhere while the flag is false are
            // ignored.
            if (wallpaperSetPending) {
                android.widget.Toast.makeText(context, R.string.wallpaper_set_successfully, android.widget.Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    @java.lang.Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @java.lang.Override
    protected boolean isParentReachable()
    {
        // The parent is reachable only while the helper reports the "material" style as enabled
        // for this activity.
        return andromoHelper.isParentReachable(this, "material");
    }

    @java.lang.Override
    public java.lang.String[] getParentClassNamesArray()
    {
        android.content.res.Resources res = getResources();
        // Returns the parent class names read from the activity_000_classes string array.
        return res.getStringArray(R.array.activity_000_classes);
    }

    @java.lang.Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @java.lang.Override
    public void onRequestPermissionsResult(int requestCode, java.lang.String[] permissions, int[] grantResults)
    {
        switch (requestCode) {
            case permissionRequestWriteExternalStorage :
                {
                    // An empty grantResults array, from an interrupted request, is treated like a
                    // denial, and nothing happens.
                    if ((grantResults.length > 0) && ((grantResults[0]) == (android.content.pm.PackageManager.PERMISSION_GRANTED))) {
                        applyWallpaper(pendingItemId);
                    }
                    break;
                }
            default :
                {
                    // Request codes other than the storage one are passed to the superclass
                    // unchanged.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
                }
        }
    }

    @java.lang.Override
    public void onCreate(android.os.Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered here and unregistered in onDestroy. Keep the two calls
        // paired, or the receiver is left registered or unregistered twice.
        registerReceiver(wallpaperReceiver, filter);
        if (galleryIndex == -1) {
            galleryIndex = PreferenceHelper.getGalleryIndex(this);
        }
        setToolbarTitle(R.string.Gallery80534_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            android.view.WindowManager windowManager = ((android.view.WindowManager) (getSystemService(android.content.Context.WINDOW_SERVICE)));
            android.view.Display display = windowManager.getDefaultDisplay();
            // Size the thumbnails so that a whole number of columns fills the screen width
            thumbnailSize = java.lang.Math.min(((display.getWidth()) / 3), ((display.getHeight()) / 3));
            columnCount = (display.getWidth()) / thumbnailSize;
            // Rounds the column count up when the width does not divide evenly, so thumbnails
            // shrink to fill the row. For example, an 800×1280 display gives thumbnailSize
            // min(266, 426) = 266, and 800/266 = 3 < 3.007, so there are 4 columns.
            if (columnCount < ((double) (display.getWidth()) / thumbnailSize))
                columnCount++;

            // Recomputed from the final column count, so in the 800-wide example each thumbnail is
            // 200 px and four fit exactly. On a 1080×1920 display the values stay at 3 columns of
            // 360.
            thumbnailSize = (display.getWidth()) / columnCount;
            recyclerView.setHasFixedSize(true);
            // layoutMode is fixed at 1 in the shown code, so the grid manager is always used. Any
            // other value falls back to a vertical list.
            switch (layoutMode) {
                case 0 :
                    layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
                    break;
                case 1 :
                    layoutManager = new android.support.v7.widget.GridLayoutManager(this, columnCount);
                    break;
                default :
                    layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this);
            // The grid decoration is added only in grid mode, matching the layout manager chosen
            // above.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }
        android.widget.LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The ad is loaded whether or not the recycler view was found.
        AdLoader.loadAd(this, contentAdLayout);
    }

    @java.lang.Override
    protected void setContentView()
    {
        // The layout must provide the recycler and contentAdLayout ids that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }



    /**
     * The adapter for the gallery.
     */
    public final class GalleryAdapter extends android.support.v7.widget.RecyclerView.Adapter<GalleryAdapter.ThumbnailHolder>
    {
        private android.content.Context context;

        private final android.view.LayoutInflater inflater;

        /**
         * This thumbnail array sets the item count, while the menu actions resolve positions
         * through the full-size photo array. Both arrays are therefore read with the same
         * position.
         */
        int photoIndexArrayRes = R.array.Gallery80534_photo_index_files;

        android.content.res.Resources resources = getResources();

        /**
         * Read once when the adapter is built, so later resource changes are not reflected.
         */
        java.lang.String[] photoNames = resources.getStringArray(photoIndexArrayRes);

        /**
         * Comes from BitmapCache.getInstance, so the cache is shared beyond this adapter.
         */
        private BitmapCache thumbnailLoader = null;

        public GalleryAdapter(android.content.Context context)
        {
            super();
            this.context = context;
            this.inflater = android.view.LayoutInflater.from(context);
            thumbnailLoader = BitmapCache.getInstance(context);
        }

        @java.lang.Override
        public final int getItemCount()
        {
            return photoNames.length;
        }

        /**
         * Loads the thumbnail for the given position into the holder's {@link android.widget.ImageView}.
         */
        @java.lang.Override
        public final void onBindViewHolder(GalleryAdapter.ThumbnailHolder holder, int position)
        {
            // Skips binding when the item layout has no thumbnail ImageView.
            if (((holder != null) && ((holder.thumbnail) != null)) == false) {
                return ;
            }
            java.lang.String source = ("Gallery80534/gallery_568232_182190_80534/" + (photoNames[position]));
            final ImageLoadTask task = new ImageLoadTask(holder.thumbnail, source);
            // The tag records the source that this view is waiting for. It is cleared when the
            // cache can supply the drawable at once.
            holder.thumbnail.setTag(source);
            // A non-null result is shown immediately. With null, this method leaves the view's
            // current drawable in place and passes the task to the cache.
            android.graphics.drawable.BitmapDrawable thumbnail = thumbnailLoader.getBitmap(source, task);
            if (thumbnail != null) {
                holder.thumbnail.setImageDrawable(thumbnail);
                holder.thumbnail.setTag(null);
            }
        }

        /**
         * Creates the view holder for a thumbnail {@link android.widget.ImageView} item.
         */
        @java.lang.Override
        public final GalleryAdapter.ThumbnailHolder onCreateViewHolder(android.view.ViewGroup parent, int type)
        {
            // Inflated against the parent for layout parameters but not attached, because
            // RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        public final class ThumbnailHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements android.view.View.OnClickListener, android.view.View.OnCreateContextMenuListener
        {
            android.widget.ImageView thumbnail = null;

            public ThumbnailHolder(android.view.View itemView)
            {
                super(itemView);
                itemView.setOnClickListener(this);
                // The long-press menu is enabled only when at least one action is available.
                if (((canSetWallpaper) || (canShare))) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if ((thumbnail) != null) {
                    // Uses the square size computed in onCreate, so holders must not be created
                    // before onCreate has run.
                    android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            /**
             * Opens the detail activity at the clicked position.
             */
            @java.lang.Override
            public final void onClick(android.view.View view)
            {
                // Can be -1 for an unbound holder, and that value is passed to the detail activity
                // unchanged.
                int position = getAdapterPosition();
                try {
                    // The detail activity class is resolved by name at click time. If the class is
                    // missing, the tap does nothing.
                    java.lang.Class entryActivityCls = java.lang.Class.forName("brasano.eyeshadow.ideas.app.Gallery80534" + "_Content");
                    android.content.Intent intent = new android.content.Intent(Gallery80534.this, entryActivityCls);
                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail screen receives the clicked position under "index_position".
                    intent.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery80534.this, intent);
                } catch (java.lang.ClassNotFoundException ex) {
                }
            }

            @java.lang.Override
            public final void onCreateContextMenu(android.view.ContextMenu menu, android.view.View view, android.view.ContextMenu.ContextMenuInfo menuInfo)
            {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // The adapter position becomes the menu item id, which onContextItemSelected
                    // reads back as the photo index.
                    menu.add(MENU_GROUP_SET_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(MENU_GROUP_SHARE_IMAGE, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /**
     * These lifecycle and options-menu overrides only delegate to the superclass.
     */
    @java.lang.Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @java.lang.Override
    protected void onPause()
    {
        super.onPause();
    }

    @java.lang.Override
    protected void onStart()
    {
        super.onStart();
    }

    @java.lang.Override
    protected void onStop()
    {
        super.onStop();
    }

    @java.lang.Override
    protected void onResume()
    {
        super.onResume();
    }

    @java.lang.Override
    public boolean onCreateOptionsMenu(android.view.Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @java.lang.Override
    public boolean onOptionsItemSelected(android.view.MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @java.lang.Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @java.lang.Override
    protected java.lang.String getActivityTypeForAnalytics()
    {
        // The label this activity reports to analytics.
        return "Photo Index";
    }

    @java.lang.Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removes the receiver registered in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Stays 0 until onCreate runs, and is then set so that columnCount thumbnails fill the display
     * width.
     */
    private int thumbnailSize = 0;

    private int columnCount = 0;

    /**
     * 1 selects the grid layout, any other value a vertical list. Nothing in the shown code
     * changes it.
     */
    private int layoutMode = 1;

    /**
     * The request code used for the write-storage request and matched in
     * onRequestPermissionsResult.
     */
    private static final int permissionRequestWriteExternalStorage = 2;
}
