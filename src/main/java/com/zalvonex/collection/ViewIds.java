/*
 * Gathers the view ids from the app's layouts into public static final int fields, each copying
 * the R.id entry of the same name, so code can look up views through ViewIds instead of R.id. The
 * class only stores numbers. Finding a view still needs findViewById on an inflated layout that
 * contains the id, and a layout lacking it yields null.
 */
package com.zalvonex.collection;

public final class ViewIds {
	/**
	 * Empty constructor; every member is static, so no instance is needed to read the ids.
	 */
	public ViewIds() {
		super();
	}

	/**
	 * Each field name must match an android:id in some layout resource, because the initializer
	 * refers to R.id by that name; removing that id from all layouts breaks compilation here.
	 */
	public final static int ad_container_layout_id = R.id.ad_container_layout_id;
	public final static int adview = R.id.adview;
	public final static int bonus_final = R.id.bonus_final;
	public final static int browse_buttons = R.id.browse_buttons;
	public final static int browserBackButton = R.id.browserBackButton;
	public final static int browserCloseButton = R.id.browserCloseButton;
	public final static int browserForwardButton = R.id.browserForwardButton;
	public final static int browserRefreshButton = R.id.browserRefreshButton;
	public final static int button_browse_body = R.id.button_browse_body;
	public final static int button_browse_category = R.id.button_browse_category;
	public final static int button_browse_colors = R.id.button_browse_colors;
	public final static int button_buy_now = R.id.button_buy_now;
	public final static int button_launch_offers = R.id.button_launch_offers;
	public final static int button_unlock_already_done = R.id.button_unlock_already_done;
	public final static int button_unlock_pro_day_1 = R.id.button_unlock_pro_day_1;
	public final static int button_unlock_pro_day_30 = R.id.button_unlock_pro_day_30;
	public final static int button_unlock_pro_day_7 = R.id.button_unlock_pro_day_7;
	public final static int button_unlock_pro_now = R.id.button_unlock_pro_now;
	public final static int category_list = R.id.category_list;
	public final static int empty_list_view = R.id.empty_list_view;
	public final static int gallery_body = R.id.gallery_body;
	/**
	 * gallery_cell_0 to 5 and gallery_image_0 to 5 give six numbered slots. Code that walks the
	 * slots has to list these fields one by one, since resource ids are not promised to be
	 * consecutive.
	 */
	public final static int gallery_cell_0 = R.id.gallery_cell_0;
	public final static int gallery_cell_1 = R.id.gallery_cell_1;
	public final static int gallery_cell_2 = R.id.gallery_cell_2;
	public final static int gallery_cell_3 = R.id.gallery_cell_3;
	public final static int gallery_cell_4 = R.id.gallery_cell_4;
	public final static int gallery_cell_5 = R.id.gallery_cell_5;
	public final static int gallery_header_center = R.id.gallery_header_center;
	public final static int gallery_header_left = R.id.gallery_header_left;
	public final static int gallery_image_0 = R.id.gallery_image_0;
	public final static int gallery_image_1 = R.id.gallery_image_1;
	public final static int gallery_image_2 = R.id.gallery_image_2;
	public final static int gallery_image_3 = R.id.gallery_image_3;
	public final static int gallery_image_4 = R.id.gallery_image_4;
	public final static int gallery_image_5 = R.id.gallery_image_5;
	public final static int gallery_loading_main = R.id.gallery_loading_main;
	public final static int gallery_main = R.id.gallery_main;
	/**
	 * The i_action_ and t_action_ ids form parallel groups for bonus, browse, favorites, share and
	 * unlock; i_action_ also has about, cancel, favorite and save with no t_ partner.
	 * i_action_about here is an R.id value and is not the same number as
	 * DrawableIds.i_action_about.
	 */
	public final static int i_action_about = R.id.i_action_about;
	public final static int i_action_bonus = R.id.i_action_bonus;
	public final static int i_action_browse = R.id.i_action_browse;
	public final static int i_action_cancel = R.id.i_action_cancel;
	public final static int i_action_favorite = R.id.i_action_favorite;
	public final static int i_action_favorites = R.id.i_action_favorites;
	public final static int i_action_save = R.id.i_action_save;
	public final static int i_action_share = R.id.i_action_share;
	public final static int i_action_unlock = R.id.i_action_unlock;
	/**
	 * The bonus app ids run from 0 to 11 in i_ and t_ pairs. Sorting by name puts 10 and 11 right
	 * after 1, so field order is not numeric order.
	 */
	public final static int i_bonus_app_0 = R.id.i_bonus_app_0;
	public final static int i_bonus_app_1 = R.id.i_bonus_app_1;
	public final static int i_bonus_app_10 = R.id.i_bonus_app_10;
	public final static int i_bonus_app_11 = R.id.i_bonus_app_11;
	public final static int i_bonus_app_2 = R.id.i_bonus_app_2;
	public final static int i_bonus_app_3 = R.id.i_bonus_app_3;
	public final static int i_bonus_app_4 = R.id.i_bonus_app_4;
	public final static int i_bonus_app_5 = R.id.i_bonus_app_5;
	public final static int i_bonus_app_6 = R.id.i_bonus_app_6;
	public final static int i_bonus_app_7 = R.id.i_bonus_app_7;
	public final static int i_bonus_app_8 = R.id.i_bonus_app_8;
	public final static int i_bonus_app_9 = R.id.i_bonus_app_9;
	public final static int linearLayout1 = R.id.linearLayout1;
	/**
	 * main, viewflipper and unlock_pro_loading also exist in LayoutIds. Each class holds the value
	 * from its own R group, so the two fields of the same name cannot stand in for each other.
	 */
	public final static int main = R.id.main;
	public final static int main_action_bar = R.id.main_action_bar;
	public final static int main_title = R.id.main_title;
	public final static int modal_container_layout_id = R.id.modal_container_layout_id;
	public final static int placeholder_view_id = R.id.placeholder_view_id;
	public final static int popup_image_view = R.id.popup_image_view;
	public final static int popup_main = R.id.popup_main;
	public final static int popup_notice = R.id.popup_notice;
	public final static int popup_status = R.id.popup_status;
	public final static int progress = R.id.progress;
	public final static int progress_indicator = R.id.progress_indicator;
	public final static int progress_section = R.id.progress_section;
	public final static int relativeLayout1 = R.id.relativeLayout1;
	public final static int rowTextView = R.id.rowTextView;
	public final static int t_action_bonus = R.id.t_action_bonus;
	public final static int t_action_browse = R.id.t_action_browse;
	public final static int t_action_favorites = R.id.t_action_favorites;
	public final static int t_action_share = R.id.t_action_share;
	public final static int t_action_unlock = R.id.t_action_unlock;
	public final static int t_bonus_app_0 = R.id.t_bonus_app_0;
	public final static int t_bonus_app_1 = R.id.t_bonus_app_1;
	public final static int t_bonus_app_10 = R.id.t_bonus_app_10;
	public final static int t_bonus_app_11 = R.id.t_bonus_app_11;
	public final static int t_bonus_app_2 = R.id.t_bonus_app_2;
	public final static int t_bonus_app_3 = R.id.t_bonus_app_3;
	public final static int t_bonus_app_4 = R.id.t_bonus_app_4;
	public final static int t_bonus_app_5 = R.id.t_bonus_app_5;
	public final static int t_bonus_app_6 = R.id.t_bonus_app_6;
	public final static int t_bonus_app_7 = R.id.t_bonus_app_7;
	public final static int t_bonus_app_8 = R.id.t_bonus_app_8;
	public final static int t_bonus_app_9 = R.id.t_bonus_app_9;
	public final static int unlock_pro_credits = R.id.unlock_pro_credits;
	public final static int unlock_pro_final = R.id.unlock_pro_final;
	public final static int unlock_pro_loading = R.id.unlock_pro_loading;
	public final static int unlock_pro_main = R.id.unlock_pro_main;
	public final static int unlock_pro_status = R.id.unlock_pro_status;
	public final static int unlock_pro_title = R.id.unlock_pro_title;
	public final static int unlock_view = R.id.unlock_view;
	public final static int view_action_bar = R.id.view_action_bar;
	public final static int viewflipper = R.id.viewflipper;
	public final static int webView = R.id.webView;
}
