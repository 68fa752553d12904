/*
 * Loads one bitmap off the UI thread for a gallery image view, shows it, and can paint a scaled,
 * centre-cropped copy as a layout background. onPreExecute records the activity's page and image
 * index and shows a placeholder. doInBackground then tries the application's image cache, a
 * gzipped base64 asset under cache/, a download of the URL, and the fallback URL when that
 * download is missing or short. The recorded indices let isStale drop the work once the user has
 * moved on. AsyncTask runs an instance at most once, so each load needs a new ImageLoader; set
 * backgroundLayout before calling loadImage.
 */
package com.zalvonex.collection;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.zalvonex.main.MainApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class ImageLoader extends AsyncTask<String, Integer, Bitmap> {
	private String imageUrl;
	private String fallbackUrl;
	private final WeakReference imageViewRef;
	private CollectionGalleryActivity activity;
	private MainApplication app;
	private AssetManager assets;
	/**
	 * True when the CACHE.ImageAssets config is 1; when false, the bundled asset cache is never
	 * consulted.
	 */
	private boolean useAssetCache;

	public Bitmap placeholder;
	public Bitmap image;

	/**
	 * Captured in onPreExecute; isStale compares these with the activity's current indices.
	 */
	public int pageNum;
	public int imageNum;
	public TableLayout backgroundLayout;

	/**
	 * Returns the cached, asset or downloaded bitmap for params[0]. It returns null when the task
	 * is stale, nothing could be fetched, or decoding failed. Exceptions are printed and
	 * swallowed, so a failure shows up only as a null result.
	 */
	protected Bitmap decodeImage(String... params) {
		imageUrl = params[0];
		Bitmap theImage = null;
		Bitmap bitmap = null;

		if (isStale()) {
			return theImage;
		}
		try {
			theImage = (Bitmap) app.imageCache.get(imageUrl);
			if (theImage == null && (assets != null) && useAssetCache) {
				try {
					// The asset name is the URL's last path segment without its .jpg ending; for
					// example, a URL ending in /gallery/12.jpg looks up cache/12.skj.
					String filename = imageUrl.replaceAll("^.*\\/", "");
					filename = filename.replaceAll(".jpg$", "");
					InputStream file = null;
					try {
						// A missing asset throws here; the exception is ignored so the code falls
						// through to the network download.
						file = assets.open("cache/" + filename + ".skj");
					} catch (Exception exx) {
					}
					if (file != null) {
						// cached images are gzipped base64 data
						GZIPInputStream gis = new GZIPInputStream(
								new BufferedInputStream(file));
						ByteArrayOutputStream buf = new ByteArrayOutputStream();
						int n;
						byte[] tmpbuf = new byte[1024];
						while ((n = gis.read(tmpbuf)) != -1) {
							buf.write(tmpbuf, 0, n);
						}
						gis.close();
						byte[] base64Bytes = buf.toByteArray();
						byte[] jpegBytes = Base64.decode(base64Bytes, Base64.DEFAULT);

						bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0,
								jpegBytes.length);

						// A bitmap is cached and returned only if it decoded with a positive
						// width; otherwise the download path still runs.
						if (bitmap != null && bitmap.getWidth() > 0) {
							app.imageCache.put(imageUrl, bitmap);
							theImage = bitmap;
							return bitmap;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (theImage != null) {
				return theImage;
			}
			// In wallpaper mode, a garbage collection is requested before the download when the
			// name before jpg ends in three digits starting with 8 or 9, or in four or more
			// digits.
			if (activity.wallpaperMode
					&& imageUrl.matches("^.*([0-9][0-9]|[89])[0-9][0-9].jpg$")) {
				System.gc();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			try {
				options.inPurgeable = true;

			} catch (Exception ex){
				ex.printStackTrace();
			}
			byte[] data = null;
			try (InputStream is = new URL(imageUrl).openConnection()
					.getInputStream()) {
				byte[] buffer = new byte[4096];
				ByteArrayOutputStream output = new ByteArrayOutputStream(4096);
				while (true) {
					int len = is.read(buffer);
					if (len == -1) {
						break;
					}
					if (len > 0) {
						output.write(buffer, 0, len);
					}
				}
				data = output.toByteArray();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The fallback is tried when the first download failed or returned under 20000 bytes,
			// and its data replaces the first. If the fallback throws, data keeps the first
			// result.
			if (fallbackUrl != null && (data == null || data.length < 20000)) {
				try (InputStream is = new URL(fallbackUrl).openConnection()
						.getInputStream()) {
					byte[] buffer = new byte[4096];
					ByteArrayOutputStream output = new ByteArrayOutputStream(
							4096);
					while (true) {
						int len = is.read(buffer);
						if (len == -1) {
							break;
						}
						if (len > 0) {
							output.write(buffer, 0, len);
						}
					}
					data = output.toByteArray();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			if (data == null) {
				return theImage;
			}

			// Staleness is checked again after the slow download, so a result for an abandoned
			// page or image is not decoded.
			if (isStale()) {
				return theImage;
			}
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

			theImage = bitmap;

			if (theImage == null) {
				return theImage;
			}
			// Only bitmaps under 1100000 pixels enter the shared cache, but larger ones are still
			// returned. For example, 1000x1000 is cached, while 1280x960 (1228800 pixels) is not.
			if (theImage.getWidth() * theImage.getHeight() < 1100000) {
				app.imageCache.put(imageUrl, theImage);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Stale means the index that applies has changed: the image index while the popup viewer is
	 * open, otherwise the page index. Without an activity, this returns false.
	 */
	protected boolean isStale() {
		boolean stale = true;

		if (activity != null) {
			if (activity.popupWindow != null) {
				if (imageNum != activity.imageIndex) {
					app.logError("oops we have already moved images in viewer, don't load image! old image: "
							+ imageNum
							+ "current image "
							+ activity.imageIndex);
					return stale;
				}

			} else if (pageNum != activity.pageIndex) {
				app.logError("oops we have already moved pages, don't load image! old page: "
						+ pageNum
						+ "current page "
						+ activity.pageIndex);
				return stale;
			}
		}
		return false;
	}

	/**
	 * Runs on the UI thread. The result is stored in image even when a null or stale result leaves
	 * the placeholder showing.
	 */
	protected void showImage(Bitmap bitmap) {
		this.image = bitmap;
		app.logError("result: " + bitmap);
		if (isStale() || image == null) {
			return;
		}
		if (imageViewRef != null) {
			ImageView imageView = (ImageView) imageViewRef.get();
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
				this.applyBackground(bitmap);
			}
		}
	}

	/**
	 * placeholderParam may be null, in which case onPreExecute shows the trans drawable instead.
	 */
	public ImageLoader(ImageView imageView, MainApplication appParam,
					   CollectionGalleryActivity activityParam, Bitmap placeholderParam) {
		this.app = appParam;
		this.activity = activityParam;
		this.assets = activity.getAssets();
		this.useAssetCache = app.getIntConfig( "CACHE.ImageAssets") == 1;
		// Use a WeakReference to ensure the ImageView can be garbage collected
		imageViewRef = new WeakReference(imageView);
		if (imageView == null) {
			throw new RuntimeException("no imageView passed to ImageLoad() constructor");
		}
		if (appParam == null) {
			throw new RuntimeException("no appParam passed to ImageLoad() constructor");
		}
		if (activityParam == null) {
			throw new RuntimeException("no activityParam passed to ImageLoad() constructor");
		}
		placeholder = placeholderParam;

		app.logError("got imageview: " + imageView);
	}

	public void loadImageWithFallback(String url, String fallbackUrlString) {
		fallbackUrl = fallbackUrlString;
		loadImage(url);
	}

	public void loadImage(String url) {
		try {
			String[] imageUrl = {url};
			// From API 11, loads run on the shared thread pool so several can proceed at once. An
			// exception from a second execution of the same instance is printed and ignored.
			if (Build.VERSION.SDK_INT >= 11) {
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
			} else {
				execute(imageUrl);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap result = decodeImage(params);
		return result;
	}

	// Once complete, see if ImageView is still around and set bitmap.
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		showImage(bitmap);
	}

	@Override
	protected void onPreExecute() {
		// Capturing the indices on the UI thread before the background work starts fixes which
		// page and image this load belongs to.
		if (activity != null) {
			pageNum = activity.pageIndex;
			imageNum = activity.imageIndex;
			app.logError("setting ImageLoader pageNum to: " + pageNum + ", imageNum: " + imageNum);
		}
		if (imageViewRef != null) {
			ImageView imageView = (ImageView) imageViewRef.get();
			if (imageView != null) {
				if (placeholder != null) {
					imageView.setImageBitmap(placeholder);
					applyBackground(placeholder);
				} else {
					imageView.setImageResource(DrawableIds.trans);
				}
			}
		}
	}

	/**
	 * Scales the bitmap to the screen height, keeping the aspect ratio, then crops the centre to
	 * at most the screen size and sets it as backgroundLayout's background. It does nothing
	 * without a layout or bitmap. Example: 400x300 on an 800x1280 screen scales by 1280/300 to
	 * about 1706x1280, then the crop starts at x 453 with width 800.
	 */
	private void applyBackground(Bitmap bitmap) {
		ImageView imageView = (ImageView) imageViewRef.get();
		if (backgroundLayout == null || bitmap == null) {
			return;
		}
		int bitmapHeight = 0;
		int bitmapWidth = 0;

		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();

		float screenHeight = app.screenHeight;

		float widthFactor = 1;
		float heightFactor = 1;
		float usedFactor = 1;

		if (bitmap.getHeight() > 0) {
			// scale so the bitmap fills the screen height
			heightFactor = screenHeight / bitmap.getHeight();

			usedFactor = heightFactor;

			widthFactor = (float) bitmap.getWidth() * usedFactor;
			heightFactor = (float) bitmap.getHeight() * usedFactor;
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) widthFactor, (int) heightFactor, true);
		}

		Drawable viewDrawable = imageView.getDrawable();

		// crop the centre of the bitmap to the screen size
		int bitmapX = 0;
		int bitmapY = 0;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width > app.screenWidth) {
			bitmapX = (width - app.screenWidth) / 2;
			width = app.screenWidth;
		}
		if (height > app.screenHeight) {
			bitmapY = (height - app.screenHeight) / 2;
			height = app.screenHeight;
		}
		bitmap = Bitmap.createBitmap(bitmap, bitmapX, bitmapY, width, height);

		BitmapDrawable background = new BitmapDrawable(activity.getResources(), bitmap);
		backgroundLayout.setBackgroundDrawable(background);
	}

}
