/*
 * Checks, under Robolectric, the grid's column count and cell size on two screen configurations.
 * It also checks BitmapCache's miss and hit paths with ImageLoadTask, ImageLoadTask's tag check on
 * a late result, and FileAssetProvider's answer to a path that names no asset.
 */
package brasano.eyeshadow.ideas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import java.io.FileNotFoundException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the galleries' actions rest on. */
@RunWith(RobolectricTestRunner.class)
public class GalleryRulesTest {

    /**
     * Asset folder of the first gallery, the same one Gallery80530_Content uses.
     */
    private static final String FOLDER = "Gallery80530/gallery_568232_182190_80530/";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gridFillsTheWidthWithWholeColumnsOfSquareCells() {
        // 1080 px wide: a third of it, 360 px, fits three times exactly.
        assertGrid("w360dp-h640dp-xxhdpi", 3, 360);
        // 320 px wide: a third, 106 px, fits 3.02 times, so a fourth column of 80 px cells.
        assertGrid("w320dp-h470dp-mdpi", 4, 80);
    }

    private static void assertGrid(String qualifiers, int columns, int cellSize) {
        // Qualifiers set the width and height in dp and the density for activities built after
        // this call: 360dp at xxhdpi (3x) gives 1080 px, and 320dp at mdpi gives 320 px.
        RuntimeEnvironment.setQualifiers(qualifiers);
        Class<?>[] galleries = {Gallery80530.class, Gallery80531.class, Gallery80532.class,
                Gallery80533.class, Gallery80534.class, Gallery80535.class};
        for (Class<?> gallery : galleries) {
            // setup runs create, start and resume, so the grid has been laid out and position 0
            // has a view holder.
            Activity activity = Robolectric.buildActivity(gallery.asSubclass(Activity.class)).setup().get();
            RecyclerView grid = activity.findViewById(R.id.recycler);
            assertEquals(gallery.getSimpleName(), columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            ImageView cell = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail);
            assertEquals(gallery.getSimpleName(), cellSize, cell.getLayoutParams().width);
            assertEquals(gallery.getSimpleName(), cellSize, cell.getLayoutParams().height);
        }
    }

    @Test
    public void cacheMissRunsTheLoadAndAHitAnswersWithoutOne() {
        // The galleries cache only thumbnails, so this full-size photo starts out uncached.
        String path = FOLDER + "photo_1.jpg";
        ImageView view = new ImageView(context);
        view.setTag(path);
        ImageLoadTask miss = new ImageLoadTask(view, path);
        // A miss returns null and executes the task at once, so its status has already left
        // PENDING.
        assertNull(BitmapCache.getInstance(context).getBitmap(path, miss));
        assertNotEquals(AsyncTask.Status.PENDING, miss.getStatus());
        // The view's tag equals the path, so onPostExecute sets the decoded drawable on it.
        GalleryTest.idleUntil(() -> view.getDrawable() != null);

        ImageLoadTask hit = new ImageLoadTask(view, path);
        // The hit returns the very drawable the first load cached and leaves the new task unrun,
        // still PENDING.
        assertSame(view.getDrawable(), BitmapCache.getInstance(context).getBitmap(path, hit));
        assertEquals(AsyncTask.Status.PENDING, hit.getStatus());
    }

    @Test
    public void lateLoadLeavesAViewThatNowWaitsForAnotherAsset() {
        ImageView view = new ImageView(context);
        view.setTag(FOLDER + "thumb_3.jpg");
        // The view now waits for thumb_3 while this task loads photo_2, so onPostExecute's tag
        // check fails. The photo still enters the cache, but the view gets no drawable and keeps
        // its tag.
        ImageLoadTask late = new ImageLoadTask(view, FOLDER + "photo_2.jpg");
        late.execute();
        GalleryTest.idleUntil(() -> late.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(view.getDrawable());
        assertEquals(FOLDER + "thumb_3.jpg", view.getTag());
    }

    @Test(expected = FileNotFoundException.class)
    public void providerAnswersAPathThatNamesNoAssetWithFileNotFound() throws FileNotFoundException {
        // Resolves through FileAssetProvider.openAssetFile, where the failing asset open becomes
        // FileNotFoundException.
        context.getContentResolver().openInputStream(
                Uri.parse("content://brasano.eyeshadow.ideas.app.provider.FileAssetProvider/" + FOLDER + "none.jpg"));
    }
}
