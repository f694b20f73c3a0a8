/*
 * Maps 47 string resource names to ids under the type prefix 0x7f13. Context.getString or
 * Resources.getString turns such an id into the text for the current locale. Names are in
 * character order with consecutive indices from 0x022f to 0x025d, so 0x25d − 0x22f + 1 = 47. Code
 * that reads these constants holds a copied value and must be rebuilt with this class.
 */
package com.talbevan.meet4u;

public final class R$string {
    public static final int mbridge_cm_feedback_btn_text = 0x7f13022f;
    /**
     * close_close precedes close_submit because 'c' is below 's', giving 0x230 and 0x231.
     */
    public static final int mbridge_cm_feedback_dialog_close_close = 0x7f130230;
    public static final int mbridge_cm_feedback_dialog_close_submit = 0x7f130231;
    /**
     * The content entries follow their own suffixes in letter order, fraud through sound_problems,
     * at 0x232 to 0x237.
     */
    public static final int mbridge_cm_feedback_dialog_content_fraud = 0x7f130232;
    public static final int mbridge_cm_feedback_dialog_content_misleading = 0x7f130233;
    public static final int mbridge_cm_feedback_dialog_content_not_play = 0x7f130234;
    public static final int mbridge_cm_feedback_dialog_content_other = 0x7f130235;
    public static final int mbridge_cm_feedback_dialog_content_por_violence = 0x7f130236;
    public static final int mbridge_cm_feedback_dialog_content_sound_problems = 0x7f130237;
    public static final int mbridge_cm_feedback_dialog_privacy_des = 0x7f130238;
    public static final int mbridge_cm_feedback_dialog_submit_notice = 0x7f130239;
    public static final int mbridge_cm_feedback_dialog_title = 0x7f13023a;
    /**
     * This begins seventeen download_notify entries, 0x23b to 0x24b, since 0x24b − 0x23b + 1 = 17.
     */
    public static final int mbridge_download_notify_cancel = 0x7f13023b;
    public static final int mbridge_download_notify_continue = 0x7f13023c;
    public static final int mbridge_download_notify_download_failed = 0x7f13023d;
    public static final int mbridge_download_notify_download_finish_to_install = 0x7f13023e;
    public static final int mbridge_download_notify_download_interrupt = 0x7f13023f;
    public static final int mbridge_download_notify_downloading = 0x7f130240;
    /**
     * ins is a prefix of ins_progress_des, so it comes first, at 0x241 before 0x242.
     */
    public static final int mbridge_download_notify_ins = 0x7f130241;
    public static final int mbridge_download_notify_ins_progress_des = 0x7f130242;
    public static final int mbridge_download_notify_network_error = 0x7f130243;
    /**
     * open is a prefix of open_progress_des, so it takes 0x244 and the longer name 0x245.
     */
    public static final int mbridge_download_notify_open = 0x7f130244;
    public static final int mbridge_download_notify_open_progress_des = 0x7f130245;
    public static final int mbridge_download_notify_pause = 0x7f130246;
    /**
     * The prefix_ pair sorts download before pause, giving 0x247 and 0x248.
     */
    public static final int mbridge_download_notify_prefix_download = 0x7f130247;
    public static final int mbridge_download_notify_prefix_pause = 0x7f130248;
    public static final int mbridge_download_notify_start_download = 0x7f130249;
    public static final int mbridge_download_notify_update_finish_to_install = 0x7f13024a;
    public static final int mbridge_download_notify_update_package = 0x7f13024b;
    public static final int mbridge_reward_appdesc = 0x7f13024c;
    public static final int mbridge_reward_apptitle = 0x7f13024d;
    public static final int mbridge_reward_clickable_cta_btntext = 0x7f13024e;
    public static final int mbridge_reward_dialog_close = 0x7f13024f;
    public static final int mbridge_reward_dialog_content = 0x7f130250;
    public static final int mbridge_reward_dialog_continue = 0x7f130251;
    public static final int mbridge_reward_dialog_title = 0x7f130252;
    public static final int mbridge_reward_endcard_ad = 0x7f130253;
    public static final int mbridge_reward_endcard_vast_notice = 0x7f130254;
    public static final int mbridge_reward_heat_count_unit = 0x7f130255;
    public static final int mbridge_reward_install = 0x7f130256;
    /**
     * complete sorts before left, and left is a prefix of left_skip_time, giving 0x257, 0x258 and
     * 0x259.
     */
    public static final int mbridge_reward_video_view_reward_time_complete = 0x7f130257;
    public static final int mbridge_reward_video_view_reward_time_left = 0x7f130258;
    public static final int mbridge_reward_video_view_reward_time_left_skip_time = 0x7f130259;
    public static final int mbridge_reward_viewed_text_str = 0x7f13025a;
    /**
     * can_skip sorts first because it is a prefix of the other two. _not comes before _s because
     * 'n' is below 's', giving 0x25b, 0x25c and 0x25d.
     */
    public static final int mbridge_splash_count_time_can_skip = 0x7f13025b;
    public static final int mbridge_splash_count_time_can_skip_not = 0x7f13025c;
    public static final int mbridge_splash_count_time_can_skip_s = 0x7f13025d;
}
