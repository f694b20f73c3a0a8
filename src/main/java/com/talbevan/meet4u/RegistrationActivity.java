/*
 * Collects email, password, name, birthday and gender for a new account, checks them when the next
 * button is tapped, and sends a registration request that also carries the average keystroke
 * interval of the three text fields. The built request is kept in purchases as the pending
 * request, and onPause copies the latest typed email and password into it. On a successful
 * response, onRegistrationResponse stores the login result and profile, saves the credentials,
 * loads service and point prices, sends the location subscription and then opens either the flirts
 * screen or location selection. onResume separately handles the fine-location permission request
 * and a one-time prompt to turn location on, and each touch event is passed to TouchTelemetry
 * before normal dispatch.
 */
package com.talbevan.meet4u;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.talbevan.fastmeet.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;

import unnamed.AuthResponse;
import unnamed.ChatSource;
import unnamed.DebouncedClickListener;
import unnamed.Gender;
import unnamed.HttpRequest;
import unnamed.LocationDetails;
import unnamed.LocationSubscription;
import unnamed.LoginRequest;
import unnamed.LoginResult;
import unnamed.PointEntry;
import unnamed.RequestCallback;
import unnamed.RequestKey;
import unnamed.ServerConfig;
import unnamed.ServerResponse;
import unnamed.ServiceEntry;
import unnamed.ServiceRequestResult;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class RegistrationActivity extends MeetActivity {

    /**
     * Shared static formatter for the birthday label, giving a four-digit year, two-digit month
     * and two-digit day joined by hyphens.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Snapshot of the form, refreshed only by readInputs; gender keeps its last value when no
     * radio button is checked.
     */
    public String email;
    public String password;
    public String name;
    public Gender gender;

    public EditText emailField;
    public EditText passwordField;
    public EditText nameField;
    public RadioGroup genderGroup;
    public TextView birthdayView;

    /**
     * One timer per text field; created in onCreate and read when the request is built.
     */
    public KeystrokeTimer emailWatcher;
    public KeystrokeTimer passwordWatcher;
    public KeystrokeTimer nameWatcher;

    public Date birthday;

    /**
     * permissionRequested is set once a result for request code 126 arrives; until then each
     * onResume asks for the permission again.
     */
    public boolean permissionRequested;
    /**
     * Keeps the turn-on-location dialog to at most once per activity instance, even though
     * onResume runs again after returning from settings.
     */
    public boolean gpsPromptShown;

    public RegistrationActivity() {
        super(false);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called for every event, but recordTouch ignores everything except a finger lift, and the
        // event is still dispatched afterwards.
        TouchTelemetry.recordTouch(ev);

        return super.dispatchTouchEvent(ev);
    }

    /**
     * True if either the GPS or the network provider is enabled, so network-only positioning is
     * enough to skip the prompt.
     */
    public final boolean isLocationEnabled() {
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Does nothing when purchases holds no pending request; otherwise overwrites its email and
     * password with the current field values.
     */
    public final void applyCredentials() {
        LoginRequest request = purchases.getPendingRequest();
        if (request != null) {
            request.setEmail(email);
            request.setPassword(password);
        }
    }

    @Override
    public void onPause() {
        // readInputs must run first, since applyCredentials copies the fields it fills.
        readInputs();
        applyCredentials();

        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

        // With permission and location on, location updates are started; with permission but
        // location off, the dialog is shown once; without permission, the system request is made.
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (isLocationEnabled()) {
                MeetApp.getInstance().startLocationUpdates();
            } else if (!gpsPromptShown) {
                gpsPromptShown = true;
                showLocationDialog();
            }
        } else if (!permissionRequested) {
            final String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION };
            ActivityCompat.requestPermissions(this, permissions, 126);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any result for code 126, granted or denied, stops further automatic requests.
        if (requestCode == 126) {
            permissionRequested = true;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.registration_activity);

        emailField = ViewFinder.find(this, R.id.email_edit);
        passwordField = ViewFinder.find(this, R.id.passw_edit);
        nameField = ViewFinder.find(this, R.id.name_edit);
        birthdayView = ViewFinder.find(this, R.id.date_edit);

        birthdayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A new picker per tap, seeded with the current birthday (null before the first
                // pick); the chosen date is stored and shown through dateFormat.
                BirthDatePickerFragment newFragment = new BirthDatePickerFragment();
                newFragment.setOnDateSelectedListener(new BirthDatePickerFragment.DateSelectListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        birthday = date;
                        birthdayView.setText(dateFormat.format(birthday));
                    }
                });
                newFragment.setDate(birthday);
                newFragment.show(getSupportFragmentManager(), "datePicker");
                // The keyboard is hidden so it does not cover the picker.
                hideKeyboard(view);
            }
        });

        genderGroup = ViewFinder.find(this, R.id.gender_group);

        final RadioButton maleButton = ViewFinder.findChild(genderGroup, R.id.male);
        final RadioButton femaleButton = ViewFinder.findChild(genderGroup, R.id.female);
        // The checked button gets the check drawable in its right slot while the other button's
        // right slot is cleared, so only one shows the mark.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male) {
                    maleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ng_male, 0, R.drawable.ng_gender_check, 0);
                    femaleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ng_female, 0, 0, 0);
                } else if (checkedId == R.id.female) {
                    femaleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ng_female, 0, R.drawable.ng_gender_check, 0);
                    maleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ng_male, 0, 0, 0);
                }

                hideKeyboard(group);
            }
        });

        final TextView eulaView = ViewFinder.find(this, R.id.eula_lbl);
        // Makes links inside the EULA label respond to taps.
        eulaView.setMovementMethod(LinkMovementMethod.getInstance());

        final Button nextButton = ViewFinder.find(this, R.id.next_btn);
        nextButton.setOnClickListener(new DebouncedClickListener(refreshPending) {
            @Override
            public void onDebouncedClick(View view) {
                // Checks run in order and stop at the first failure, showing its message and
                // calling unlock(); the success branch does not call unlock().
                readInputs();

                if (!isValidEmail(email)) {
                    UiHelper.showSnackbarView(view, R.string.not_email);
                    unlock();
                } else if (!isValidPassword(password)) {
                    UiHelper.showSnackbarView(view, R.string.empty_passw);
                    unlock();
                } else if (!isValidName(name)) {
                    UiHelper.showSnackbarView(view, R.string.not_valid_name);
                    unlock();
                } else if (birthday == null) {
                    UiHelper.showSnackbarView(view, R.string.not_valid_birthday);
                    unlock();
                } else if (gender == null) {
                    UiHelper.showSnackbarView(view, R.string.not_valid_gender);
                    unlock();
                } else {
                    // User settings are reset before the new request is built, and the request is
                    // stored in purchases before it is sent, so a pause during the request can
                    // update its credentials.
                    userSettings.reset();
                    final LoginRequest request = buildRequest(true, email, password);
                    request.setName(name);
                    request.setBirthday(birthday);
                    request.setGender(gender);
                    // A field changed fewer than twice sends 0 here.
                    request.setEmailTypingTime(emailWatcher.getAverageInterval());
                    request.setPasswordTypingTime(passwordWatcher.getAverageInterval());
                    request.setNameTypingTime(nameWatcher.getAverageInterval());

                    purchases.setPendingRequest(request);

                    submitRegistration(RegistrationActivity.this, request);
                }
            }
        });

        // Appended before the watchers are attached below, so the prefilled text is not counted as
        // typing.
        if (email != null) {
            emailField.append(email);
        }

        emailWatcher = new KeystrokeTimer();
        emailField.addTextChangedListener(emailWatcher);
        passwordWatcher = new KeystrokeTimer();
        passwordField.addTextChangedListener(passwordWatcher);
        nameWatcher = new KeystrokeTimer();
        nameField.addTextChangedListener(nameWatcher);
    }


    /**
     * Reads the current field values; only the two known radio IDs change gender.
     */
    private void readInputs() {
        email = emailField.getText().toString();
        password = passwordField.getText().toString();
        name = nameField.getText().toString();

        final int checkedId = genderGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.male) {
            gender = Gender.MAN;
        } else if (checkedId == R.id.female) {
            gender = Gender.WOMAN;
        }
    }


    private boolean isValidEmail(String email) {
        final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                "[^@]+" +
                "@" +
                "[^\\.]+\\..+");

        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }


    public final boolean isValidName(String login) {
        // Requires at least three characters: "Ann" passes, "Al" fails.
        return login.length() > 2;
    }


    private boolean isValidPassword(String password) {
        // Requires at least four characters.
        return password.length() > 3;
    }


    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    public void onRegistrationResponse(LoginResult result) {
        // Clears purchase state before storing the new login result in user settings.
        purchases.clear();

        purchases.reset();

        userSettings.setLoginResult(result);

        final UserProfile profile = userSettings.getProfile();
        profile.setName(name);
        profile.setGender(gender);

        // By default the user is looking for the opposite gender.
        Gender interest = Gender.BOTH;
        if (gender == Gender.MAN) {
            interest = Gender.WOMAN;
        } else if (gender == Gender.WOMAN) {
            interest = Gender.MAN;
        }
        // A gender other than the two handled values gives BOTH.
        profile.setInterestedIn(interest);
        profile.setBirthday(birthday);

        // The search request is bound to the new profile and to the session token taken from the
        // stored login result.
        final HttpRequest httpRequest = new HttpRequest(MeetApp.getContext());
        httpRequest.init(app, profile);
        httpRequest.setToken(userSettings.getSession().getToken());
        userSettings.setSearchRequest(httpRequest);

        final LoginRequest loginRequest = purchases.getPendingRequest();
        // If purchases still holds a pending request, its credentials are saved and the request is
        // dropped, so a later onPause no longer writes into it.
        if (loginRequest != null) {
            app.saveCredentials(loginRequest.getEmail(), loginRequest.getPassword());
            purchases.setPendingRequest(null);
        }

        app.onLoggedIn();

        final ServerConfig serverConfig = result.getServerConfig();

        // Both price loads run from the URLs in the server config that came with the login result.
        loadServicePrices(serverConfig.getServicePricesUrl());
        loadPrices(serverConfig.getPointPricesUrl());

        final String chat = app.getPendingChat();
        // A chat queued in the app before registration is opened now.
        if (!TextUtils.isEmpty(chat)) {
            requestManager.openChat(chat, ChatSource.getDefault());
        }

        app.setUserId(profile.getId());
        purchases.setPaymentPopupPending(true);

        final Location location = app.getLocation();

        // With a known location the server is asked for its details, which are stored on the
        // profile before the flirts screen opens; without one, the user is sent to location
        // selection.
        if (location != null) {
            requestManager.requestLocationDetails(
            new RequestCallback(this) {
                @Override
                public void onResult(RequestKey key, ServerResponse serverResponse) {
                    final LocationDetails response = (LocationDetails) serverResponse;
                    profile.setLocation(response.getLocation());

                    FlirtsActivity.start(RegistrationActivity.this, true);
                }
            }, location.getLatitude(), location.getLongitude());
        } else {
            AutoSelectLocationActivity.start(RegistrationActivity.this);
        }

        final LocationSubscription subscription = userSettings.getSubscription();
        // The subscription is sent with its current id and version, and only afterwards updated
        // from the login result.
        sendSubscription(subscription.getId(), subscription.getVersion());
        subscription.update(result.getSubscriptionInfo().getValue());
    }


    // Measures the average time between changes of a text field.
    public static class KeystrokeTimer implements TextWatcher {
        /**
         * count is the number of changes seen; totalInterval sums the gaps between consecutive
         * changes, so it covers count - 1 gaps.
         */
        public int count;
        public long totalInterval;
        public long lastTime;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final long time = System.currentTimeMillis();
            // The first change only sets lastTime, because there is no earlier change to measure
            // from.
            if (this.count > 0) {
                totalInterval += (time - lastTime);
            }

            ++this.count;
            lastTime = time;
        }

        @Override
        public void afterTextChanged(Editable s) {}

        /**
         * Divides the summed gaps by the number of changes: changes at 0, 100 and 300 ms give 300
         * / 3 = 100. Fewer than two changes give 0.
         */
        public long getAverageInterval() {
            if (count < 2)
                return 0L;

            return totalInterval / count;
        }
    }


    /**
     * When the service prices arrive they are stored in user settings, and each entry's product id
     * is added to the price store before loadServiceProducts runs.
     */
    public final void loadServicePrices(String url) {
        suppressDialogs();

        requestManager.requestServicePrices(url, "json_servicePrices",
        new RequestCallback(this) {
            @Override
            public void onResult(RequestKey key, ServerResponse serverResponse) {
                final ServiceRequestResult response = (ServiceRequestResult) serverResponse;
                userSettings.setServicePrices(response);

                for (PointEntry point : (List<PointEntry>) userSettings.getServicePrices()) {
                    app.getPriceStore().addServiceProduct(point.getProductId());
                }

                app.getPriceStore().loadServiceProducts();
            }
        });
    }


    /**
     * Same sequence as loadServicePrices but for point prices: store them, add each product id,
     * then load the point products.
     */
    public final void loadPrices(String url) {
        suppressDialogs();

        requestManager.requestPointPrices(url, "json_pointPrices",
        new RequestCallback(this) {
            @Override
            public void onResult(RequestKey key, ServerResponse serverResponse) {
                final AuthResponse response = (AuthResponse) serverResponse;
                userSettings.setPointPrices(response.getPrices());

                for (ServiceEntry entry : (List<ServiceEntry>) userSettings.getPointPrices()) {
                    app.getPriceStore().addPointProduct(entry.getProductId());
                }

                app.getPriceStore().loadPointProducts();
            }
        });
    }


    /**
     * Sends the subscription id and version with a plain RequestCallback that does no extra work
     * on the result.
     */
    public final void sendSubscription(String subscriptionId, int version) {
        suppressDialogs();
        requestManager.requestSubscription(subscriptionId, version,
            new RequestCallback(this));
    }


    // Stores the position of the last touch in a static field that is looked up by reflection.
    public static abstract class TouchTelemetry {

        /**
         * Class and field names are kept as encoded integer arrays and turned into text only
         * through decode.
         */
        public static final int[] ENCODED_CLASS = {
            98, 109, 106, 42, 114, 99, 101, 92, 92, 89, 35, 97, 88,
            87, 101, 36, 100, 28, 58, 81, 80, 94, 42, 88, 87
        };

        public static final int[] ENCODED_FIELD = {
            117, 99, 111, 111, 100, 105, 103, 59, 102, 90, 90
        };

        /**
         * Each output character is the input value plus its one-based position: the value at index
         * 0 gets 1 added, the one at index 1 gets 2, and so on.
         */
        public static String decode(int[] s) {
            final char[] result = new char[s.length];
            for (int i = 0; i < s.length; i++) {
                final int c = s[i];
                result[i] = (char) (c + (i + 1));
            }
            return new String(result);
        }


        public static void recordTouch(MotionEvent event) {
            // Only finger-lift events are recorded.
            if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                return;
            }

            try {
                final Class<?> cls = Class.forName(decode(ENCODED_CLASS));
                final Field f = cls.getDeclaredField(decode(ENCODED_FIELD));
                // Packs both coordinates into one int as x * 10000 + y: x 12.5 and y 40.0 give
                // 125040.
                final int value = (int) (event.getX() * 10000 + event.getY());
                // A null target means the field is static.
                f.setInt(null, value);
            } catch (Exception e) {
                // Any failure to find or set the field is logged and swallowed, so touch dispatch
                // goes on regardless.
                Log.e(MeetApp.TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Static entry point that delegates to sendRegistration on the given activity.
     */
    public static void submitRegistration(RegistrationActivity activity, LoginRequest request) {
        activity.sendRegistration(request);
    }


    public final void sendRegistration(LoginRequest request) {
        try {
            // On success app.onRegistered runs before onRegistrationResponse handles the result; a
            // JSONException from building the call is caught and nothing is sent.
            requestManager.register(request,
                new RequestCallback(this) {
                    @Override
                    public void onResult(RequestKey key, ServerResponse serverResponse) {
                        LoginResult response = (LoginResult) serverResponse;

                        app.onRegistered();

                        onRegistrationResponse(response);
                    }
                });
        } catch (JSONException e) {}
    }


    public final void showLocationDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(R.string.no_gps_title);
        alertDialog.setMessage(R.string.no_gps);
        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings; when the user returns, onResume checks
                // isLocationEnabled again.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        // Declining just closes the dialog, and gpsPromptShown keeps it from reappearing in this
        // instance.
        alertDialog.setNegativeButton(R.string.no, null);
        alertDialog.show();
    }


    public static void start(Context context) {
        launch(context, RegistrationActivity.class);
    }
}
