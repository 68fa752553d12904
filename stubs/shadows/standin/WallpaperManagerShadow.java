// Stand-in for the host's WallpaperManager: Robolectric 4.18.1's own WallpaperManager shadow
// can't load on SDK 35 (it names an SDK 36 class), so every Robolectric run registers this one
// (robolectric.properties, shadows=): it keeps the bitmap set as the wallpaper.
package standin;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
	public static Bitmap bitmap;

	@Implementation
	protected void setBitmap(Bitmap wallpaper) {
		bitmap = wallpaper;
	}

	@Implementation
	protected int getDesiredMinimumHeight() {
		return 0;
	}
}
