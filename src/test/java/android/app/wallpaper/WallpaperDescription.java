// Stand-in for an SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its fields
// and signatures; SDK 35, the host here, lacks it, so WallpaperManager would not load. Only the type
// is needed: on SDK 35 nothing creates one.
package android.app.wallpaper;

public final class WallpaperDescription {
}
