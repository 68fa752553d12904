/*
 * Holds three integer layout resource ids as public constants.
 */
package com.zalvonex.main;

public final class LayoutIds {
    public static final int bonus_apps_activity = 2130903041;
    public static final int mraid_browser = 2130903047;
    public static final int video_loading_progress = 2130903050;
}
