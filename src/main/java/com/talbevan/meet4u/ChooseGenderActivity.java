/*
 * Registration step where the user picks male or female in a radio group before continuing.
 * Checking a button puts a check mark on the chosen one and removes it from the other.
 * readSelectedGender turns the checked id into a Gender; it runs on Next and on pause. A chosen
 * gender is passed on through UiHelper with no birthday, and every touch is recorded through
 * RegistrationActivity.TouchTelemetry.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talbevan.fastmeet.R;

import unnamed.DebouncedClickListener;
import unnamed.Gender;
import unnamed.ViewFinder;
import unnamed.UiHelper;

public class ChooseGenderActivity extends MeetActivity {

	public RadioGroup genderGroup;
	public Gender selectedGender;

	public static void start(Context context) {
		launch(context, ChooseGenderActivity.class);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		RegistrationActivity.TouchTelemetry.recordTouch(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	public ChooseGenderActivity() {
		// Passes false to MeetActivity, as the birthday step does.
		super(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.choose_gender_activity);
		
		this.genderGroup = ViewFinder.inActivity(
				this, R.id.gender_group);
		final RadioButton maleButton = ViewFinder.inView(
				this.genderGroup, R.id.male);
		final RadioButton femaleButton = ViewFinder.inView(
				this.genderGroup, R.id.female);
		this.genderGroup.setOnCheckedChangeListener(
				new RadioGroup.OnCheckedChangeListener() {				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The gender icon stays on the left of both buttons; the check drawable goes
					// in the right slot of the chosen button only.
					if(checkedId == R.id.male) {
						maleButton.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ng_male, 0, 
								R.drawable.ng_gender_check, 0);
						femaleButton.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ng_female, 0, 
								0, 0);
					} else if(checkedId == R.id.female) {
						femaleButton.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ng_female, 0, 
								R.drawable.ng_gender_check, 0);
						maleButton.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ng_male, 0, 
								0, 0);
					}
				}
			}
		);
		
		Button button = 
				ViewFinder.inActivity(this, R.id.next_btn);
		button.setOnClickListener(new DebouncedClickListener(this.refreshPending) {
			@Override
			public void onSingleClick(View view) {
				ChooseGenderActivity.this.readSelectedGender();
				
				// Null only while neither button has ever been checked. In that case a snackbar is
				// shown and unlock is called before returning.
				if(ChooseGenderActivity.this.selectedGender == null) {
					UiHelper.showSnackbarView(view, R.string.not_valid_gender);
					this.unlock();
					return;
				}
				UiHelper.showFacebookLoginError(
						ChooseGenderActivity.this, true, true, false, 
						ChooseGenderActivity.this.selectedGender, null);
			}
		});
	}
	
	@Override
	public void onPause() {
		// Reads the selection while pausing, so selectedGender keeps the last checked choice.
		this.readSelectedGender();
		super.onPause();
	}
	
	private void readSelectedGender() {
		// Leaves selectedGender unchanged when nothing is checked, so a value read earlier stays
		// in place.
		int checkedId = this.genderGroup.getCheckedRadioButtonId();
		if(checkedId == R.id.male) {
			this.selectedGender = Gender.MAN;
		} else if(checkedId == R.id.female) {
			this.selectedGender = Gender.WOMAN;
		}
	}
}
