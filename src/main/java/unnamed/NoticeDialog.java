package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetActivity;

/**
 * The "no internet connection" notice. It offers the Wi-Fi settings. A restrained notice only
 * informs: it closes with OK and the screen stays. An unrestrained one, like the start screen's,
 * offers to leave the screen instead.
 */
public class NoticeDialog implements DialogInterface.OnClickListener {

    public final MeetActivity activity;
    public final boolean restrained;

    public NoticeDialog(MeetActivity activity, boolean restrained) {
        this.activity = activity;
        this.restrained = restrained;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.no_internet_title);
        builder.setMessage(R.string.no_internet);
        builder.setPositiveButton(R.string.wifi_settings, this);
        if (restrained) {
            builder.setNegativeButton(android.R.string.ok, null);
        } else {
            // The user must choose: settings or leaving the screen.
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.exit, this);
        }
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            activity.finish();
        }
    }
}
