package brasano.eyeshadow.ideas.app;

/** Switches for the galleries' photo actions. */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** The galleries offer the wallpaper action. */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
