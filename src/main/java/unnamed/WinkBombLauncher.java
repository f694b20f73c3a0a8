package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetActivity;

/**
 * The wink bomb: a wink to many people of the user's search at once. It asks first, telling the
 * price in points when the server names one (the WINK_BOMB button cost); a balance below the price
 * opens the points shop instead of sending.
 */
public final class WinkBombLauncher {

    public static final String WINK_BOMB = "WINK_BOMB";

    private WinkBombLauncher() {
    }

    public static void launch(final MeetActivity activity) {
        final int cost = PurchaseScreen.costOf(WINK_BOMB, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.wink_bomb_title);
        if (cost > 0) {
            builder.setMessage(activity.getString(R.string.wink_bomb_question_cost, cost));
        } else {
            builder.setMessage(R.string.wink_bomb_question);
        }
        builder.setPositiveButton(R.string.wink_bomb_send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (UiHelper.showMoneyIfExceeded(activity, cost)) {
                    return;
                }
                activity.suppressDialogs();
                activity.requestManager.sendWinkBomb(new ResultCallback2(activity) {
                    @Override
                    public void onSuccess(RequestKey key, ServerResponse response) {
                        if (!activity.isFinishing()) {
                            UiHelper.showSnackbarRes(activity, R.string.wink_bomb_sent);
                        }
                    }
                });
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
