package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.talbevan.fastmeet.R;

/**
 * The want-date game's invitation: it explains the game (answer yes or no to the people shown; when
 * both say yes it is a match) and starts it. The screen shows it at most three times.
 */
public class PlayNowDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.want_date);
        builder.setMessage(R.string.play_now_message);
        builder.setPositiveButton(R.string.play_now, null);
        return builder.create();
    }
}
