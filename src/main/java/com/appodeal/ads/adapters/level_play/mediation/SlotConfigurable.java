package com.appodeal.ads.adapters.level_play.mediation;

/**
 * A slot that LevelPlay mediation is configured with, such as SlotConfig (an Amazon slot).
 */
public interface SlotConfigurable {
}
