package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.talbevan.meet4u.MeetApp;

import java.util.List;

/**
 * Opens the purchase screen of a paid service: the buy dialog ({@link BuyServiceDialog}).
 * Also answers what a paid button costs.
 */
public final class PurchaseScreen {

    private PurchaseScreen() {
    }

    public static void open(FragmentActivity activity, PurchaseTrigger trigger) {
        BuyServiceDialog.showFor(activity, (ServiceType) trigger);
    }

    /**
     * The points the server asks for the paid action with this id (its button costs, matched
     * without case), or the fallback when the server names no cost for it.
     */
    public static int costOf(String actionId, int fallback) {
        List<ButtonCost> costs = MeetApp.getInstance().getServerClock().getButtonCosts();
        if (costs != null) {
            for (ButtonCost cost : costs) {
                if (cost != null && actionId.equalsIgnoreCase(cost.getId())) {
                    return cost.getCost();
                }
            }
        }
        return fallback;
    }
}
