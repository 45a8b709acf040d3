/*
 * Shows one full-size photo of a gallery. The subclass's constructor fixes the gallery class,
 * title, file list and asset folder. onCreate picks the file by the intent's index and decodes it
 * from that folder into the photo view. The base onCreate lays out the screen and enables Up,
 * which leads back to the gallery class with FLAG_ACTIVITY_CLEAR_TOP.
 */
package brasano.eyeshadow.ideas.app;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A gallery's detail screen: the full-size photo at the "index_position" that the gallery
 * hands on, under the gallery's title, with Up back to the gallery.
 */
public class PhotoContentActivity extends AndromoActivity {

    private final Class<?> gallery;
    private final int titleId;
    private final int photoFilesId;
    private final String assetFolder;

    /**
     * Package-private: Android creates activities through a public no-argument constructor, which
     * each subclass supplies. The fields are set here, before onCreate, because the base onCreate
     * already reads gallery through isParentReachable.
     */
    PhotoContentActivity(Class<?> gallery, int titleId, int photoFilesId, String assetFolder) {
        this.gallery = gallery;
        this.titleId = titleId;
        this.photoFilesId = photoFilesId;
        this.assetFolder = assetFolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: it sets R.layout.photo_content, so R.id.photo exists for findViewById
        // below.
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        // With no index_position extra the index is 0, the first file. For example, index 2 with
        // folder F opens asset F followed by the third file name.
        String photoFile = getResources().getStringArray(photoFilesId)[getIntent().getIntExtra("index_position", 0)];
        try (InputStream in = getAssets().open(assetFolder + photoFile)) {
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The name of an already loaded class, so findParent finds it and the Up arrow is shown.
        return new String[] {gallery.getName()};
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isParentReachable() {
        return new ActivityHelper().isParentReachable(this, "material");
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
        setContentView(R.layout.photo_content);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }
}
