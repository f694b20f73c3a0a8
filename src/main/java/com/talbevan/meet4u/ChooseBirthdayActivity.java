/*
 * Registration step where the user picks a birth date from a BirthDatePickerFragment dialog and
 * may continue only after choosing one. The chosen date is kept in birthday, shown through
 * DATE_FORMAT, and passed on through UiHelper with no gender. Every touch is first recorded
 * through RegistrationActivity.TouchTelemetry.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.talbevan.fastmeet.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DebouncedClickListener;
import unnamed.ViewFinder;
import unnamed.UiHelper;

public class ChooseBirthdayActivity extends MeetActivity {
	
	public TextView dateText;
	/**
	 * Year-month-day pattern used to show the picked date in dateText.
	 */
	public static final SimpleDateFormat DATE_FORMAT = 
			new SimpleDateFormat("yyyy-MM-dd");

	public Date birthday;
	
	public static void start(Context context) {
		launch(context, ChooseBirthdayActivity.class);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		RegistrationActivity.TouchTelemetry.recordTouch(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	public ChooseBirthdayActivity() {
		// Passes false to MeetActivity, as the gender step does.
		super(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.choose_birthday_activity);
		
		this.dateText = ViewFinder.inActivity(
				this, R.id.date_edit);
		this.dateText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				BirthDatePickerFragment datePickerFragment = new BirthDatePickerFragment();
				datePickerFragment.setOnDateSelectedListener(new BirthDatePickerFragment.DateSelectListener() {					
					@Override
					public void onDateSelected(Date date) {						
						birthday = date;
						dateText.setText(DATE_FORMAT.format(birthday));
					}
				});
				// Presets the picker to the current birthday, which stays null until the first
				// pick.
				datePickerFragment.setDate(birthday);
				FragmentManager fragmentManager = 
						ChooseBirthdayActivity.this.getSupportFragmentManager();
				datePickerFragment.show(fragmentManager, "datePicker");
				
				hideKeyboard(v);
			}
		});
		
		Button button = 
				ViewFinder.inActivity(this, R.id.next_btn);
		button.setOnClickListener(new DebouncedClickListener(this.refreshPending) {
			@Override
			public void onSingleClick(View view) {
				// Without a date, a snackbar asks for one and unlock is called before returning. A
				// chosen date goes to the UiHelper call in the date slot, with null in the gender
				// slot.
				if(ChooseBirthdayActivity.this.birthday == null) {
					UiHelper.showSnackbarView(view, R.string.not_valid_birthday);
					this.unlock();
					return;
				}
				UiHelper.showFacebookLoginError(ChooseBirthdayActivity.this, true, true, false, 
						null, ChooseBirthdayActivity.this.birthday);
			}
		});
	}

	/**
	 * Hides the soft keyboard of the tapped view's window, so it does not cover the picker dialog.
	 */
	public void hideKeyboard(View v) {
		InputMethodManager imm = 
				(InputMethodManager) 
				getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
