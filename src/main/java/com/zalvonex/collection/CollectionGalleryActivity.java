/*
 * Shows a category's images as a paged grid of thumbnails and opens one image at a time in a popup
 * with swipe navigation. The popup also offers sharing, saving to an album, setting the wallpaper,
 * marking favorites and an artist/source line. onCreate reads configuration and the intent extras,
 * and onPostCreate starts GalleryLoadTask. When images is set, updateView builds the 4- or 6-cell
 * grid and calls renderPage. The page and image indices are shared between the grid and the popup,
 * so closePopup can redraw the grid on the page the user swiped to. Favorites and the ad-pacing
 * counters are kept as values in app.prefs.
 */
package com.zalvonex.collection;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvonex.main.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CollectionGalleryActivity extends BaseActivity {
    // The list of ImageViews for the gallery
    private ImageView imageViews[];
    /**
     * Parallel to imageViews: slot ix holds the row that is shown or hidden together with that
     * slot's thumbnail.
     */
    private TableRow imageCells[];

    /**
     * Holds the JSON entry shown in each slot of the current page, or null where the index has no
     * object.
     */
    private JSONObject imageObjects[];

    /**
     * Thumbnails per page, either 4 or 6, set by updateView; it is also the divisor for all page
     * arithmetic.
     */
    private int gridSize;

    // The full list of images
    JSONArray images;

    // The current image object
    JSONObject imageObject;

    // The current page index
    public int pageIndex;

    // False if this is the last page
    boolean hasMorePages;

    // False if this is the first page
    boolean hasPreviousPage;

    // the last page rendered, used to optimize refreshes
    public int lastPageIndex;

    // the last index we showed
    public int imageIndex;

    // the last image we cached
    public int previousImageIndex;

    // True to never show the favorite mark
    private boolean favoriteMarkDisabled;

    // The wallpaper manager
    WallpaperManager wallpaperManager;

    // True if this is full screen mode
    public boolean fullScreen;

    // True to show wallpaper buttons
    public boolean wallpaperMode;

    // Regular expression that remote image URLs must match
    private String remoteImagePattern;

    // local category id
    String category;
    /**
     * Header text for the grid; falls back to the category id when the display extra is missing or
     * empty.
     */
    private String categoryTitle;

    // CDN base URL
    String cdnUrl;

    // pointers to the popup window
    public View popupView;

    /**
     * Non-null only while the single-image popup is open; onBackPressed and closePopup test it to
     * decide between closing the popup and leaving the activity.
     */
    public PopupWindow popupWindow;

    // Detects swipe gestures on the gallery
    GestureDetector gestureDetector;

    /**
     * Base popup image height in dp, before showImagePopup adds or subtracts its aspect-ratio, ad
     * and artist-line adjustments.
     */
    private static int popupBaseHeight = 310;

    // The height of the wallpaper
    public int wallpaperHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitAdAllowed = true;
        pageIndex = 0;
        // Prefix for every grid, popup, preload and share URL built below.
        cdnUrl = app.getConfigValue("CDN.URL");
        favoriteMarkDisabled = false;

        // Get the extras
        Bundle extras = getIntent().getExtras();

        // All configuration is read only when the intent carries extras; without them category
        // stays null and no content view is set here.
        if (extras != null) {
            fullScreen = app.getIntConfig("GALLERY.FullScreen") == 1;
            wallpaperMode = (app.getIntConfig("GALLERY.Wallpaper") == 1);
            // Used in showImagePopup: an image's own "img" URL is loaded directly only when it
            // matches this pattern.
            remoteImagePattern = app.getConfigOrDefault("GALLERY.RemoteImageMatch", "^https?://.*(tumblr\\.com|flickr\\.com|pinterest\\.com|pinimg\\.com|fbcdn).*$");

            if (wallpaperMode == true) {
                // Any failure getting the manager is printed and ignored; wallpaperHeight then
                // stays 0 and is replaced just below.
                try {
                    wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    wallpaperHeight = wallpaperManager.getDesiredMinimumHeight();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Covers both a failed lookup and a non-positive desired height, so the URL size tiers
            // always get a real height, e.g. 0 becomes the screen height.
            if (wallpaperHeight <= 0) {
                wallpaperHeight = app.screenHeight;
            }

            category = extras.getString("category");

            if (category != null) {
                categoryTitle = extras.getString("categoryDisplay");
                if (categoryTitle == null || categoryTitle.length() == 0)
                    categoryTitle = category;

                // The loading layout stays until updateView replaces it with a grid layout.
                setContentView(LayoutIds.gallery_loading);
            }

            loadInterstitial();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The load task is started after creation completes, so the loading layout is already in
        // place while it runs.
        new GalleryLoadTask(this).execute();
    }

    @Override
    protected void updateView() {
        // A null list means loading produced nothing; onBackPressed then closes an open popup or
        // leaves the activity.
        if (images == null) {
            onBackPressed();
        } else {
            super.updateView();

            // Any configured value other than 6 gives the four-cell layout, e.g. 5 becomes 4.
            gridSize = app.getIntConfig("VIEW.GallerySize");

            if (gridSize == 6) {
                gridSize = 6;
                setContentView(LayoutIds.gallery);
            } else {
                gridSize = 4;
                setContentView(LayoutIds.gallery4);
            }

            // The arrays are sized to the grid so that renderPage can address slots 0 to
            // gridSize-1.
            imageViews = new ImageView[gridSize];
            imageCells = new TableRow[gridSize];

            imageObjects = new JSONObject[gridSize];

            imageViews[0] = (ImageView) findViewById(ViewIds.gallery_image_0);
            imageViews[1] = (ImageView) findViewById(ViewIds.gallery_image_1);
            imageViews[2] = (ImageView) findViewById(ViewIds.gallery_image_2);
            imageViews[3] = (ImageView) findViewById(ViewIds.gallery_image_3);

            imageCells[0] = (TableRow) findViewById(ViewIds.gallery_cell_0);
            imageCells[1] = (TableRow) findViewById(ViewIds.gallery_cell_1);
            imageCells[2] = (TableRow) findViewById(ViewIds.gallery_cell_2);
            imageCells[3] = (TableRow) findViewById(ViewIds.gallery_cell_3);

            // Cells 4 and 5 exist only in the six-cell layout.
            if (gridSize == 6) {
                imageViews[4] = (ImageView) findViewById(ViewIds.gallery_image_4);
                imageViews[5] = (ImageView) findViewById(ViewIds.gallery_image_5);

                imageCells[4] = (TableRow) findViewById(ViewIds.gallery_cell_4);
                imageCells[5] = (TableRow) findViewById(ViewIds.gallery_cell_5);
            }

            // The detector receives events through onTouchEvent; it stays null until this point.
            gestureDetector = new GestureDetector(this, new GalleryGestureListener(this));

            loadBannerAd((TableLayout) findViewById(ViewIds.gallery_main));

            // Update the screen
            renderPage();
        }
    }

    /*
        Displays the current gallery page
     */
    final void renderPage() {
        // If the first entry is not an object, e.g. the array is empty, the grid is left as it
        // was.
        JSONObject image = images.optJSONObject(0);
        if (image == null)
            return;

        // closePopup compares this value with pageIndex, so it redraws only when swiping in the
        // popup moved to another page.
        lastPageIndex = pageIndex;
        hasMorePages = false;
        hasPreviousPage = (pageIndex > 0);
        TextView headerView = ((TextView) findViewById(ViewIds.gallery_header_left));

        // The page count is rounded up: 10 images with a grid of 4 give ceil(2.5) = 3, so the
        // first page's header reads "(1/3)".
        int pages = (int) Math.ceil(images.length() / (gridSize * 1.0));
        headerView.setText(" " + categoryTitle + " (" + (pageIndex + 1) + "/" + pages + ")");

        // Absolute index of the first slot, e.g. page 2 with a grid of 4 starts at 8 and covers 8
        // to 11.
        int startIndex = pageIndex * gridSize;
        int index = 0;

        for (int ix = 0; ix < gridSize; ix++) {
            index = startIndex + ix;

            // Every slot is hidden first, so slots beyond the end of the array do not keep the
            // previous page's thumbnail.
            imageViews[ix].setVisibility(View.INVISIBLE);
            imageCells[ix].setVisibility(View.INVISIBLE);

            if (ix < images.length()) {
                // Make sure this image object exists
                JSONObject cellImage = images.optJSONObject(index);

                // A null is stored for a missing entry, which clears the slot's earlier object.
                imageObjects[ix] = cellImage;

                // Skip if it doesn't exist
                if (cellImage == null) {
                    continue;
                }

                // Get the image base name
                String baseName = cellImage.optString("base");

                if (gridSize == 4) {
                }

                // Skip if no info about this image
                if (baseName == null) {
                    continue;
                }

                // Show the image!
                imageViews[ix].setVisibility(View.VISIBLE);
                imageCells[ix].setVisibility(View.VISIBLE);

                // Grid thumbnails always use the _tn0 suffix, even in wallpaper mode, where
                // getThumbnailUrl builds a _wfa_160 URL instead.
                String url = cdnUrl + "/" + baseName + "_tn0.jpg";
                new ImageLoader(imageViews[ix], app, this, null).loadImage(url);

                // Install a touch listener
                imageViews[ix].setOnTouchListener(new GridTouchListener(this));
                // The click listener gets the absolute index into images, not the slot number.
                imageViews[ix].setOnClickListener(new PositionClickListener(this, index));
            }
        }

        // Enable prev/next buttons if needed
        if (index + 1 < images.length()) {
            hasMorePages = true;
        }

        app.trackEvent(category + "/page/" + pageIndex);

        // Every page render counts toward the interstitial pacing in showInterstitial and may
        // reload the banner.
        showInterstitial();
        reloadBannerAd();
    }

    /*
        Shows a single image
     */
    void showImage(int index) {
        // optJSONObject yields null for an out-of-range index, so a bad index shows nothing and
        // triggers no ads.
        JSONObject image = images.optJSONObject(index);
        if (image != null) {


            showImagePopup(image, index);


            showInterstitial();
            reloadBannerAd();
        }
    }

    private void showImagePopup(JSONObject image, int index) {
        if (image == null) {
            return;
        }

        // Get image info and bail if no info
        String baseName = image.optString("base");
        if (baseName == null) {
            return;
        }

        // The previous index decides further down whether the neighbour to preload lies ahead or
        // behind.
        previousImageIndex = imageIndex;
        imageIndex = index;

        boolean newPopup = false;
        // The popup is inflated once and reused while it stays open; closePopup nulls it, so the
        // next open inflates again and shows the swipe hint.
        if (popupWindow == null) {
            newPopup = true;

            // We need to create the pop-up
            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(LayoutIds.view_image, null);
            popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        }

        popupWindow.setContentView(popupView);
        View galleryMain = findViewById(ViewIds.gallery_main);
        ImageView popup_image = (ImageView) popupView.findViewById(ViewIds.popup_image_view);
        TextView status = (TextView) popupView.findViewById(ViewIds.popup_status);
        TableLayout main = (TableLayout) popupView.findViewById(ViewIds.popup_main);
        main.setBackgroundResource(DrawableIds.background);

        // Get some app parts in this scope
        int artistLines = app.getIntConfig("GALLERY.ArtistMessageLines");

        // Get some image properties
        String cdnUrl = buildImageUrl(baseName, false);
        String cdnFullUrl = this.cdnUrl + "/" + baseName + ".jpg";
        String thumbnailUrl = getThumbnailUrl(baseName);

        attachAdView(main);

        int newHeight = popupBaseHeight;
        // Only aspect ratios from 1.55 to 2.00 grow the popup image. At ratio 2.0 that adds
        // (int)(0.5 * 320 * 0.9) = 144, so 310 becomes 454 before the ad and artist adjustments;
        // at 1.5 nothing is added.
        if (app.aspectRatio >= 1.55 && app.aspectRatio <= 2.00) {
            newHeight += (int) ((app.aspectRatio - 1.50f) * 320f * 0.9);
        }

        // Without a banner the image takes the 50 dp the ad would have used.
        if (adView == null)
            newHeight += 50;

        // Each artist line beyond the first costs 25 dp, e.g. 3 lines subtract 50.
        if (artistLines > 1) {
            newHeight -= (artistLines - 1) * 25;
        }

        // The height is computed in dp and converted to pixels only once, here.
        newHeight = app.dpToPx(newHeight);

        popup_image.setMinimumHeight(newHeight);
        popup_image.setMaxHeight(newHeight);
        popup_image.setLayoutParams(new TableRow.LayoutParams(app.dpToPx(310), newHeight));

        // Get the cached images if available
        Bitmap meBitmap = (Bitmap) app.imageCache.get(cdnUrl);
        if (meBitmap == null) {
            meBitmap = (Bitmap) app.imageCache.get(thumbnailUrl);
        }

        final ImageLoader imageLoader = new ImageLoader(popup_image, app, this, meBitmap);

        // Set the background layout in full size mode only
        if (fullScreen == true) {
            imageLoader.backgroundLayout = main;
            popup_image.setVisibility(View.GONE);
        }

        if (app.actionBarColor != 0) {
            ((TableLayout) popupView.findViewById(ViewIds.view_action_bar)).setBackgroundColor(app.actionBarColor);
        }

        try {
            // Wallpaper mode always loads the sized CDN URL. Otherwise the entry's "img" URL is
            // tried first, with the CDN URL as fallback, but only when it is an http(s) link
            // matching remoteImagePattern.
            if (wallpaperMode == true) {
                imageLoader.execute(cdnUrl);
            } else {
                String imageUrl = image.optString("img");
                // optString returns "" for a missing key, which fails the http check and so falls
                // back to the CDN URL.
                if (imageUrl == null || imageUrl.matches("^https?:.*$") == false || imageUrl.matches(this.remoteImagePattern) == false)
                    imageUrl = null;

                if (imageUrl != null)
                    imageLoader.loadImageWithFallback(imageUrl, cdnUrl);
                else
                    imageLoader.loadImage(cdnUrl);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Moving forward or staying put preloads the next image; moving back preloads the previous
        // one. preloadImage wraps past either end.
        if (previousImageIndex <= imageIndex) {
            preloadImage(imageIndex + 1);
        } else {
            preloadImage(imageIndex - 1);
        }

        popup_image.setOnClickListener(new ImageClickListener(this, this, popup_image, status, image));

        // Install a click listener and anything else we need
        popupView.setOnClickListener(new InfoToggleClickListener(this, this, popup_image, status, image));
        popupView.setOnTouchListener(new GalleryTouchListener(this));
        popup_image.setOnTouchListener(new GestureTouchListener(this));

        ((ImageView) popupView.findViewById(ViewIds.i_action_cancel)).setOnClickListener(new ClosePopupClickListener(this, this));

        // Click listener for share button
        ((ImageView) popupView.findViewById(ViewIds.i_action_share)).setOnClickListener(new ShareImageClickListener(this, imageLoader, cdnFullUrl, image, this));

        // Click listener for about button
        ((ImageView) popupView.findViewById(ViewIds.i_action_about)).setOnClickListener(new AboutClickListener(this, status, image));

        // Click listener for save button
        ((ImageView) popupView.findViewById(ViewIds.i_action_save)).setOnClickListener(new WallpaperClickListener(this, imageLoader, status, this, baseName));

        ImageView favoriteButton = (ImageView) popupView.findViewById(ViewIds.i_action_favorite);
        // The filled icon is shown only when marking is enabled and the base name is already
        // stored in favorites.
        if (favoriteMarkDisabled == false && isFavorite(baseName) == true) {
            favoriteButton.setImageResource(DrawableIds.i_rating_important_marked);
        } else {
            favoriteButton.setImageResource(DrawableIds.i_rating_important);
        }

        // Favorite toggle action
        favoriteButton.setOnClickListener(new FavoriteToggleListener(this, status, this, baseName, image, favoriteButton));

        // The swipe hint appears only when the popup was just inflated; later images start with a
        // blank line.
        String statusMessage = newPopup == true ? "<< swipe left/right >>" : " ";
        if (artistLines > 1) {
            status.setLines(artistLines);
            status.setSingleLine(false);
        }
        // Clears any link listener left from the previous image before new text is set.
        clearArtistText(status);

        if (app.getIntConfig("GALLERY.ArtistOnLoad") == 1) {
            // Try to load the artist string
            String artistMessage = getArtistMessage(image);
            if (artistMessage == null) {
                artistMessage = "";
            }
            if (artistMessage != null && artistMessage.length() > 0) {
                statusMessage = artistMessage;
            }

            String artistPattern = app.getConfigValue("GALLERY.ArtistMessage");
            // A template containing %U or %S is built by setArtistText, which may also make the
            // line a clickable link. Any other template shows statusMessage as plain text.
            if (artistPattern != null && artistPattern.matches("^[\\s\\S]*%[US][\\s\\S]*$")) {
                setArtistText(status, image);
            } else {
                status.setText(statusMessage);
            }
        } else {
            status.setText(statusMessage);
        }

        // The popup is centred over the gallery's main layout, and the image index is tracked
        // after it is shown.
        this.popupWindow.showAtLocation(galleryMain, Gravity.CENTER, 0, 0);
        app.trackEvent(category + "/image/" + imageIndex);
    }

    // Returns the artist message from the provided image object
    private String getArtistMessage(JSONObject image) {
        // optString gives "" when the entry has no "art" value.
        String artistName = image.optString("art");
        String artistMessage = app.getConfigValue("GALLERY.ArtistMessage");

        // With no template configured, the bare artist name is returned, which may be "".
        if (artistMessage == null || artistMessage.length() <= 0) {
            return artistName;
        }

        // %A is substituted first. If no %U, %L or %S remains and the artist name is empty, the
        // result is "" so a bare template is never shown. The values are inserted as plain text.
        artistMessage = artistMessage.replace("%A", artistName);

        if (!artistMessage.matches("^[\\s\\S]*%[ULS][\\s\\S]*$") && artistName.length() == 0) {
            return "";
        }

        // The license code is turned into its configured display name before %L is substituted.
        String licName = getLicenseName(image.optString("lic", ""));

        // %S gets the shortened source URL and %U the full one.
        artistMessage = artistMessage.replace("%S", shortenSource(image.optString("src")));
        artistMessage = artistMessage.replace("%U", image.optString("src"));
        artistMessage = artistMessage.replace("%L", licName);

        return artistMessage;
    }

    /**
     * Looks up "GALLERY.ArtistLicenseMap." plus the code. An empty code, or one with no mapping,
     * is returned unchanged.
     */
    String getLicenseName(String licCode) {
        if (licCode != null && licCode.length() > 0) {
            String licName = app.getConfigValue("GALLERY.ArtistLicenseMap." + licCode);
            if (licName != null) {
                return licName;
            }
        }

        return licCode;
    }

    void clearArtistText(TextView status) {
        // Resets to a single space and replaces any AboutLinkListener with a no-op, so an old link
        // cannot be opened from the next image.
        status.setText(" ");
        status.setClickable(false);
        status.setOnClickListener(new NoOpGalleryClickListener(this));
    }

    /**
     * Sources longer than 40 characters keep their first 24 and last 14 characters around "...".
     * For example, a 50-character URL becomes 41 characters. Null or shorter values are returned
     * as is.
     */
    private String shortenSource(String url) {
        if (url != null && url.length() > 40) {
            String updatedUrl = url.replaceAll("^(.{24}).*(.{14})$", "$1...$2");
            return updatedUrl;
        }

        return url;
    }

    void setArtistText(TextView status, JSONObject image) {
        String baseName = image.optString("base");
        String src = image.optString("src");

        // The default text is the shortened source. A template containing %U or %S replaces it
        // with the full artist message.
        String shortSrc = shortenSource(src);

        String artistMessage = app.getConfigValue("GALLERY.ArtistMessage");
        if (artistMessage != null && artistMessage.matches("^[\\s\\S]*%[US][\\s\\S]*$"))
            shortSrc = getArtistMessage(image);

        status.setText(shortSrc);

        // The text is underlined and made clickable only when the source contains an http(s) URL.
        // The underline covers the whole text, and the click opens the full src.
        if (src.matches("^.*https?://.*$")) {
            SpannableString content = new SpannableString(shortSrc);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

            status.setText(content);
            status.setClickable(true);
            status.setOnClickListener(new AboutLinkListener(this, src));
        }
    }

    void saveBitmapToAlbum(Bitmap bitmap, String key, TextView status) {
        String saveModeMessage;
        String saveUri = null;

        // The folder lies under external storage: the configured download directory, otherwise the
        // title or app name with spaces removed.
        File sdCardDirectory = Environment.getExternalStorageDirectory();

        // Custom download directory
        String saveDir = app.getConfigValue("GALLERY.DownloadDirectory");
        if (saveDir == null) {
            String saveDirName = app.getConfigValue("VIEW.Title");
            if (saveDirName == null)
                saveDirName = app.getConfigValue("NAME");

            saveDirName = saveDirName.replace(" ", "");
            saveDir = saveDirName;
        }

        if (saveDir != null) {
            try {
                // Files are named "<dir>-save-<key>.jpg", so saving the same key again writes to
                // the same path.
                String saveName = saveDir + "-save-" + key;

                File customSaveDir = new File(sdCardDirectory + "/" + saveDir);
                customSaveDir.mkdirs();
                File image = new File(customSaveDir, saveName + ".jpg");

                // An existing file is deleted first, so a repeat save replaces it instead of
                // failing.
                if (image.exists()) {
                    image.delete();
                }

                // try-with-resources closes the stream even if compressing fails; the outer catch
                // then leaves saveUri null.
                try (FileOutputStream outStream = new FileOutputStream(image)) {
                    // 95 is a good quality image
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outStream);
                    outStream.flush();
                }

                // saveUri is set only after a complete write, so any exception above leads to the
                // error message below.
                saveUri = Uri.fromFile(image).toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (saveUri != null) {
            try {
                // Asks the media scanner to index the new file so it appears in gallery apps; a
                // failure here still reports success.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(saveUri)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            saveModeMessage = "<< Saved to Album " + saveDir + " >>";
            app.trackEvent("ACTION/Save");
        } else {
            saveModeMessage = "<< Save Error >>";
            app.trackEvent("ACTION/SaveError");
        }

        status.setText(saveModeMessage);
    }

    void setWallpaperFromBitmap(Bitmap bitmap, String key, TextView status) {
        // With no manager, e.g. outside wallpaper mode or after getInstance failed, nothing
        // happens and the status text is left unchanged.
        if (wallpaperManager != null) {
            // Set the wallpaper
            try {
                wallpaperManager.setBitmap(bitmap);

                status.setText("<< Save Wallpaper Success! >>");
                app.trackEvent("ACTION/Wallpaper");
            } catch (IOException e) {
                status.setText("<< Save Wallpaper Error >>");
                e.printStackTrace();
                app.trackEvent("ACTION/WallpaperError");
            }
        }
    }

    private void preloadImage(int index) {
        if (images != null) {
            // Indices wrap at both ends: -1 becomes the last image and images.length() becomes 0.
            if (index < 0) {
                index = images.length() - 1;
            } else if (index >= images.length()) {
                index = 0;
            }

            JSONObject image = images.optJSONObject(index);
            if (image != null) {
                String baseName = image.optString("base");

                if (baseName != null) {
                    // The thumbnail is loaded into a throwaway ImageView that is never attached.
                    // Its URL is the same key showImagePopup looks up in app.imageCache.
                    ImageView popup_image = new ImageView(this);
                    String cdnUrl = getThumbnailUrl(baseName);
                    ImageLoader imageLoader = new ImageLoader(popup_image, app, this, null);

                    // Requires popupView to exist; it is only called from showImagePopup after the
                    // popup has been inflated.
                    if (app.actionBarColor != 0) {
                        ((TableLayout) popupView.findViewById(ViewIds.view_action_bar)).setBackgroundColor(app.actionBarColor);
                    }

                    try {
                        imageLoader.loadImage(cdnUrl);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    private String getThumbnailUrl(String baseName) {
        return buildImageUrl(baseName, true);
    }

    private String buildImageUrl(String baseName, boolean useThumbnail) {
        // A null name gives a URL ending in the suffix directly after "/".
        if (baseName == null) {
            baseName = "";
        }

        String url = cdnUrl + "/" + baseName;

        if (wallpaperMode == true) {
            String size;

            int desiredWallpaperHeight = wallpaperHeight;
            // The height is 0 only if onCreate never set it, i.e. no extras; 1138 then selects the
            // "1138" tier.
            if (desiredWallpaperHeight == 0) {
                desiredWallpaperHeight = 1138;
            }

            // The thumbnail is always 160. Full images are chosen by height tier, e.g. 1920 gives
            // 1280, 1000 gives 1138, 700 gives 800, 450 gives 480, and 300 gives 320.
            if (useThumbnail) {
                size = "160";
            } else if (desiredWallpaperHeight >= 1200) {
                size = "1280";
            } else if (desiredWallpaperHeight >= 900) {
                size = "1138";
            } else if (desiredWallpaperHeight >= 560) {
                size = "800";
            } else if (desiredWallpaperHeight >= 400) {
                size = "480";
            } else {
                size = "320";
            }

            String quality = "wfa";

            url += "_" + quality + "_" + size + ".jpg";
        } else {
            // Outside wallpaper mode the thumbnail is _tn0.jpg and the full image is plain .jpg.
            url = useThumbnail ? url + "_tn0.jpg" : url + ".jpg";
        }

        return url;
    }

    // Given an image index, returns the page this image will reside on
    private int pageForIndex(int index) {
        // ceil((index+1)/gridSize)-1 equals integer division for non-negative indices. For
        // example, with a grid of 4, index 7 gives ceil(2)-1 = 1 and index 8 gives ceil(2.25)-1 =
        // 2.
        return (int) Math.ceil(((index + 1) * 1.0) / ((gridSize) * 1.0)) - 1;
    }

    final void showNextImage() {
        // pageIndex is set before the image is shown, so closePopup can detect the page change
        // against lastPageIndex. After the last image it wraps to image 0 on page 0.
        if (imageIndex + 1 < images.length()) {
            pageIndex = pageForIndex(imageIndex + 1);
            showImage(imageIndex + 1);
        } else {
            showImage(0);
            pageIndex = 0;
        }
    }

    final void showPreviousImage() {
        // From the first image it wraps to the last image and that image's page, e.g. 10 images
        // with a grid of 4 give index 9 on page 2.
        if (imageIndex > 0) {
            pageIndex = pageForIndex(imageIndex - 1);
            showImage(imageIndex - 1);
        } else {
            pageIndex = pageForIndex(images.length() - 1);
            showImage(images.length() - 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is null until updateView has built the grid, so earlier touches are
        // reported as not handled.
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first closes an open popup and only leaves the activity when none is open;
            // exceptions from either path are printed and swallowed.
            if (popupWindow != null) {
                closePopup();
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void closePopup() {
        if (popupWindow != null) {
            // In the Favorites category the whole list is reloaded, because the popup may have
            // added or removed entries. Other categories redraw only when swiping changed the
            // page.
            if (category.equals("Favorites") == true) {
                try {
                    new GalleryLoadTask(this).execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (lastPageIndex != pageIndex) {
                renderPage();
            }

            // showImagePopup attached the ad view to the popup, so it is moved back to the gallery
            // layout before the popup is dismissed.
            attachAdView((TableLayout) findViewById(ViewIds.gallery_main));
            popupWindow.dismiss();
            // Clearing the reference makes the next showImagePopup inflate a new popup and show
            // the swipe hint.
            popupWindow = null;
        }
    }

    final JSONArray getFavorites() {
        // Favorites are stored as a JSON string whose "Images" array holds image objects. The
        // default has an empty array, and JSONTokener's lenient parsing accepts its unquoted key.
        String favoritesString = app.prefs == null ? "{ Images: [] }" : app.prefs.getString("Favorites", "{ Images: [] }");
        JSONArray favorites = null;

        try {
            JSONObject root = (JSONObject) new JSONTokener(favoritesString).nextValue();
            favorites = root.getJSONArray("Images");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Any parse failure or missing array yields an empty array, so callers never receive null.
        if (favorites == null)
            favorites = new JSONArray();

        return favorites;
    }

    final boolean isFavorite(String key) {
        boolean found = false;

        // Favorites are re-read from preferences on every call, and the match is by "base" name; a
        // null key is never a favorite.
        if (key != null) {
            JSONArray favorites = getFavorites();
            int ix;

            for (ix = 0; ix < favorites.length(); ix++) {
                JSONObject image = favorites.optJSONObject(ix);

                if (image != null) {
                    String imageKey = image.optString("base");

                    if (imageKey != null && key.equals(imageKey)) {
                        found = true;
                        break;
                    }
                }
            }
        }

        return found;
    }

    void removeFavorite(JSONObject image) {
        saveFavorite(image, false);
    }

    void addFavoriteFirst(JSONObject image) {
        saveFavorite(image, true);
    }

    /**
     * The list is rebuilt without any entry whose base equals the image's. When favoriteFirst is
     * set, the image is placed at index 0 first, so adding moves it to the front without
     * duplicates. For example, with [a,b,c], adding b gives [b,a,c] and removing b gives [a,c].
     */
    private void saveFavorite(JSONObject image, boolean favoriteFirst) {
        if (image == null) {
            return;
        }

        String imageKey = image.optString("base");
        if (imageKey == null) {
            return;
        }

        JSONArray favorites = getFavorites();
        JSONArray newFavorites = new JSONArray();

        int ix = 0;
        int nx = 0;

        if (favoriteFirst == true) {
            // nx starts after the slot taken by the new favorite, so the kept entries follow it.
            nx += 1;

            try {
                newFavorites.put(0, image);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        for (ix = 0; ix < favorites.length(); ix++) {
            JSONObject fav = favorites.optJSONObject(ix);
            if (fav == null) {
                continue;
            }

            String favKey = fav.optString("base");
            if (favKey == null) {
                continue;
            }

            if (imageKey.equals(favKey)) {
                continue;
            }

            try {
                newFavorites.put(nx++, fav);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The whole stored string is replaced and committed synchronously, so a later getFavorites
        // sees the change.
        String newFavoritesString = "{ Images = " + newFavorites + " }";
        app.prefsEditor.putString("Favorites", newFavoritesString);
        app.prefsEditor.commit();
    }

    /**
     * Returns true when the caller should stop. It returns false when no ad is pending or no limit
     * is configured, and otherwise counts one use against today's limit.
     */
    final boolean checkKeepImageLimit() {
        boolean stop = true;

        // Return false if not enabled
        if (app.adPending == false) {
            return false;
        }

        // Return false if not configured
        int throttleLimit = app.getIntConfig("FEATURE.KeepImageLimit");
        if (throttleLimit <= 0) {
            return false;
        }

        int throttledCount = app.prefs.getInt("ThrottleValue", 0);
        String throttleDay = app.prefs.getString("ThrottleDay", "");
        String currentDay = app.todayString();

        // The counter is per day: the same day increments it, and a new day stores the date and
        // restarts at 1. With a limit of 3, the fourth call on one day gives 4 > 3.
        if (currentDay.equals(throttleDay)) {
            // same day, increment counter
            app.prefsEditor.putInt("ThrottleValue", ++throttledCount);
        } else {
            // new day, reset
            app.prefsEditor.putString("ThrottleDay", currentDay);
            app.prefsEditor.putInt("ThrottleValue", throttledCount = 1);
        }

        app.prefsEditor.commit();

        if (throttledCount > throttleLimit) {
            // this throttle was exceeded, let's stop!
            app.trackEvent("ACTION/ThrottleAlert");

            String message = app.getConfigValue("FEATURE.KeepImageLimitMessage");
            String proName = app.getConfigValue("APB.Name");
            if (proName == null)
                proName = app.getConfigValue("NAME");

            String title = "Upgrade to " + proName + "!";
            // %@ becomes the product name and %L the daily limit.
            message = message.replaceAll("%@", proName + "");
            message = message.replaceAll("%L", throttleLimit + "");

            String url = app.getConfigValue("APB.URL");

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setInverseBackgroundForced(true);
            builder.setPositiveButton("Upgrade to Pro!", new ThrottleAlertListener(this, url));

            // Only allow credit unlocking if enabled
            if (app.canUnlock() == true) {
                builder.setNeutralButton("Unlock via " + app.getConfigOrDefault("PRO.CreditsName", "Points") + "!", new ThrottleUnlockClickListener(this, this));
            }

            builder.setNegativeButton("No Thanks", new ThrottleAlertNoListener(this));

            AlertDialog alert = builder.create();

            try {
                alert.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            stop = false;
        }

        return stop;
    }

    private void reloadBannerAd() {
        if (adView != null && adRefreshTime > 0) {
            // Adding 10 to adRefreshTime holds off further explicit reloads until the clock
            // catches up. With adRefreshTime 5 and a current time of 4, 6 > 5 reloads and raises it
            // to 15.
            if (app.currentTimeSeconds() + 2 > adRefreshTime) {
                app.logError("explicity banner ad reload called");
                adRefreshTime += 10;
                adView.loadAd();
            }
        }
    }

    @Override
    protected boolean showInterstitial() {
        // Counts shown pages before trying an interstitial
        boolean status = false;

        if (interstitialAd != null) {
            int pagesTrigger = app.getIntConfig("ML.PopupPages");

            // The page counter is kept in preferences, so it carries across sessions, and it is
            // raised on every call. With a trigger of 5, the fifth page tries an interstitial and
            // a shown one resets the count to 0.
            if (pagesTrigger > 0) {
                try {
                    int pagesCount = app.prefs.getInt("PopupPagesCount", 0);

                    // Force a non-negative count
                    if (pagesCount < 0) {
                        pagesCount = 0;
                    }

                    app.prefsEditor.putInt("PopupPagesCount", ++pagesCount);
                    app.prefsEditor.commit();

                    if (pagesCount >= pagesTrigger) {
                        app.logError("pagesCount - " + pagesCount + " is greater than pagesTrigger - " + pagesTrigger + ", trying interstitial");
                        status = super.showInterstitial();
                        if (status == true) {
                            app.prefsEditor.putInt("PopupPagesCount", 0);
                            app.prefsEditor.commit();
                        } else if (pagesCount > 0 && pagesCount % 10 == 0) {
                            app.trackEvent("ACTION/AdInterstitialNotReadyInterval10");
                            try {
                                interstitialAd.load();
                            } catch (Exception iex) {
                                iex.printStackTrace();
                            }

                            if (inmobiInterstitial != null) {
                                try {
                                    inmobiInterstitial.loadNewAd();
                                } catch (Exception iex) {
                                    iex.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    app.trackEvent("ACTION/AdInterstitialCrash");
                }
            }
        }

        return status;
    }
}
