/*
 * Maps four style names to ids 0x7f1406bb through 0x7f1406be, assigned consecutively in name
 * order.
 */
package com.talbevan.meet4u;

public final class R$style {
    public static final int mbridge_common_activity_style = 0x7f1406bb;
    public static final int mbridge_reward_theme = 0x7f1406bc;
    public static final int mbridge_transparent_common_activity_style = 0x7f1406bd;
    public static final int mbridge_transparent_theme = 0x7f1406be;
}
