/*
 * Maps 187 view ids under the type prefix 0x7f0a to integers that View.findViewById and
 * Activity.findViewById match against a view's id. Those calls return null when no view in the
 * searched tree carries the number. Entries are ordered by plain character code and numbered
 * consecutively from 0x043b to 0x04f5, so 0x4f5 − 0x43b + 1 = 187. The values are static final
 * ints and are copied into each referencing class at compile time. That class and this one must
 * therefore be rebuilt together to agree.
 */
package com.talbevan.meet4u;

public final class R$id {
    /**
     * Capital 'A' (0x41) is below '_' (0x5F), so this camel-case name sorts ahead of every
     * mbridge_ name and takes the first index, 0x43b. mbridgeClicked and mbridgeDetached follow at
     * 0x43c and 0x43d for the same reason.
     */
    public static final int mbridgeAttached = 0x7f0a043b;
    public static final int mbridgeClicked = 0x7f0a043c;
    public static final int mbridgeDetached = 0x7f0a043d;
    /**
     * The underscore names start here at 0x43e, right after the three camel-case entries.
     */
    public static final int mbridge_alertview_close_button = 0x7f0a043e;
    public static final int mbridge_alertview_contentview = 0x7f0a043f;
    public static final int mbridge_alertview_continue_button = 0x7f0a0440;
    public static final int mbridge_alertview_titleview = 0x7f0a0441;
    public static final int mbridge_animation_click_view = 0x7f0a0442;
    /**
     * The seven mbridge_bottom_ entries run from 0x443 to 0x449. bottom_iv at 0x446 sorts after
     * bottom_item_rl because "iv" comes after "it".
     */
    public static final int mbridge_bottom_finger_bg = 0x7f0a0443;
    public static final int mbridge_bottom_icon_iv = 0x7f0a0444;
    public static final int mbridge_bottom_item_rl = 0x7f0a0445;
    public static final int mbridge_bottom_iv = 0x7f0a0446;
    public static final int mbridge_bottom_play_bg = 0x7f0a0447;
    public static final int mbridge_bottom_ration = 0x7f0a0448;
    public static final int mbridge_bottom_title_tv = 0x7f0a0449;
    /**
     * The base name is a prefix of the _root name, so it takes 0x44a and the root takes 0x44b. The
     * two are separate views.
     */
    public static final int mbridge_bt_container = 0x7f0a044a;
    public static final int mbridge_bt_container_root = 0x7f0a044b;
    public static final int mbridge_center_view = 0x7f0a044c;
    public static final int mbridge_choice_frl = 0x7f0a044d;
    public static final int mbridge_choice_one_countdown_tv = 0x7f0a044e;
    public static final int mbridge_cta_layout = 0x7f0a044f;
    public static final int mbridge_ec_layout_center = 0x7f0a0450;
    public static final int mbridge_ec_layout_top = 0x7f0a0451;
    /**
     * content sorts before player, giving 0x452 and 0x453.
     */
    public static final int mbridge_full_animation_content = 0x7f0a0452;
    public static final int mbridge_full_animation_player = 0x7f0a0453;
    public static final int mbridge_full_iv_close = 0x7f0a0454;
    public static final int mbridge_full_pb_loading = 0x7f0a0455;
    public static final int mbridge_full_player_parent = 0x7f0a0456;
    /**
     * rl_close comes before rl_playcontainer because 'c' is below 'p', at 0x457 and 0x458.
     */
    public static final int mbridge_full_rl_close = 0x7f0a0457;
    public static final int mbridge_full_rl_playcontainer = 0x7f0a0458;
    public static final int mbridge_full_tv_display_content = 0x7f0a0459;
    public static final int mbridge_full_tv_display_description = 0x7f0a045a;
    public static final int mbridge_full_tv_display_icon = 0x7f0a045b;
    public static final int mbridge_full_tv_display_title = 0x7f0a045c;
    public static final int mbridge_full_tv_feeds_star = 0x7f0a045d;
    public static final int mbridge_full_tv_install = 0x7f0a045e;
    /**
     * The interstitial entries sort as iv_close, pb, wv, taking 0x45f, 0x460 and 0x461.
     */
    public static final int mbridge_interstitial_iv_close = 0x7f0a045f;
    public static final int mbridge_interstitial_pb = 0x7f0a0460;
    public static final int mbridge_interstitial_wv = 0x7f0a0461;
    /**
     * adbanner precedes adbanner_bg because it is a prefix of it.
     */
    public static final int mbridge_iv_adbanner = 0x7f0a0462;
    public static final int mbridge_iv_adbanner_bg = 0x7f0a0463;
    public static final int mbridge_iv_appicon = 0x7f0a0464;
    public static final int mbridge_iv_close = 0x7f0a0465;
    public static final int mbridge_iv_flag = 0x7f0a0466;
    public static final int mbridge_iv_icon = 0x7f0a0467;
    public static final int mbridge_iv_iconbg = 0x7f0a0468;
    public static final int mbridge_iv_link = 0x7f0a0469;
    public static final int mbridge_iv_logo = 0x7f0a046a;
    /**
     * pause precedes play because 'a' is below 'l', giving 0x46b and 0x46c.
     */
    public static final int mbridge_iv_pause = 0x7f0a046b;
    public static final int mbridge_iv_play = 0x7f0a046c;
    public static final int mbridge_iv_playend_pic = 0x7f0a046d;
    /**
     * sound sorts before sound_animation because it is a prefix of it, giving 0x46e and 0x46f.
     */
    public static final int mbridge_iv_sound = 0x7f0a046e;
    public static final int mbridge_iv_sound_animation = 0x7f0a046f;
    /**
     * vastclose precedes vastok because 'c' is below 'o'.
     */
    public static final int mbridge_iv_vastclose = 0x7f0a0470;
    public static final int mbridge_iv_vastok = 0x7f0a0471;
    /**
     * The capital 'L' inside this name does not affect its place, which is settled earlier by "la"
     * being below "ll" in the next name.
     */
    public static final int mbridge_layout_bottomLayout = 0x7f0a0472;
    public static final int mbridge_ll_loading = 0x7f0a0473;
    public static final int mbridge_ll_playerview_container = 0x7f0a0474;
    public static final int mbridge_lv_desc_tv = 0x7f0a0475;
    public static final int mbridge_lv_icon_iv = 0x7f0a0476;
    public static final int mbridge_lv_item_rl = 0x7f0a0477;
    /**
     * lv_iv is a prefix of the next three names, so it comes first at 0x478. The rest follow as
     * _bg, _burl and _cover at 0x479, 0x47a and 0x47b, because 'g' is below 'u' after the shared
     * 'b'.
     */
    public static final int mbridge_lv_iv = 0x7f0a0478;
    public static final int mbridge_lv_iv_bg = 0x7f0a0479;
    public static final int mbridge_lv_iv_burl = 0x7f0a047a;
    public static final int mbridge_lv_iv_cover = 0x7f0a047b;
    public static final int mbridge_lv_sv_starlevel = 0x7f0a047c;
    public static final int mbridge_lv_title_tv = 0x7f0a047d;
    public static final int mbridge_lv_tv_install = 0x7f0a047e;
    /**
     * more_offer sorts before moreoffer because '_' (0x5F) is below 'o' (0x6F), giving 0x47f and
     * 0x480.
     */
    public static final int mbridge_more_offer_ll_item = 0x7f0a047f;
    public static final int mbridge_moreoffer_hls = 0x7f0a0480;
    public static final int mbridge_my_big_img = 0x7f0a0481;
    /**
     * Four native_ec names share a prefix. Order inside it comes from controller, layer_layout,
     * layout and rl, at 0x482 to 0x485.
     */
    public static final int mbridge_native_ec_controller = 0x7f0a0482;
    public static final int mbridge_native_ec_layer_layout = 0x7f0a0483;
    public static final int mbridge_native_ec_layout = 0x7f0a0484;
    public static final int mbridge_native_ec_rl = 0x7f0a0485;
    public static final int mbridge_native_endcard_feed_btn = 0x7f0a0486;
    public static final int mbridge_native_order_camp_controller = 0x7f0a0487;
    public static final int mbridge_native_order_camp_feed_btn = 0x7f0a0488;
    /**
     * native_pb sorts before native_rl_root, and both sort after the native_order names because
     * 'p' and 'r' are above 'o'.
     */
    public static final int mbridge_native_pb = 0x7f0a0489;
    public static final int mbridge_native_rl_root = 0x7f0a048a;
    public static final int mbridge_nativex_webview_layout = 0x7f0a048b;
    public static final int mbridge_nativex_webview_layout_webview = 0x7f0a048c;
    /**
     * After order_view_, the letters 'h', 'i' and 'l' order these three as 0x48d, 0x48e and 0x48f.
     */
    public static final int mbridge_order_view_h_lv = 0x7f0a048d;
    public static final int mbridge_order_view_iv_close = 0x7f0a048e;
    public static final int mbridge_order_view_lv = 0x7f0a048f;
    public static final int mbridge_order_viewed_tv = 0x7f0a0490;
    /**
     * The playercommon entries sort as ll_loading, ll_sur_container and rl_root, at 0x491 to
     * 0x493.
     */
    public static final int mbridge_playercommon_ll_loading = 0x7f0a0491;
    public static final int mbridge_playercommon_ll_sur_container = 0x7f0a0492;
    public static final int mbridge_playercommon_rl_root = 0x7f0a0493;
    /**
     * mbridge_progress, mbridge_progressBar and mbridge_progressBar1 are three separate ids at
     * 0x494, 0x495 and 0x496. A view found by one is not found by another, and
     * mbridge_video_progress_bar at 0x4ec is a fourth, unrelated id.
     */
    public static final int mbridge_progress = 0x7f0a0494;
    public static final int mbridge_progressBar = 0x7f0a0495;
    public static final int mbridge_progressBar1 = 0x7f0a0496;
    /**
     * bottom_layout sorts before bottom_widget because 'l' is below 'w'.
     */
    public static final int mbridge_reward_bottom_layout = 0x7f0a0497;
    public static final int mbridge_reward_bottom_widget = 0x7f0a0498;
    public static final int mbridge_reward_choice_one_like_iv = 0x7f0a0499;
    public static final int mbridge_reward_click_tv = 0x7f0a049a;
    public static final int mbridge_reward_cta_layout = 0x7f0a049b;
    public static final int mbridge_reward_desc_tv = 0x7f0a049c;
    /**
     * Five end_card entries sort item_iv, item_title_tv, like_tv, more_offer_rl and
     * offer_title_rl, at 0x49d to 0x4a1.
     */
    public static final int mbridge_reward_end_card_item_iv = 0x7f0a049d;
    public static final int mbridge_reward_end_card_item_title_tv = 0x7f0a049e;
    public static final int mbridge_reward_end_card_like_tv = 0x7f0a049f;
    public static final int mbridge_reward_end_card_more_offer_rl = 0x7f0a04a0;
    public static final int mbridge_reward_end_card_offer_title_rl = 0x7f0a04a1;
    public static final int mbridge_reward_header_layout = 0x7f0a04a2;
    public static final int mbridge_reward_icon_riv = 0x7f0a04a3;
    public static final int mbridge_reward_logo_iv = 0x7f0a04a4;
    public static final int mbridge_reward_popview = 0x7f0a04a5;
    /**
     * The reward group continues in name order from mbridge_reward_bottom_layout at 0x497 to
     * mbridge_reward_title_tv at 0x4aa.
     */
    public static final int mbridge_reward_root_container = 0x7f0a04a6;
    public static final int mbridge_reward_scale_webview_layout = 0x7f0a04a7;
    public static final int mbridge_reward_segment_progressbar = 0x7f0a04a8;
    public static final int mbridge_reward_stars_mllv = 0x7f0a04a9;
    public static final int mbridge_reward_title_tv = 0x7f0a04aa;
    /**
     * The rl_ entries sort as content, mediaview_root and playing_close, at 0x4ab, 0x4ac and
     * 0x4ad.
     */
    public static final int mbridge_rl_content = 0x7f0a04ab;
    public static final int mbridge_rl_mediaview_root = 0x7f0a04ac;
    public static final int mbridge_rl_playing_close = 0x7f0a04ad;
    public static final int mbridge_sound_switch = 0x7f0a04ae;
    public static final int mbridge_splash_feedback = 0x7f0a04af;
    /**
     * The splash_iv_ entries sort as foregroundimage, icon, image, image_bg and link. image sorts
     * before image_bg because it is a prefix of it.
     */
    public static final int mbridge_splash_iv_foregroundimage = 0x7f0a04b0;
    public static final int mbridge_splash_iv_icon = 0x7f0a04b1;
    public static final int mbridge_splash_iv_image = 0x7f0a04b2;
    public static final int mbridge_splash_iv_image_bg = 0x7f0a04b3;
    public static final int mbridge_splash_iv_link = 0x7f0a04b4;
    public static final int mbridge_splash_landscape_foreground = 0x7f0a04b5;
    public static final int mbridge_splash_layout_appinfo = 0x7f0a04b6;
    public static final int mbridge_splash_layout_foreground = 0x7f0a04b7;
    public static final int mbridge_splash_topcontroller = 0x7f0a04b8;
    /**
     * The splash_tv_ entries run from adcircle at 0x4b9 to title at 0x4c1. adcircle precedes
     * adrect because 'c' is below 'r'.
     */
    public static final int mbridge_splash_tv_adcircle = 0x7f0a04b9;
    public static final int mbridge_splash_tv_adrect = 0x7f0a04ba;
    public static final int mbridge_splash_tv_app_desc = 0x7f0a04bb;
    public static final int mbridge_splash_tv_appinfo = 0x7f0a04bc;
    public static final int mbridge_splash_tv_click = 0x7f0a04bd;
    public static final int mbridge_splash_tv_permission = 0x7f0a04be;
    public static final int mbridge_splash_tv_privacy = 0x7f0a04bf;
    public static final int mbridge_splash_tv_skip = 0x7f0a04c0;
    public static final int mbridge_splash_tv_title = 0x7f0a04c1;
    public static final int mbridge_sv_starlevel = 0x7f0a04c2;
    public static final int mbridge_tag_icon = 0x7f0a04c3;
    public static final int mbridge_tag_title = 0x7f0a04c4;
    /**
     * temp_container sorts before textView because 'm' is below 'x'.
     */
    public static final int mbridge_temp_container = 0x7f0a04c5;
    /**
     * Capital 'V' (0x56) is below '_' (0x5F), so this name takes 0x4c6, ahead of
     * mbridge_text_layout at 0x4c7. mbridge_textureview comes last of the three at 0x4c8 because
     * '_' is below 'u'.
     */
    public static final int mbridge_textView = 0x7f0a04c6;
    public static final int mbridge_text_layout = 0x7f0a04c7;
    public static final int mbridge_textureview = 0x7f0a04c8;
    public static final int mbridge_title_layout = 0x7f0a04c9;
    /**
     * top_control has no matching bottom entry. It sorts first here because 'c' is below 'f'.
     */
    public static final int mbridge_top_control = 0x7f0a04ca;
    /**
     * The seven names from top_finger_bg to top_title_tv repeat the suffixes of the bottom group.
     * They are distinct ids, 0x4cb to 0x4d1 here against 0x443 to 0x449.
     */
    public static final int mbridge_top_finger_bg = 0x7f0a04cb;
    public static final int mbridge_top_icon_iv = 0x7f0a04cc;
    public static final int mbridge_top_item_rl = 0x7f0a04cd;
    public static final int mbridge_top_iv = 0x7f0a04ce;
    public static final int mbridge_top_play_bg = 0x7f0a04cf;
    public static final int mbridge_top_ration = 0x7f0a04d0;
    public static final int mbridge_top_title_tv = 0x7f0a04d1;
    /**
     * The tv_ entries run in name order from appdesc at 0x4d2 to vasttitle at 0x4de.
     */
    public static final int mbridge_tv_appdesc = 0x7f0a04d2;
    public static final int mbridge_tv_apptitle = 0x7f0a04d3;
    public static final int mbridge_tv_count = 0x7f0a04d4;
    public static final int mbridge_tv_cta = 0x7f0a04d5;
    public static final int mbridge_tv_desc = 0x7f0a04d6;
    public static final int mbridge_tv_flag = 0x7f0a04d7;
    public static final int mbridge_tv_install = 0x7f0a04d8;
    /**
     * tv_number is a prefix of tv_number_layout, so it takes 0x4d9 and the layout takes 0x4da.
     */
    public static final int mbridge_tv_number = 0x7f0a04d9;
    public static final int mbridge_tv_number_layout = 0x7f0a04da;
    public static final int mbridge_tv_reward_status = 0x7f0a04db;
    public static final int mbridge_tv_title = 0x7f0a04dc;
    public static final int mbridge_tv_vasttag = 0x7f0a04dd;
    public static final int mbridge_tv_vasttitle = 0x7f0a04de;
    /**
     * The vec group sorts btn, iv_close, iv_icon, tv_desc and tv_title, at 0x4df to 0x4e3.
     */
    public static final int mbridge_vec_btn = 0x7f0a04df;
    public static final int mbridge_vec_iv_close = 0x7f0a04e0;
    public static final int mbridge_vec_iv_icon = 0x7f0a04e1;
    public static final int mbridge_vec_tv_desc = 0x7f0a04e2;
    public static final int mbridge_vec_tv_title = 0x7f0a04e3;
    /**
     * vfpv precedes vfpv_fl because it is a prefix of it.
     */
    public static final int mbridge_vfpv = 0x7f0a04e4;
    public static final int mbridge_vfpv_fl = 0x7f0a04e5;
    /**
     * These six video_common_alertview ids at 0x4e6 to 0x4eb are separate from the four
     * mbridge_alertview_ ids at 0x43e to 0x441. A lookup with one set does not find views tagged
     * with the other.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 0x7f0a04e6;
    public static final int mbridge_video_common_alertview_confirm_button = 0x7f0a04e7;
    /**
     * contentview is a prefix of contentview_scrollview, so it takes 0x4e8 and the scroll view
     * takes 0x4e9.
     */
    public static final int mbridge_video_common_alertview_contentview = 0x7f0a04e8;
    public static final int mbridge_video_common_alertview_contentview_scrollview = 0x7f0a04e9;
    public static final int mbridge_video_common_alertview_private_action_button = 0x7f0a04ea;
    public static final int mbridge_video_common_alertview_titleview = 0x7f0a04eb;
    public static final int mbridge_video_progress_bar = 0x7f0a04ec;
    /**
     * The templete entries sort container, progressbar, videoview and webview_parent, at 0x4ed to
     * 0x4f0.
     */
    public static final int mbridge_video_templete_container = 0x7f0a04ed;
    public static final int mbridge_video_templete_progressbar = 0x7f0a04ee;
    public static final int mbridge_video_templete_videoview = 0x7f0a04ef;
    public static final int mbridge_video_templete_webview_parent = 0x7f0a04f0;
    public static final int mbridge_videoview_bg = 0x7f0a04f1;
    public static final int mbridge_view_cover = 0x7f0a04f2;
    public static final int mbridge_viewgroup_ctaroot = 0x7f0a04f3;
    /**
     * The final pair sorts close before content_rl, at 0x4f4 and 0x4f5. 0x4f5 is the highest id in
     * the file.
     */
    public static final int mbridge_windwv_close = 0x7f0a04f4;
    public static final int mbridge_windwv_content_rl = 0x7f0a04f5;
}
