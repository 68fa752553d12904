package com.zalvonex.collection;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow can't load on SDK 35 (it names an SDK 36
 * class), so tests that set a wallpaper use this one: it keeps the bitmap.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
	static Bitmap bitmap;

	@Implementation
	protected void setBitmap(Bitmap wallpaper) {
		bitmap = wallpaper;
	}

	@Implementation
	protected int getDesiredMinimumHeight() {
		return 0;
	}
}
