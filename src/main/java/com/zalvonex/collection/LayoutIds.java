/*
 * Exposes the app's layout resource ids as public static final int fields, each copied from the
 * R.layout entry of the same name, so code can inflate a layout through LayoutIds. Each name must
 * match a layout resource, or this class does not compile.
 */
package com.zalvonex.collection;

public final class LayoutIds {
	/**
	 * Empty constructor; all members are static.
	 */
	public LayoutIds() {
		super();
	}

	public final static int adview_row = R.layout.adview_row;
	public final static int bonus_apps_activity = R.layout.bonus_apps_activity;
	public final static int category_row = R.layout.category_row;
	public final static int gallery = R.layout.gallery;
	public final static int gallery4 = R.layout.gallery4;
	public final static int gallery_loading = R.layout.gallery_loading;
	public final static int main = R.layout.main;
	public final static int mraid_browser = R.layout.mraid_browser;
	public final static int unlock_pro_loading = R.layout.unlock_pro_loading;
	public final static int unlock_pro_loading_old = R.layout.unlock_pro_loading_old;
	public final static int video_loading_progress = R.layout.video_loading_progress;
	public final static int view_image = R.layout.view_image;
	public final static int viewflipper = R.layout.viewflipper;
}
