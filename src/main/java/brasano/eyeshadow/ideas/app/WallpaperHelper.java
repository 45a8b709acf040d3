package brasano.eyeshadow.ideas.app;

import android.app.Activity;
import android.content.Intent;

/** How the galleries hand a photo over to be set as wallpaper. */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** Read only below API 9, where the galleries would otherwise set the photo directly. */
    public static boolean prefersChooser() {
        return false;
    }

    /**
     * The app brings no wallpaper screen of its own, so a photo that no app takes is set
     * directly through WallpaperManager.
     */
    public static boolean hasWallpaperFallback() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void openWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
