/*
 * Holds public static final int copies of the app's drawable resource ids, one field per drawable,
 * so other classes can name an image through DrawableIds instead of R.drawable. Each field mirrors
 * the R value of the same name, and nothing here loads or decodes an image. ImageLoader uses trans
 * as the image it shows when it has no placeholder bitmap.
 */
package com.zalvonex.collection;

public final class DrawableIds {
	/**
	 * Empty public constructor; every member is static, so an instance carries no state.
	 */
	public DrawableIds() {
		super();
	}

	/**
	 * Each field name must match a drawable resource name exactly, because its initializer refers
	 * to R.drawable by that name; renaming or deleting the drawable breaks compilation here.
	 */
	public final static int background = R.drawable.background;
	/**
	 * Several images come in pairs, a base name and the same name with pro appended, such as bible
	 * and biblepro, and both ids of a pair must exist for this class to compile.
	 */
	public final static int bible = R.drawable.bible;
	public final static int biblepro = R.drawable.biblepro;
	public final static int bkgrnd = R.drawable.bkgrnd;
	public final static int close = R.drawable.close;
	public final static int close_button_normal = R.drawable.close_button_normal;
	public final static int close_button_pressed = R.drawable.close_button_pressed;
	public final static int custominput = R.drawable.custominput;
	public final static int customshape = R.drawable.customshape;
	public final static int customshape_black = R.drawable.customshape_black;
	public final static int default_video_poster = R.drawable.default_video_poster;
	public final static int funny = R.drawable.funny;
	public final static int funnypro = R.drawable.funnypro;
	/**
	 * The i_ prefixed ids form a group of action, navigation, content, rating and device icons,
	 * named after category and action.
	 */
	public final static int i_action_about = R.drawable.i_action_about;
	public final static int i_action_help = R.drawable.i_action_help;
	public final static int i_action_search = R.drawable.i_action_search;
	public final static int i_action_settings = R.drawable.i_action_settings;
	public final static int i_av_download = R.drawable.i_av_download;
	public final static int i_collections_view_as_grid = R.drawable.i_collections_view_as_grid;
	public final static int i_collections_view_as_list = R.drawable.i_collections_view_as_list;
	public final static int i_content_backspace = R.drawable.i_content_backspace;
	public final static int i_content_email = R.drawable.i_content_email;
	public final static int i_content_new = R.drawable.i_content_new;
	public final static int i_content_remove = R.drawable.i_content_remove;
	public final static int i_device_access_not_secure = R.drawable.i_device_access_not_secure;
	public final static int i_device_access_secure = R.drawable.i_device_access_secure;
	public final static int i_navigation_back = R.drawable.i_navigation_back;
	public final static int i_navigation_cancel = R.drawable.i_navigation_cancel;
	public final static int i_navigation_forward = R.drawable.i_navigation_forward;
	public final static int i_navigation_refresh = R.drawable.i_navigation_refresh;
	public final static int i_rating_bad = R.drawable.i_rating_bad;
	public final static int i_rating_good = R.drawable.i_rating_good;
	public final static int i_rating_important = R.drawable.i_rating_important;
	public final static int i_rating_important_marked = R.drawable.i_rating_important_marked;
	public final static int i_social_forward = R.drawable.i_social_forward;
	public final static int ic_launcher = R.drawable.ic_launcher;
	public final static int ic_status_bar = R.drawable.ic_status_bar;
	public final static int ic_text_clear = R.drawable.ic_text_clear;
	public final static int leftarrow = R.drawable.leftarrow;
	public final static int love = R.drawable.love;
	public final static int lovepro = R.drawable.lovepro;
	public final static int nails = R.drawable.nails;
	public final static int nailspro = R.drawable.nailspro;
	public final static int quotes = R.drawable.quotes;
	public final static int quotespro = R.drawable.quotespro;
	public final static int refresh = R.drawable.refresh;
	public final static int rightarrow = R.drawable.rightarrow;
	public final static int tattoo = R.drawable.tattoo;
	public final static int tattoomen = R.drawable.tattoomen;
	public final static int tattoomenpro = R.drawable.tattoomenpro;
	public final static int tattoopro = R.drawable.tattoopro;
	public final static int tipcalc = R.drawable.tipcalc;
	public final static int tipcalcpro = R.drawable.tipcalcpro;
	/**
	 * ImageLoader.onPreExecute puts trans into the image view while a load runs and no placeholder
	 * bitmap was given.
	 */
	public final static int trans = R.drawable.trans;
	/**
	 * unleftarrow and unrightarrow are separate drawables from leftarrow and rightarrow; this
	 * class only exposes the ids and does not choose between them.
	 */
	public final static int unleftarrow = R.drawable.unleftarrow;
	public final static int unrightarrow = R.drawable.unrightarrow;
	public final static int wallpaper = R.drawable.wallpaper;
	public final static int wallpaperpro = R.drawable.wallpaperpro;
}
