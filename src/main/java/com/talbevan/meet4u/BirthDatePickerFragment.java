/*
 * Shows a date-picker dialog for a birth date no later than eighteen years before today, and
 * reports the picked date to a registered listener. Callers may preset a date with setDate before
 * the dialog is built. onCreateDialog computes the start date and the limit, and onDateSet reuses
 * that limit to clamp the result.
 */
package com.talbevan.meet4u;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class BirthDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public DateSelectListener listener;

    /**
     * Read only in onCreateDialog, so a value set after the dialog is built does not move the
     * picker.
     */
    public Date selectedDate;
    /**
     * Filled in onCreateDialog, and onDateSet compares against it, so a date can only be delivered
     * after the dialog has been created.
     */
    public Calendar maxDate;

    public void setOnDateSelectedListener(DateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Start at the selected date, or twenty years back when none is set
        int year, month, day;
        if (selectedDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(selectedDate);
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DATE);

        } else {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR) - 20;
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DATE);
        }

        // Latest allowed birth date: eighteen years ago
        maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -18);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        return datePickerDialog;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based like the picker's, and the time of day stays at now, so a
        // pick on the limit day can land a few milliseconds after maxDate and be clamped to it.
        c.set(year, month, day);

        if (c.after(maxDate)) {
            c.setTimeInMillis(maxDate.getTimeInMillis());
        }

        if (listener != null) {
            listener.onDateSelected(c.getTime());
        }
    }

    public void setDate(Date value) {
        selectedDate = value;
    }

    public interface DateSelectListener {
        void onDateSelected(Date date);
    }
}
