/*
 * Maps sixty color resource names to the integer ids that Android lookups such as
 * Resources.getColor or ContextCompat.getColor accept. Each id follows the platform layout
 * 0xPPTTEEEE. The high byte 0x7f marks the application package, 0x06 is the type byte shared by
 * every entry here, and the low sixteen bits are the entry index. The fields are static final
 * ints, so any class that reads one copies the number into its own bytecode at compile time. That
 * class must be rebuilt together with this one for the values to match.
 */
package com.talbevan.meet4u;

/**
 * Only static constants live here, and the class is final, so it is read through its fields and
 * never extended.
 */
public final class R$color {
    /**
     * Entries run in ascending name order with consecutive indices. They start at 0x03f3 here and
     * end at 0x042e for mbridge_white, so 0x42e − 0x3f3 + 1 = 60 entries.
     */
    public static final int mbridge_black = 0x7f0603f3;
    public static final int mbridge_black_66 = 0x7f0603f4;
    public static final int mbridge_black_alpha_50 = 0x7f0603f5;
    public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 0x7f0603f6;
    public static final int mbridge_cm_feedback_rb_text_color_color_list = 0x7f0603f7;
    public static final int mbridge_color_999999 = 0x7f0603f8;
    public static final int mbridge_color_cc000000 = 0x7f0603f9;
    /**
     * This name differs from the one above only by a trailing 1, and it takes the next index,
     * 0x3f9 + 1 = 0x3fa. The two are separate resources, and using one in place of the other loads
     * a different value.
     */
    public static final int mbridge_color_cc0000001 = 0x7f0603fa;
    public static final int mbridge_common_white = 0x7f0603fb;
    public static final int mbridge_cpb_blue = 0x7f0603fc;
    public static final int mbridge_cpb_blue_dark = 0x7f0603fd;
    public static final int mbridge_cpb_green = 0x7f0603fe;
    public static final int mbridge_cpb_green_dark = 0x7f0603ff;
    public static final int mbridge_cpb_grey = 0x7f060400;
    public static final int mbridge_cpb_red = 0x7f060401;
    public static final int mbridge_cpb_red_dark = 0x7f060402;
    public static final int mbridge_cpb_white = 0x7f060403;
    public static final int mbridge_dd_grey = 0x7f060404;
    public static final int mbridge_ee_grey = 0x7f060405;
    public static final int mbridge_interstitial_black = 0x7f060406;
    public static final int mbridge_interstitial_white = 0x7f060407;
    public static final int mbridge_more_offer_list_bg = 0x7f060408;
    public static final int mbridge_nativex_cta_txt_nor = 0x7f060409;
    public static final int mbridge_nativex_cta_txt_pre = 0x7f06040a;
    public static final int mbridge_nativex_land_cta_bg_nor = 0x7f06040b;
    public static final int mbridge_nativex_por_cta_bg_nor = 0x7f06040c;
    public static final int mbridge_nativex_por_cta_bg_pre = 0x7f06040d;
    public static final int mbridge_nativex_sound_bg = 0x7f06040e;
    /**
     * The numeric suffixes sort as text, so 200, 500 and 700 take 0x40f, 0x410 and 0x411 in that
     * order.
     */
    public static final int mbridge_purple_200 = 0x7f06040f;
    public static final int mbridge_purple_500 = 0x7f060410;
    public static final int mbridge_purple_700 = 0x7f060411;
    public static final int mbridge_reward_black = 0x7f060412;
    public static final int mbridge_reward_cta_bg = 0x7f060413;
    public static final int mbridge_reward_desc_textcolor = 0x7f060414;
    public static final int mbridge_reward_endcard_hor_bg = 0x7f060415;
    public static final int mbridge_reward_endcard_land_bg = 0x7f060416;
    public static final int mbridge_reward_endcard_line_bg = 0x7f060417;
    public static final int mbridge_reward_endcard_vast_bg = 0x7f060418;
    public static final int mbridge_reward_kiloo_background = 0x7f060419;
    public static final int mbridge_reward_layer_text_bg = 0x7f06041a;
    public static final int mbridge_reward_minicard_bg = 0x7f06041b;
    /**
     * A name that is a prefix of another sorts first. This entry therefore takes 0x41c, ahead of
     * its 1 and 2 variants at 0x41d and 0x41e.
     */
    public static final int mbridge_reward_six_black_transparent = 0x7f06041c;
    public static final int mbridge_reward_six_black_transparent1 = 0x7f06041d;
    public static final int mbridge_reward_six_black_transparent2 = 0x7f06041e;
    public static final int mbridge_reward_title_textcolor = 0x7f06041f;
    public static final int mbridge_reward_white = 0x7f060420;
    public static final int mbridge_splash_count_time_skip_text_color = 0x7f060421;
    public static final int mbridge_teal_200 = 0x7f060422;
    public static final int mbridge_teal_700 = 0x7f060423;
    public static final int mbridge_video_common_alertview_bg = 0x7f060424;
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 0x7f060425;
    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 0x7f060426;
    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 0x7f060427;
    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 0x7f060428;
    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 0x7f060429;
    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 0x7f06042a;
    public static final int mbridge_video_common_alertview_content_textcolor = 0x7f06042b;
    public static final int mbridge_video_common_alertview_feedback_rb_bg = 0x7f06042c;
    public static final int mbridge_video_common_alertview_title_textcolor = 0x7f06042d;
    /**
     * This is the highest index in the file, 0x042e, closing the run that began at 0x03f3.
     */
    public static final int mbridge_white = 0x7f06042e;
}
