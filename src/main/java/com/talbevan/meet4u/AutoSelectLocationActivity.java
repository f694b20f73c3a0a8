/*
 * Screen for choosing a location by typing. Each non-empty edit sends a server search whose
 * results fill an ArrayAdapter list, with a wait view shown during the request and an empty view
 * shown when nothing matched. Tapping a result does one of two things. When the screen was started
 * through startForResult, the result is returned to the caller. Otherwise the user is asked to
 * confirm, the location is saved on the server and FlirtsActivity opens. returnMode, read once in
 * onCreate from the return_mode extra, picks between these paths and also decides whether back
 * works. The anonymous listeners reach the activity's fields through the static accessors.
 */
package com.talbevan.meet4u;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talbevan.fastmeet.R;

import java.util.List;

import unnamed.LocationAddress;
import unnamed.LocationSearchResult;
import unnamed.ViewFinder;
import unnamed.ResultCallback2;
import unnamed.RequestKey;
import unnamed.ServerResponse;
import unnamed.WishKey;

public class AutoSelectLocationActivity extends MeetActivity {
    /**
     * Key under which the chosen LocationAddress is put into the result Intent.
     */
    public static final WishKey LOCATION_RESULT = new WishKey("location");
    public ArrayAdapter locationAdapter;
    public View waitView;
    public View emptyView;
    public boolean returnMode;

    public static void finishWithLocation(AutoSelectLocationActivity activity,
                                          LocationAddress location) {
        activity.finishWithResult(location);
    }

    public static void confirmLocationFrom(AutoSelectLocationActivity activity,
                                           LocationAddress location) {
        activity.confirmLocation(location);
    }

    public static View getWaitView(AutoSelectLocationActivity activity) {
        return activity.waitView;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AutoSelectLocationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets return_mode so that a picked location is handed back to the fragment's onActivityResult
     * with request code 1 instead of being saved.
     */
    public static void startForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), AutoSelectLocationActivity.class);
        intent.putExtra("return_mode", true);

        fragment.startActivityForResult(intent, 1);
    }

    public static ArrayAdapter getLocationAdapter(AutoSelectLocationActivity activity) {
        return activity.locationAdapter;
    }

    public static View getEmptyView(AutoSelectLocationActivity activity) {
        return activity.emptyView;
    }

    public static boolean isReturnMode(AutoSelectLocationActivity activity) {
        return activity.returnMode;
    }

    /**
     * Puts the location into a new Intent under LOCATION_RESULT and finishes with RESULT_OK. The
     * server is not contacted on this path.
     */
    public final void finishWithResult(LocationAddress location) {
        Intent resultIntent = new Intent();
        LOCATION_RESULT.putTo(resultIntent, location);

        setResult(RESULT_OK, resultIntent);

        finish();
    }

    /**
     * The location is formatted into the confirm_location string as an argument. Only the positive
     * button acts: it sends the location id to the server, and when the callback fires it opens
     * FlirtsActivity and closes this screen. The negative button just dismisses the dialog.
     */
    public final void confirmLocation(final LocationAddress location) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.confirm_location_title);
        alert.setMessage(getResources().getString(R.string.confirm_location,
                location));

        alert.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        requestManager.setLocation(location.getLocationId(),
                                new ResultCallback2(AutoSelectLocationActivity.this) {
                                    @Override
                                    public void onResult(RequestKey requestId,
                                                         ServerResponse response) {
                                        FlirtsActivity.start(AutoSelectLocationActivity.this, true);
                                        AutoSelectLocationActivity.this.finish();
                                    }
                                });
                    }
                }
        );

        alert.setNegativeButton(android.R.string.no, null);
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // Back is passed to the platform only in return mode. Otherwise the press is ignored.
        if (returnMode) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.auto_select_location_activity);
        returnMode = getIntent().getBooleanExtra("return_mode", false);

        EditText locationEdit = ViewFinder.findInActivity(this, R.id.location_edit);
        ListView resultList = ViewFinder.findInActivity(this, R.id.list);
        waitView = ViewFinder.findInActivity(this, R.id.wait);
        emptyView = ViewFinder.findInActivity(this, R.id.empty);

        // Both views start hidden. INVISIBLE keeps their layout space, so the list does not shift
        // when they appear.
        waitView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);

        // No text view id is given, so ArrayAdapter expects the root of auto_location_item to be a
        // TextView and shows each LocationAddress through its toString.
        locationAdapter = new ArrayAdapter(this, R.layout.auto_location_item);

        resultList.setAdapter(locationAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LocationAddress location =
                        (LocationAddress) getLocationAdapter(AutoSelectLocationActivity.this).getItem(position);

                if (isReturnMode(AutoSelectLocationActivity.this)) {
                    finishWithLocation(AutoSelectLocationActivity.this, location);
                } else {
                    confirmLocationFrom(AutoSelectLocationActivity.this, location);
                }
            }
        });

        locationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change that leaves text in the field sends a search for the whole text.
                // Deleting everything only clears the list.
                if (!TextUtils.isEmpty(s)) {
                    suppressDialogs();

                    getWaitView(AutoSelectLocationActivity.this).setVisibility(View.VISIBLE);

                    requestManager.searchLocations(s.toString(),
                            new ResultCallback2(AutoSelectLocationActivity.this) {
                        @Override
                        public void onResult(RequestKey requestId,
                                                ServerResponse response) {

                            // Other response types leave the list as it was, but the wait view is
                            // still hidden below.
                            if (response instanceof LocationSearchResult) {
                                LocationSearchResult result = (LocationSearchResult) response;

                                // Earlier results are cleared first, so the list holds only this
                                // response's matches. A null or empty result shows the empty view
                                // instead.
                                getLocationAdapter(AutoSelectLocationActivity.this).clear();

                                List<LocationAddress> addresses =
                                        result.getLocations();

                                if (addresses != null && addresses.size() > 0) {
                                    getLocationAdapter(AutoSelectLocationActivity.this).addAll(addresses);

                                    getEmptyView(AutoSelectLocationActivity.this)
                                            .setVisibility(View.INVISIBLE);
                                } else {
                                    getEmptyView(AutoSelectLocationActivity.this)
                                            .setVisibility(View.VISIBLE);
                                }

                                getLocationAdapter(AutoSelectLocationActivity.this)
                                        .notifyDataSetChanged();
                            }

                            getWaitView(AutoSelectLocationActivity.this)
                                    .setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    // Clearing the field empties the list but leaves the wait and empty views as
                    // they were.
                    AutoSelectLocationActivity act = AutoSelectLocationActivity.this;

                    getLocationAdapter(act).clear();
                    getLocationAdapter(act).notifyDataSetChanged();
                }
            }
        });
    }
}
