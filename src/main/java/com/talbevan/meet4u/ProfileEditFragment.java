/*
 * Lets the user edit their own profile. The basic fields are name, birth date, height and status
 * text. Below them is a table of extended fields, each shown as an expandable row with check
 * boxes, radio buttons or a text box. The profile is taken from the session when the view is
 * created. A loading view is shown until the profile is loaded; then fillFields and buildDetails
 * fill the screen, either from accept or from onResume. buildDetails gives every row a
 * ChangeSource binder that remembers the row's starting state. onPause compares everything with
 * the profile, writes the changes into it, and sends only the changed values to the server in one
 * updateProfile call.
 */
package com.talbevan.meet4u;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevan.fastmeet.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PhotoChooserDialog;
import unnamed.UserConsumer;
import unnamed.ResultCallback2;
import unnamed.SimpleClickListener;
import unnamed.ViewFinder;
import unnamed.UserProfile;

public class ProfileEditFragment extends Fragment implements UserConsumer {
    /**
     * Turns the birth date into year-month-day text for dateView.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public EditText nameEdit;
    public TextView locationView;
    public TextView dateView;
    public EditText heightEdit;
    public Button addPhotoButton;
    public View premiumView;
    public EditText statusEdit;
    public View loadingView;
    public View infoGroup;
    public LinearLayout detailsTable;
    /**
     * The row that was expanded last. Header clicks collapse it before they expand another row.
     */
    public ExpandableDetailView selectedDetail;
    /**
     * The date chosen in the picker, or the profile's date. It stays null while neither exists,
     * and then onPause sends no date.
     */
    public Date birthDate;

    /**
     * One binder for each detail row that was added. It is null until buildDetails first runs, and
     * onPause then skips the extended fields.
     */
    public List<ChangeSource> rowHandlers;

