/*
 * Maps 47 layout resource names to ids with the type prefix 0x7f0d. Such an id is what
 * Activity.setContentView or LayoutInflater.inflate takes. Entries follow name order and run
 * consecutively from 0x0192 to 0x01c0, so 0x1c0 − 0x192 + 1 = 47. Referencing classes copy these
 * constants when compiled.
 */
package com.talbevan.meet4u;

public final class R$layout {
    public static final int mbridge_activity = 0x7f0d0192;
    public static final int mbridge_alertview_layout = 0x7f0d0193;
    /**
     * This shares its name with the view id mbridge_bt_container, but the numbers differ:
     * 0x7f0d0194 here and 0x7f0a044a there. The layout id cannot stand in for the view id.
     */
    public static final int mbridge_bt_container = 0x7f0d0194;
    public static final int mbridge_cm_alertview = 0x7f0d0195;
    public static final int mbridge_cm_feedback_notice_layout = 0x7f0d0196;
    public static final int mbridge_cm_feedbackview = 0x7f0d0197;
    public static final int mbridge_cm_loading_layout = 0x7f0d0198;
    public static final int mbridge_interstitial_activity = 0x7f0d0199;
    public static final int mbridge_more_offer_activity = 0x7f0d019a;
    public static final int mbridge_nativex_fullbasescreen = 0x7f0d019b;
    public static final int mbridge_nativex_fullscreen_top = 0x7f0d019c;
    public static final int mbridge_nativex_mbmediaview = 0x7f0d019d;
    public static final int mbridge_nativex_playerview = 0x7f0d019e;
    public static final int mbridge_order_layout_item = 0x7f0d019f;
    /**
     * landscape precedes portrait because 'l' is below 'p', giving 0x1a0 and 0x1a1.
     */
    public static final int mbridge_order_layout_list_landscape = 0x7f0d01a0;
    public static final int mbridge_order_layout_list_portrait = 0x7f0d01a1;
    public static final int mbridge_playercommon_player_view = 0x7f0d01a2;
    public static final int mbridge_reward_activity_video_templete = 0x7f0d01a3;
    /**
     * The base name is a prefix of its _transparent form, so it takes 0x1a3 and the transparent
     * one 0x1a4.
     */
    public static final int mbridge_reward_activity_video_templete_transparent = 0x7f0d01a4;
    public static final int mbridge_reward_clickable_cta = 0x7f0d01a5;
    /**
     * Each base name precedes its _1302 variant because it is a prefix of it. Landscape sorts
     * before portrait, so the four entries take 0x1a6 to 0x1a9.
     */
    public static final int mbridge_reward_end_card_layout_landscape = 0x7f0d01a6;
    public static final int mbridge_reward_end_card_layout_landscape_1302 = 0x7f0d01a7;
    public static final int mbridge_reward_end_card_layout_portrait = 0x7f0d01a8;
    public static final int mbridge_reward_end_card_layout_portrait_1302 = 0x7f0d01a9;
    public static final int mbridge_reward_end_card_more_offer_item = 0x7f0d01aa;
    public static final int mbridge_reward_endcard_h5 = 0x7f0d01ab;
    public static final int mbridge_reward_endcard_native_half_landscape = 0x7f0d01ac;
    public static final int mbridge_reward_endcard_native_half_portrait = 0x7f0d01ad;
    public static final int mbridge_reward_endcard_native_hor = 0x7f0d01ae;
    public static final int mbridge_reward_endcard_native_land = 0x7f0d01af;
    public static final int mbridge_reward_endcard_vast = 0x7f0d01b0;
    /**
     * The numeric suffixes sort as text rather than by value, so _5002010 lands between _302 and
     * _802. Digits come before letters, which puts _bottom and _half_portrait after _904, at 0x1b7
     * and 0x1b8.
     */
    public static final int mbridge_reward_layer_floor = 0x7f0d01b1;
    public static final int mbridge_reward_layer_floor_302 = 0x7f0d01b2;
    public static final int mbridge_reward_layer_floor_5002010 = 0x7f0d01b3;
    public static final int mbridge_reward_layer_floor_802 = 0x7f0d01b4;
    public static final int mbridge_reward_layer_floor_902 = 0x7f0d01b5;
    public static final int mbridge_reward_layer_floor_904 = 0x7f0d01b6;
    public static final int mbridge_reward_layer_floor_bottom = 0x7f0d01b7;
    public static final int mbridge_reward_layer_floor_half_portrait = 0x7f0d01b8;
    public static final int mbridge_reward_more_offer_view = 0x7f0d01b9;
    public static final int mbridge_reward_videoend_cover = 0x7f0d01ba;
    public static final int mbridge_reward_videoview_item = 0x7f0d01bb;
    public static final int mbridge_reward_view_tag_item = 0x7f0d01bc;
    /**
     * landscape precedes portrait, giving 0x1bd and 0x1be.
     */
    public static final int mbridge_same_choice_one_layout_landscape = 0x7f0d01bd;
    public static final int mbridge_same_choice_one_layout_portrait = 0x7f0d01be;
    /**
     * The file ends with the splash pair, 0x1bf and 0x1c0.
     */
    public static final int mbridge_splash_landscape = 0x7f0d01bf;
    public static final int mbridge_splash_portrait = 0x7f0d01c0;
}
