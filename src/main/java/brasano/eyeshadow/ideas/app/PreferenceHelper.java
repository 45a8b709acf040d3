package brasano.eyeshadow.ideas.app;

import android.content.Context;
import android.preference.PreferenceManager;

/** Settings kept in the app's default shared preferences. */
public final class PreferenceHelper {

    private static final String GALLERY_INDEX = "gallery_index";

    private PreferenceHelper() {
    }

    /** The gallery index kept in the settings, or -1 where none is kept. */
    public static int getGalleryIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(GALLERY_INDEX, -1);
    }
}
