/*
 * Maps two animation resource names to their fixed integer ids.
 */
package com.talbevan.meet4u;

public final class R$anim {
    public static final int mbridge_reward_activity_open = 0x7f010034;
    public static final int mbridge_reward_activity_stay = 0x7f010035;
}
