/*
 * A gap in the host, not in the app: Robolectric 4.18.1's WallpaperManager shadow names this
 * Android 16 class in its fields and methods, and SDK 35's android-all lacks it, so
 * WallpaperManager can't load under the tests without this empty placeholder. SDK 35 never uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
