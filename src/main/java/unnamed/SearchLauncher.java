package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.FlirtsActivity;
import com.talbevan.meet4u.MeetApp;

/**
 * The people search filter: whom to look for (men, women, both), the age range, and whether the
 * results show as a grid or a list. Applying it stores the filter in the user's search request
 * and has the main screen search again.
 */
public class SearchLauncher extends DialogFragment implements DialogInterface.OnClickListener {

    public static final int MIN_AGE = 18;
    public static final int MAX_AGE = 99;

    public RadioGroup genderGroup;
    public RadioGroup viewModeGroup;
    public EditText ageFrom;
    public EditText ageTo;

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
        genderGroup = ViewFinder.findIn(content, R.id.gender_group);
        viewModeGroup = ViewFinder.findIn(content, R.id.view_mode);
        ageFrom = ViewFinder.findIn(content, R.id.age_from);
        ageTo = ViewFinder.findIn(content, R.id.age_to);

        HttpRequest filter = MeetApp.getInstance().getServerClock().getSearchRequest();
        Gender gender = filter.getGender();
        if (gender == Gender.MAN) {
            genderGroup.check(R.id.gender_man);
        } else if (gender == Gender.WOMAN) {
            genderGroup.check(R.id.gender_woman);
        } else {
            genderGroup.check(R.id.gender_both);
        }
        viewModeGroup.check(filter.isListMode() ? R.id.list_mode : R.id.grid_mode);
        ageFrom.setText(String.valueOf(filter.getAgeFrom()));
        ageTo.setText(String.valueOf(filter.getAgeTo()));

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
        int checkedGender = genderGroup.getCheckedRadioButtonId();
        if (checkedGender == R.id.gender_man) {
            filter.setGender(Gender.MAN);
        } else if (checkedGender == R.id.gender_woman) {
            filter.setGender(Gender.WOMAN);
        } else {
            filter.setGender(Gender.BOTH);
        }
        // Ages outside 18..99 are clamped; a reversed range is swapped.
        int from = readAge(ageFrom, MIN_AGE);
        int to = readAge(ageTo, MAX_AGE);
        filter.setAgeRange(Math.min(from, to), Math.max(from, to));
        filter.setListMode(viewModeGroup.getCheckedRadioButtonId() == R.id.list_mode);

        // The main screen rebuilds its list with the new filter when it resumes.
        FlirtsActivity.start(getActivity(), false);
    }

    public static int readAge(EditText field, int fallback) {
        String text = field.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return fallback;
        }
        try {
            return Math.max(MIN_AGE, Math.min(MAX_AGE, Integer.parseInt(text)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
