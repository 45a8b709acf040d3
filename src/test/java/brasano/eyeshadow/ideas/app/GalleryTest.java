/*
 * Runs every test once per gallery, n from 0 to 5, each time opening the gallery by tapping row n
 * of HomeActivity. The tests cover the browsing grid and its thumbnail cache, Up navigation, a
 * photo's detail screen and sharing. They also follow the wallpaper action through its permission
 * request, rationale dialog, refusal, direct setting, MediaStore lookup and failed copy. Images
 * are compared by the colour of their centre pixel against the decoded asset. Resource and asset
 * names are built from the gallery's name. idleUntil, shared with GalleryRulesTest, waits for
 * background loads.
 */
package brasano.eyeshadow.ideas.app;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What each of the six galleries does, opened from the home screen as a person would. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The name pattern turns each parameter into its gallery's name, so the run for 2 reports as
     * Gallery80532.
     */
    @Parameters(name = "Gallery8053{0}")
    public static List<Object[]> galleries() {
        List<Object[]> galleries = new ArrayList<>();
        // Six runs, matching HomeActivity's six rows; n is both the row position and the last
        // digit of the gallery's name.
        for (int n = 0; n < 6; n++) {
            galleries.add(new Object[] {n});
        }
        return galleries;
    }

    private final int n;
    private final String name;
    private final String folder;
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * For n = 3 this gives name Gallery80533 and folder Gallery80533/gallery_568232_182190_80533/,
     * the folder Gallery80533_Content opens photos from.
     */
    public GalleryTest(int n) {
        this.n = n;
        name = "Gallery8053" + n;
        folder = name + "/gallery_568232_182190_8053" + n + "/";
    }

    @Test
    public void browseShowsTitleAndOneThumbnailPerIndexEntryFromItsOwnAsset() {
        AndromoActivity gallery = openFromHome();
        ActionBar actionBar = gallery.getSupportActionBar();
        // The action bar shows the gallery's _activity_title string and the Up arrow, and a
        // contentAdLayout view exists.
        assertEquals(app.getString(resource("string", "_activity_title")), actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(gallery.findViewById(R.id.contentAdLayout) != null);

        // One grid cell per entry of the gallery's _photo_index_files array, each showing the
        // thumbnail asset of that name from the gallery's folder.
        String[] thumbnails = app.getResources().getStringArray(resource("array", "_photo_index_files"));
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        assertEquals(thumbnails.length, grid.getAdapter().getItemCount());
        // Waits until the last cell has its drawable before comparing each cell with its asset.
        idleUntil(() -> thumbnail(gallery, thumbnails.length - 1).getDrawable() != null);
        for (int i = 0; i < thumbnails.length; i++) {
            assertEquals(assetColor(folder + thumbnails[i]), color(thumbnail(gallery, i).getDrawable()));
        }
        // The first two thumbnails must differ, so the colour checks can't pass with one image in
        // every cell.
        assertNotEquals(color(thumbnail(gallery, 0).getDrawable()), color(thumbnail(gallery, 1).getDrawable()));

        // A second opening draws every thumbnail from the cache, with no load pending.
        AndromoActivity again = Robolectric.buildActivity(gallery.getClass()).setup().get();
        // A single idle, with no waiting on background work, must already leave every cell drawn.
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < thumbnails.length; i++) {
            assertEquals(assetColor(folder + thumbnails[i]), color(thumbnail(again, i).getDrawable()));
            // ImageLoadTask clears the tag it matched after setting the image, so every tag must
            // end up null.
            assertNull(thumbnail(again, i).getTag());
        }
    }

    @Test
    public void upLeadsToTheHomeScreen() {
        AndromoActivity gallery = openFromHome();
        // clickMenuItem reaches AndromoActivity.onOptionsItemSelected. For the home item, that
        // starts the first parent class found, here HomeActivity, and finishes the gallery.
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
        assertEquals(HomeActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void tapOpensThePhotoAtThatIndexWithUpBackToTheGallery() throws Exception {
        AndromoActivity gallery = openFromHome();
        String[] photos = app.getResources().getStringArray(resource("array", "_photo_files"));
        // Index 1 and the last index check both ends of the photo list.
        for (int index : new int[] {1, photos.length - 1}) {
            itemView(gallery, index).performClick();
            Intent intent = shadowOf(gallery).getNextStartedActivity();
            // For n = 1 this is brasano.eyeshadow.ideas.app.Gallery80531_Content.
            assertEquals(getClass().getPackage().getName() + "." + name + "_Content", intent.getComponent().getClassName());
            // The captured intent is passed on, so its index_position extra reaches
            // PhotoContentActivity.onCreate.
            AndromoActivity content = (AndromoActivity) Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(AndromoActivity.class), intent).setup().get();

            ImageView photo = content.findViewById(R.id.photo);
            // The detail screen shows the photo at that index of _photo_files, under the gallery's
            // own title.
            assertEquals(assetColor(folder + photos[index]), color(photo.getDrawable()));
            assertEquals(gallery.getSupportActionBar().getTitle(), content.getSupportActionBar().getTitle());

            // Up from the detail screen leads to the gallery class named by
            // getParentClassNamesArray and finishes the detail screen.
            assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
            assertEquals(gallery.getClass().getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
            assertTrue(content.isFinishing());
        }
    }

    @Test
    public void shareOffersThePhotoThroughTheAppsProvider() throws IOException {
        AndromoActivity gallery = openFromHome();
        // Long-presses the second cell and chooses Share from its context menu.
        chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_share);

        Intent send = chosen(gallery);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The resolver must report image/jpeg for the shared stream and give back exactly the
        // photo asset's bytes.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(assetBytes(photo(1)), in.readAllBytes());
        }
    }

    @Test
    public void wallpaperAsksForStorageThenCopiesThePhotoAndOffersItsMediaRow() throws IOException {
        AndromoActivity gallery = openFromHome();
        chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
        // The first choice, made without the storage permission, only requests it.
        assertPermissionRequested(gallery);

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The test delivers the grant itself, with request code 2, the code
        // assertPermissionRequested expects.
        gallery.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // After the grant the photo is copied as wallpaper.jpg into the Pictures folder's
        // Eyeshadow Ideas subfolder and offered.
        assertWallpaperCopy(gallery, "wallpaper.jpg");

        // With the permission held, a second time goes straight on, under the next free name.
        chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
        assertWallpaperCopy(gallery, "wallpaper1.jpg");
    }

    @Test
    public void wallpaperRefusedEndsQuietly() {
        AndromoActivity gallery = openFromHome();
        chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
        assertPermissionRequested(gallery);
        // A denial with the same code must copy nothing and start nothing.
        gallery.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();

        // Holds whether the folder is absent or present but empty.
        assertFalse(wallpaperFolder().exists() && wallpaperFolder().list().length > 0);
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void wallpaperRationaleDialogRequestsThePermissionOnOk() {
        AndromoActivity gallery = openFromHome();
        // With a rationale due, the gallery shows its explanation dialog first and requests
        // nothing yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button then makes the request.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertPermissionRequested(gallery);
    }

    @Test
    public void wallpaperWithNoAppToTakeItIsSetDirectlyAndConfirmedOnce() {
        AndromoActivity gallery = openFromHome();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes Robolectric refuse intents that no activity resolves. The
        // attach-data intent therefore finds no taker, and the gallery sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(assetColor(photo(1)), wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));

        // The first WALLPAPER_CHANGED broadcast brings the success toast; the second adds none, so
        // the count stays at one.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void wallpaperOffersTheMediaRowFoundForTheCopyAndClosesItsCursor() {
        // The resolver answers a query on the external images URI with this one-row cursor, _ID
        // 42.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media._ID));
        row.setResults(new Object[][] {{42}});
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        AndromoActivity gallery = openFromHome();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);

        // The gallery looks the copy up by its absolute path, offers the external images URI with
        // 42 appended, and closes the cursor.
        assertEquals(new File(wallpaperFolder(), "wallpaper.jpg").getAbsolutePath(), row.selectionArgs[0]);
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), chosen(gallery).getData());
        assertTrue(row.isClosed());
    }

    @Test
    public void wallpaperWhoseCopyFailsIsToldAndOffersNothing() throws IOException {
        // A file where the folder should be: the folder can't be made, so the copy fails.
        wallpaperFolder().getParentFile().mkdirs();
        // createNewFile returns true only if the file was newly made, so no directory already sits
        // at that path.
        assertTrue(wallpaperFolder().createNewFile());
        AndromoActivity gallery = openFromHome();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);

        // The failure is shown as a toast, no chooser starts and no MediaStore row is inserted.
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    /** The storage permission was requested with code 2, the code whose result goes on. */
    private static void assertPermissionRequested(AndromoActivity gallery) {
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the request as a started activity. Taking it off the queue here
        // leaves the chooser next for chosen().
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(gallery).getNextStartedActivity().getAction());
    }

    private void assertWallpaperCopy(AndromoActivity gallery, String fileName) throws IOException {
        File copy = new File(wallpaperFolder(), fileName);
        // The copy holds the photo asset's exact bytes.
        assertArrayEquals(assetBytes(photo(1)), Files.readAllBytes(copy.toPath()));

        // Finds the MediaStore insert whose DATA column is the copy's path; get() fails the test
        // when none matches.
        Uri row = shadowOf(app.getContentResolver()).getInsertStatements().stream()
                .filter(insert -> copy.getAbsolutePath().equals(insert.getContentValues().getAsString(MediaStore.Images.Media.DATA)))
                .findFirst().get().getUri();
        Intent attach = chosen(gallery);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The offered data is that insert's URI with a row id appended.
        assertTrue(attach.getData().toString().startsWith(row + "/"));
    }

    /** Starts the app's home screen and taps this gallery's entry, as a person would. */
    private AndromoActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // HomeActivity sets its ListView as the content view, so it is child 0 of
        // android.R.id.content.
        ListView list = (ListView) ((android.view.ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(n);
        Intent intent = shadowOf(home).getNextStartedActivity();
        try {
            Class<? extends AndromoActivity> galleryClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(AndromoActivity.class);
            // Row n must open Gallery8053n; for example, row 4 opens Gallery80534.
            assertEquals(name, galleryClass.getSimpleName());
            AndromoActivity gallery = Robolectric.buildActivity(galleryClass, intent).setup().get();
            // Runs what the gallery posted to the main thread during setup.
            shadowOf(getMainLooper()).idle();
            return gallery;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void chooseFromContextMenu(AndromoActivity gallery, int position, int titleId) {
        // The long press must be handled and must show a dialog titled photo_context_menu_title,
        // whose list items are MenuItems matched by title text.
        assertTrue(itemView(gallery, position).performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getListView().getAdapter().getItem(i)).getTitle().equals(app.getString(titleId))) {
                shadowOf(menu).clickOnItem(i);
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no item has the wanted title.
        throw new AssertionError("no entry " + app.getString(titleId));
    }

    private static Intent chosen(AndromoActivity gallery) {
        // Each offered action is wrapped in a chooser; the tests examine the intent inside
        // EXTRA_INTENT.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private int resource(String type, String suffix) {
        // For n = 0, type array and suffix _photo_files, this is the id of
        // R.array.Gallery80530_photo_files; getIdentifier gives 0 when no such resource exists.
        return app.getResources().getIdentifier(name + suffix, type, app.getPackageName());
    }

    private String photo(int index) {
        // photo(1) is the folder plus the second name in _photo_files, the photo behind cell 1.
        return folder + app.getResources().getStringArray(resource("array", "_photo_files"))[index];
    }

    private static File wallpaperFolder() {
        // The public Pictures directory's Eyeshadow Ideas subfolder, where wallpaper copies are
        // written.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Eyeshadow Ideas");
    }

    private static View itemView(AndromoActivity gallery, int position) {
        // A position without a laid-out view has no holder, and the call on it throws, failing the
        // test.
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static ImageView thumbnail(AndromoActivity gallery, int position) {
        return itemView(gallery, position).findViewById(R.id.thumbnail);
    }

    private static int color(android.graphics.drawable.Drawable drawable) {
        // Expects a BitmapDrawable; the centre pixel of a 100 by 60 bitmap is (50, 30).
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private byte[] assetBytes(String path) throws IOException {
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    private int assetColor(String path) {
        try (InputStream in = app.getAssets().open(path)) {
            // Decodes the asset with BitmapFactory.decodeStream, as ImageLoadTask and
            // PhotoContentActivity do, and samples the same centre pixel.
            return color(new BitmapDrawable(app.getResources(), BitmapFactory.decodeStream(in)));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the UI thread run the results of background loads until the condition holds. */
    static void idleUntil(BooleanSupplier condition) {
        // Gives background loads up to 10 seconds, measured from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs queued main-thread work, such as onPostExecute, before each check.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails only once a check made past the deadline still finds the condition false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A short sleep lets background threads progress between idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
