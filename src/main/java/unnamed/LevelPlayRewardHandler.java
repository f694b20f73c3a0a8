package unnamed;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;

public abstract class LevelPlayRewardHandler {
    /**
     * Only checks that reward and info are non-null. adm is not checked.
     */
    public static void handle(com.ironsource.ab adm, LevelPlayReward reward, LevelPlayAdInfo info) {
        reward.getClass();

        info.getClass();
    }
}
