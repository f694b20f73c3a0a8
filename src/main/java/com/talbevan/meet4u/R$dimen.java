/*
 * Maps eleven dimension resource names to ids under the prefix 0x7f07. They run consecutively in
 * name order from 0x047c to 0x0486, so 0x486 − 0x47c + 1 = 11.
 */
package com.talbevan.meet4u;

public final class R$dimen {
    public static final int mbridge_video_common_alertview_bg_padding = 0x7f07047c;
    public static final int mbridge_video_common_alertview_button_height = 0x7f07047d;
    public static final int mbridge_video_common_alertview_button_margintop = 0x7f07047e;
    public static final int mbridge_video_common_alertview_button_radius = 0x7f07047f;
    public static final int mbridge_video_common_alertview_button_textsize = 0x7f070480;
    public static final int mbridge_video_common_alertview_button_width = 0x7f070481;
    public static final int mbridge_video_common_alertview_content_margintop = 0x7f070482;
    public static final int mbridge_video_common_alertview_content_size = 0x7f070483;
    /**
     * The maxwidth entry sorts before minwidth and takes 0x484, one below 0x485. Each is a
     * separate id read on its own.
     */
    public static final int mbridge_video_common_alertview_contentview_maxwidth = 0x7f070484;
    public static final int mbridge_video_common_alertview_contentview_minwidth = 0x7f070485;
    public static final int mbridge_video_common_alertview_title_size = 0x7f070486;
}
