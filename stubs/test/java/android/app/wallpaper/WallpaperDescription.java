/*
 * Stand-in for Android 16's android.app.wallpaper.WallpaperDescription, on the test class path
 * only: Robolectric 4.18.1's ShadowWallpaperManager refers to it, and android-all 15 lacks it,
 * so WallpaperManager fails to load without this empty class.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
