package android.app.wallpaper;

/**
 * Empty class given to the test host: Robolectric 4.18.1's WallpaperManager shadow names this
 * SDK 36 class, which SDK 35 lacks, and fails to load without it.
 */
public class WallpaperDescription {
}
