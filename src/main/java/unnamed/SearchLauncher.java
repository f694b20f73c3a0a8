package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.FlirtsActivity;
import com.talbevan.meet4u.MeetApp;

/**
 * The people search filter: whether the results show as a grid or a list. Applying it stores the
 * choice in the user's search request and has the main screen search again.
 */
public class SearchLauncher extends DialogFragment implements DialogInterface.OnClickListener {

    public RadioGroup viewModeGroup;

    public static void launch(FragmentActivity activity) {
        try {
            new SearchLauncher().show(activity.getSupportFragmentManager(), "search");
        } catch (IllegalStateException e) {
            Log.w(MeetApp.TAG, e.getMessage(), e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = getActivity().getLayoutInflater().inflate(R.layout.search_dialog, null);
        viewModeGroup = ViewFinder.findIn(content, R.id.view_mode);

        HttpRequest filter = MeetApp.getInstance().getServerClock().getSearchRequest();
        viewModeGroup.check(filter.isListMode() ? R.id.list_mode : R.id.grid_mode);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.search_title);
        builder.setView(content);
        builder.setPositiveButton(R.string.search_apply, this);
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HttpRequest filter = MeetApp.getInstance().getServerClock().getSearchRequest();
        filter.setListMode(viewModeGroup.getCheckedRadioButtonId() == R.id.list_mode);

        // The main screen rebuilds its list with the new filter when it resumes.
        FlirtsActivity.start(getActivity(), false);
    }
}