    // Only one detail row is expanded at a time; clicking the open row toggles it.
    public View.OnClickListener headerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // buildDetails sets each row itself as its header's tag. Clicks on views with any
            // other tag are ignored.
            Object tag = v.getTag();
            if (tag instanceof ExpandableDetailView) {
                if (selectedDetail == tag) {
                    if (selectedDetail.isExpanded()) {
                        selectedDetail.collapse();
                    } else {
                        selectedDetail.expand();
                    }
                } else {
                    if (selectedDetail != null) {
                        selectedDetail.collapse();
                    }
                    selectedDetail = (ExpandableDetailView) tag;
                    selectedDetail.expand();
                }
            }
        }
    };

    public UserProfile profile;
    /**
     * Set to false on every resume.
     */
    public AtomicBoolean needsReload = new AtomicBoolean(false);

    @Override
    public void accept(UserProfile profile) {
        // The profile has loaded, so the fields are filled, the loading view is swapped for the
        // info group, and the detail rows are rebuilt from it.
        this.profile = profile;
        fillFields();
        loadingView.setVisibility(View.GONE);
        infoGroup.setVisibility(View.VISIBLE);
        buildDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_fragment, container, false);

        final MeetApp app = MeetApp.getInstance();
        // The profile is taken right away so the basic fields can be filled even before it is
        // fully loaded.
        profile = app.getSession().getProfile();

        locationView = ViewFinder.findView(view, R.id.location);
        locationView.setText(profile.getLocation());
        nameEdit = ViewFinder.findView(view, R.id.name_edit);
        statusEdit = ViewFinder.findView(view, R.id.status_edit);
        dateView = ViewFinder.findView(view, R.id.date_edit);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BirthDatePickerFragment fragment = new BirthDatePickerFragment();
                fragment.setOnDateSelectedListener(new BirthDatePickerFragment.DateSelectListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        birthDate = date;
                        dateView.setText(dateFormat.format(birthDate));
                    }
                });
                // The picker opens at the current date, which may be null. A picked date only
                // updates the label and birthDate; it is saved in onPause.
                fragment.setDate(birthDate);
                fragment.show(getFragmentManager(), "datePicker");
            }
        });
        heightEdit = ViewFinder.findView(view, R.id.height_edit);
        addPhotoButton = ViewFinder.findView(view, R.id.add_photo_btn);
        addPhotoButton.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onClicked(View v) {
                PhotoChooserDialog.showDialog(getActivity());
            }
        });
        loadingView = ViewFinder.findView(view, R.id.loading);
        infoGroup = ViewFinder.findView(view, R.id.info_group);
        detailsTable = ViewFinder.findView(view, R.id.details_table);
        premiumView = ViewFinder.findView(view, R.id.premium);

        fillFields();
        // The loading view stays until onResume or accept finds the profile loaded.
        loadingView.setVisibility(View.VISIBLE);
        infoGroup.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onPause() {
        String name = nameEdit.getText().toString();
        // Each value is set to null when it has not changed, so updateProfile gets only the
        // changes. Changed values are also written into the profile object straight away.
        if (name.equals(profile.getName())) {
            name = null;
        } else {
            profile.setName(name);
        }
        Date birthDate = this.birthDate;
        if (birthDate == null || birthDate.equals(profile.getBirthDate())) {
            birthDate = null;
        } else {
            profile.setBirthDate(birthDate);
        }
        Integer height;
        try {
            height = Integer.valueOf(heightEdit.getText().toString());
        } catch (NumberFormatException e) {
            // Text that is not a number, including an empty box, counts as 0. An empty box with a
            // saved height of 175 therefore sends 0, while an empty box with a saved height of 0
            // sends nothing.
            height = 0;
        }
        if (!height.equals(profile.getHeight())) {
            profile.setHeight(height);
        } else {
            height = null;
        }
        String statusText = statusEdit.getText().toString();
        if (statusText.equals(profile.getStatusText())) {
            statusText = null;
        } else {
            profile.setStatusText(statusText);
        }

        String fields = null;
        boolean fieldsChanged = false;
        // onPause asks each binder for its entries only when that binder reports changes.
        if (rowHandlers != null) {
            JSONArray fieldsArray = new JSONArray();
            for (ChangeSource handler : rowHandlers) {
                if (handler.hasChanges()) {
                    fieldsChanged = true;
                    handler.appendChanges(fieldsArray);
                }
            }
            if (fieldsChanged) {
                JSONObject json = new JSONObject();
                try {
                    // The result looks like {"version": profile version, "fields": [...]}. If
                    // building it fails, the error is logged and fields stays null.
                    json.put("version", profile.getVersion());
                    json.put("fields", fieldsArray);
                    fields = json.toString();
                } catch (JSONException e) {
                    Log.e(MeetApp.TAG, e.getMessage(), e);
                }
            }
        }

        MeetActivity activity = (MeetActivity) getActivity();
        // suppressDialogs is called before the update request is sent.
        activity.suppressDialogs();
        activity.requestManager.updateProfile(name, birthDate,
                height, statusText,
                fields, new ResultCallback2(activity));

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A profile that is not loaded yet keeps the loading view up until accept is called.
        if (profile.isLoaded()) {
            fillFields();
            loadingView.setVisibility(View.GONE);
            infoGroup.setVisibility(View.VISIBLE);
            buildDetails();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            infoGroup.setVisibility(View.GONE);
        }
        needsReload.set(false);
    }

    public final void fillFields() {
        // Nothing is filled while the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        String name = profile.getName();
        nameEdit.setText(name);

        // This overwrites birthDate with the profile's date, so a date that was picked but not yet
        // saved is replaced.
        birthDate = profile.getBirthDate();
        if (birthDate != null) {
            dateView.setText(dateFormat.format(birthDate));
        }
        int height = profile.getHeight();
        // Height is shown only when it is positive, and status only when it is not empty.
        // Otherwise the box keeps whatever text it already had.
        if (height > 0) {
            heightEdit.setText(Integer.toString(height));
        }

        String statusText = profile.getStatusText();
        if (!TextUtils.isEmpty(statusText)) {
            statusEdit.setText(statusText);
        }

        if (profile.isPremium()) {
            premiumView.setVisibility(View.VISIBLE);
        } else {
            premiumView.setVisibility(View.GONE);
        }
    }

    public final void buildDetails() {
        if (getActivity() == null) {
            return;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();

        List<UserProfile.ExtendedField> extendedFields = profile.getExtendedFields();

        // The rows are rebuilt from scratch each time, and the old binders are dropped with them.
        rowHandlers = new ArrayList<>();
        detailsTable.removeAllViews();
        if (extendedFields != null) {
            for (final UserProfile.ExtendedField eField : extendedFields) {

                List<UserProfile.FieldValue> fieldValues = eField.getValues();
                // Fields with no values get no row.
                if (fieldValues == null || fieldValues.size() == 0) {
                    continue;
                }

                boolean filled = eField.isFilled();

                ExpandableDetailView row = (ExpandableDetailView) inflater.inflate(R.layout.detail,
                        detailsTable, false);
                row.findViews();
                row.setCaption(eField.getTitle());
                View valueView = null;

                ChangeSource sourceHandler = null;
                // The kinds are checked in this order: multiple, then combo, then text, then
                // number. A field of any other kind leaves valueView null and is not added.
                if (eField.isMultiple()) {
                    LinearLayout group = new LinearLayout(getActivity());
                    group.setOrientation(LinearLayout.VERTICAL);
                    CheckboxFieldBinder binder = new CheckboxFieldBinder(eField);
                    for (UserProfile.FieldValue fValue : fieldValues) {
                        CheckBox button = (CheckBox) inflater
                                .inflate(R.layout.detail_check, group, false);
                        button.setText(fValue.getName());
                        // The check state is set before bind adds the listener, so this setup does
                        // not count as a user change. bind records the starting state from the
                        // value, not from the box.
                        button.setChecked(fValue.isChecked());
                        group.addView(button);
                        binder.bind(button, fValue);
                    }
                    valueView = group;
                    sourceHandler = binder;
                } else if (eField.isCombo()) {
                    RadioGroup group = new RadioGroup(getActivity());
                    group.setOrientation(LinearLayout.VERTICAL);
                    RadioFieldBinder binder = new RadioFieldBinder(eField);
                    for (UserProfile.FieldValue fValue : fieldValues) {
                        RadioButton button = (RadioButton) inflater
                                .inflate(R.layout.detail_combo, group, false);
                        group.addView(button);
                        button.setText(fValue.getName());
                        // The button is added to the group first, then checked, then bound. bind
                        // reads the value's own checked flag to find the starting selection.
                        button.setChecked(fValue.isChecked());
                        binder.bind(button, fValue);
                    }
                    valueView = group;
                    sourceHandler = binder;
                } else if (eField.isText()) {
                    TextFieldBinder binder = new TextFieldBinder(eField);
                    sourceHandler = binder;
                    EditText editText = (EditText) inflater.inflate(R.layout.detail_edit, row, false);
                    valueView = editText;
                    if (filled) {
                        // Text and number fields use only the first value. Its name is shown as
                        // the text only when the field is filled.
                        editText.setText(fieldValues.get(0).getName());
                    }
                    binder.bind(editText, fieldValues.get(0));
                } else if (eField.isNumber()) {
                    TextFieldBinder binder = new TextFieldBinder(eField);
                    sourceHandler = binder;
                    EditText editText = (EditText) inflater.inflate(R.layout.detail_number, row, false);
                    valueView = editText;
                    if (filled) {
                        editText.setText(fieldValues.get(0).getName());
                    }
                    binder.bind(editText, fieldValues.get(0));
                }

                if (valueView != null) {
                    // A row and its binder are added together, so rowHandlers holds exactly one
                    // binder for each visible row.
                    rowHandlers.add(sourceHandler);
                    row.setValueView(valueView);
                    row.setHeaderTag(row);
                    row.setHeaderClickListener(headerClickListener);
                    detailsTable.addView(row);
                }
            }
        }
    }

    /**
     * Reports whether a detail row has changed since it was built. If it has, appendChanges adds
     * that row's entries to the array that onPause sends.
     */
    public interface ChangeSource {

        boolean hasChanges();

        void appendChanges(JSONArray array);

    }

    public static class TextFieldBinder implements ChangeSource, TextWatcher {

        public final UserProfile.ExtendedField section;
        public EditText editText;
        public UserProfile.FieldValue field;
        public String initialText;

        public TextFieldBinder(final UserProfile.ExtendedField field) {
            this.section = field;
        }

        public void bind(EditText editText, UserProfile.FieldValue field) {
            this.editText = editText;
            this.field = field;
            // The value's name at bind time is the baseline that hasChanges compares the text
            // against.
            initialText = field.getName();
            editText.addTextChangedListener(this);
        }

        @Override
        public boolean hasChanges() {
            return !editText.getText().toString().equals(initialText);
        }

        @Override
        public void appendChanges(JSONArray array) {
            // Adds an entry of the form {"name": field name, "state": value id, "value": current
            // text}.
            JSONObject json = new JSONObject();
            try {
                json.put("name", section.getName());
                json.put("state", field.getValueId());
                json.put("value", editText.getText().toString());
                array.put(json);
            } catch (JSONException e) {
                Log.e(MeetApp.TAG, e.getMessage(), e);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the FieldValue, and whether the field counts as filled, in step with the box
            // while the user types, so a row rebuilt from the profile shows what was typed.
            field.setValue(s.toString());
            // The field counts as on whenever the box holds any text.
            section.on = s.length() > 0;
        }
    }

    public static class RadioFieldBinder
            implements CompoundButton.OnCheckedChangeListener, ChangeSource {

        public final UserProfile.ExtendedField section;
        public final Map<CompoundButton, UserProfile.FieldValue> buttonToField = new HashMap<>();
        public UserProfile.FieldValue initialField;
        /**
         * Both start as the value that was checked at bind time. If several values are checked,
         * the last one bound wins. If none is checked, both stay null and nothing counts as a
         * change until a button is checked.
         */
        public UserProfile.FieldValue selectedField;

        public RadioFieldBinder(UserProfile.ExtendedField section) {
            this.section = section;
        }

        @Override
        public boolean hasChanges() {
            // This compares identity. Choosing another option and then going back to the first one
            // shows no change.
            return initialField != selectedField;
        }

        @Override
        public void appendChanges(JSONArray array) {
            JSONObject json = new JSONObject();
            try {
                json.put("name", section.getName());
                // Only the chosen value's id is sent, not the option that was unchecked.
                json.put("state", selectedField.getValueId());
                array.put(json);
            } catch (JSONException e) {
                Log.e(MeetApp.TAG, e.getMessage(), e);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            UserProfile.FieldValue field = buttonToField.get(button);
            // Every check-state change is written into the value, but only a check moves
            // selectedField. Unchecking leaves it as it was.
            field.setChecked(checked);
            if (checked) {
                selectedField = field;
            }
        }

        public void bind(CompoundButton button, UserProfile.FieldValue field) {
            button.setOnCheckedChangeListener(this);
            buttonToField.put(button, field);

            if (field.isChecked()){
                initialField = field;
                selectedField = field;
            }
        }
    }

    public static class CheckboxFieldBinder
            implements CompoundButton.OnCheckedChangeListener, ChangeSource {

        public final UserProfile.ExtendedField section;
        public final Map<CompoundButton, UserProfile.FieldValue> buttonToField = new HashMap<>();
        /**
         * Holds each box's state at bind time. The FieldValue holds its current state, which
         * onCheckedChanged keeps up to date.
         */
        public final Map<CompoundButton, Boolean> buttonToChecked = new HashMap<>();

        public CheckboxFieldBinder(UserProfile.ExtendedField section) {
            this.section = section;
        }

        @Override
        public boolean hasChanges() {
            for (Map.Entry<CompoundButton, Boolean> entry : buttonToChecked.entrySet()) {
                CompoundButton button = entry.getKey();
                boolean checked = entry.getValue().booleanValue();
                UserProfile.FieldValue field = buttonToField.get(button);
                // Stops at the first box whose current state differs from its state at bind time.
                if (field.isChecked() != checked) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void appendChanges(JSONArray array) {

            for (Map.Entry<CompoundButton, Boolean> entry : buttonToChecked.entrySet()) {
                CompoundButton button = entry.getKey();
                boolean wasChecked = entry.getValue().booleanValue();
                UserProfile.FieldValue field = buttonToField.get(button);
                boolean checked = field.isChecked();
                // One entry is added for each box that was toggled. For example, unchecking a box
                // that started checked adds {"name", "state": value id, "on": false}. A box
                // toggled twice adds nothing. The order of entries follows HashMap iteration
                // order.
                if (checked != wasChecked) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("name", section.getName());
                        json.put("state", field.getValueId());
                        json.put("on", checked);
                        array.put(json);
                    } catch (JSONException e) {
                        Log.e(MeetApp.TAG, e.getMessage(), e);
                    }
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            UserProfile.FieldValue field = buttonToField.get(buttonView);
            field.setChecked(isChecked);
        }

        public void bind(CompoundButton button, UserProfile.FieldValue field) {
            button.setOnCheckedChangeListener(this);
            buttonToChecked.put(button, field.isChecked());
            buttonToField.put(button, field);
        }
    }
}
