/*
 * Activity that lets the user pick a country, state or city from a list loaded from the server and
 * returns the choice. onCreate reads the mode, parent id and preselected id from the launching
 * intent, disables the filter box and calls the loader for that mode. Each loader builds an
 * ArrayAdapter from the response, scrolls to the preselected item if it is in the list, and
 * enables filtering. A click puts the position and the item into the result intent, sets RESULT_OK
 * and finishes.
 */
package com.talbevan.meet4u;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.talbevan.fastmeet.R;

import java.util.List;

import unnamed.ArgKey;
import unnamed.LocationItem;
import unnamed.LocationResponse;
import unnamed.RequestKey;
import unnamed.ResultCallback2;
import unnamed.ServerResponse;
import unnamed.StringArgKey;
import unnamed.ViewFinder;
import unnamed.WishKey;

public class LocationListActivity extends MeetActivity {
    public static final StringArgKey MODE_KEY = new StringArgKey("mode");
    /**
     * Both ids default to -1 when the intent lacks them, and a defId of -1 means no item is
     * preselected.
     */
    public static final ArgKey PARENT_ID_KEY = new ArgKey("parentId", -1L);
    public static final ArgKey DEF_ID_KEY = new ArgKey("defId", -1L);
    public static final StringArgKey POSITION_KEY = new StringArgKey("position");
    public static final WishKey LOCATION_KEY = new WishKey("location");

    public ListView listView;
    public EditText filterEdit;
    public ArrayAdapter adapter;
    public int mode;
    public long parentId;
    public long selectedId;

    /**
     * Linear search by id. Returns the index of the first match, or -1 when none matches, which
     * the loaders treat as not found.
     */
    public final int findIndex(List<LocationItem> countries, long countryCode) {
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getId() == countryCode) {
                return i;
            }
        }
        return -1;
    }

    public final void loadCities(long stateCode) {
        String sessionKey = userSettings.getSession().getSessionKey();
        // The request key joins the session key with the state code, so state 12 appends "_sid12"
        // and each state's cities get their own key.
        String key = sessionKey + "_sid" + stateCode;
        requestManager.requestCities(stateCode, key, "json_cities", new ResultCallback2(this) {
            @Override
            public void onSuccess(RequestKey requestKey, ServerResponse serverResponse) {
                List<LocationItem> cities = ((LocationResponse) serverResponse).getCities();
                // Replaces the adapter field. The filter listener reads this field on every
                // change, so typing filters the newly loaded list.
                LocationListActivity.this.adapter = new ArrayAdapter(LocationListActivity.this, R.layout.location_list_item, cities);
                listView.setAdapter(LocationListActivity.this.adapter);
                long defaultId = selectedId;
                // Scrolls to the previously chosen item. This is skipped when there is none (-1)
                // or the item is not in the list. Posted, so that an answer that comes before the
                // list is attached still selects it once the list takes its window's touch mode.
                if (defaultId != -1) {
                    int indexOfId = findIndex(cities, defaultId);
                    if (indexOfId != -1) {
                        listView.post(() -> listView.setSelection(indexOfId));
                    }
                }
                // Filtering is enabled only once an adapter holds data.
                filterEdit.setEnabled(true);
            }
        });

    }

    public final void loadCountries() {
        String sessionKey = userSettings.getSession().getSessionKey();
        // Countries have no parent, so the session key alone serves as the request key.
        requestManager.requestCountries(sessionKey, "json_countries", new ResultCallback2(this) {
            @Override
            public void onSuccess(RequestKey requestKey, ServerResponse serverResponse) {
                List<LocationItem> countries = ((LocationResponse) serverResponse).getCountries();
                LocationListActivity.this.adapter = new ArrayAdapter(LocationListActivity.this, R.layout.location_list_item, countries);
                listView.setAdapter(LocationListActivity.this.adapter);
                long defaultId = selectedId;
                if (defaultId != -1) {
                    int indexOfId = findIndex(countries, defaultId);
                    if (indexOfId != -1) {
                        listView.post(() -> listView.setSelection(indexOfId));
                    }
                }
                filterEdit.setEnabled(true);
            }
        });

    }

    public final void loadStates(long countryCode) {
        String sessionKey = userSettings.getSession().getSessionKey();
        // Same key scheme as the cities, with "_cid" and the country code: country 7 appends
        // "_cid7".
        String key = sessionKey + "_cid" + countryCode;
        requestManager.requestStates(countryCode, key, "json_states", new ResultCallback2(this) {
            @Override
            public void onSuccess(RequestKey requestKey, ServerResponse serverResponse) {
                List<LocationItem> states = ((LocationResponse) serverResponse).getStates();
                LocationListActivity.this.adapter = new ArrayAdapter(LocationListActivity.this, R.layout.location_list_item, states);
                listView.setAdapter(LocationListActivity.this.adapter);
                long defaultId = selectedId;
                if (defaultId != -1) {
                    int indexOfId = findIndex(states, defaultId);
                    if (indexOfId != -1) {
                        listView.post(() -> listView.setSelection(indexOfId));
                    }
                }
                filterEdit.setEnabled(true);
            }
        });

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.location_list_activity);
        filterEdit = ViewFinder.findInActivity(this, R.id.filter_edit);
        listView = ViewFinder.findInActivity(this, R.id.list);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                // The item comes from the adapter, so with a filter active the position refers to
                // the filtered list.
                POSITION_KEY.put(intent, position);
                // The adapter field is the list loaded last, and its getItem honours any active
                // filter.
                LOCATION_KEY.put(intent, (LocationItem) adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mode = MODE_KEY.get(getIntent());
        parentId = PARENT_ID_KEY.get(getIntent());
        selectedId = DEF_ID_KEY.get(getIntent());
        // The box stays disabled until one of the loaders succeeds, and it stays disabled for a
        // mode outside 1 to 3.
        filterEdit.setEnabled(false);
        filterEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The adapter is null until the first response arrives, so changes before then are
                // ignored.
                if (LocationListActivity.this.adapter != null) {
                    LocationListActivity.this.adapter.getFilter().filter(charSequence);
                }
            }
        });
        // 1 - countries, 2 - states of a country, 3 - cities of a state
        int currentMode = this.mode;
        // Any other mode loads nothing, and the list stays empty.
        if (currentMode == 1) {
            loadCountries();
        } else if (currentMode == 2) {
            loadStates(this.parentId);
        } else if (currentMode == 3) {
            loadCities(this.parentId);
        }
    }
}
