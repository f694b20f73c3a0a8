/*
 * Covers choosing a home city: the search in AutoSelectLocationActivity, reached when a logged-in
 * user's cityId is 0, and the country, state and city lists of LocationListActivity. locationList
 * logs Ben in and then starts LocationListActivity with an Intent. The Intent carries the mode,
 * parent id and default id through the activity's key objects. The tests use mode 1 for the
 * country list, 2 for states and 3 for cities. Both static helpers read the R.id.list view, and
 * list items are compared by toString().
 */
package com.talbevan.meet4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talbevan.fastmeet.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.LocationItem;

/** Picking the home location: by search after login, and from the country, state and city lists. */
public class LocationTest extends AppTest {

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    private static String item(ListView list, int position) {
        return list.getAdapter().getItem(position).toString();
    }

    @Test
    public void userWithoutLocationPicksOneBySearchAndGoesToMainScreen() {
        // A cityId of 0 makes login lead to the location search instead of the main screen.
        server.store().userByEmail("anna@example.com").cityId = 0;
        app().saveCredentials("anna@example.com", "anna123");
        AutoSelectLocationActivity pick = next(Robolectric.buildActivity(LogoActivity.class).setup().get(),
                AutoSelectLocationActivity.class);
        EditText search = pick.findViewById(R.id.location_edit);
        search.setText("zzz");
        // "zzz" matches no place, so the empty view is shown.
        waitFor(() -> pick.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        search.setText("Nur");
        ListView list = list(pick);
        // "Nur" matches exactly one place, given as city, state and country.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Nuremberg, Bavaria, Germany", item(list, 0));
        pick.onBackPressed();
        // Back does not close the screen, so a location has to be picked.
        assertFalse(pick.isFinishing());
        shadowOf(list).performItemClick(0);
        // Picking a result asks for confirmation before it is saved.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(pick, FlirtsActivity.class);
        // After confirming, Anna's stored city is Nuremberg's id, 122.
        assertEquals(122, server.store().userByEmail("anna@example.com").cityId);
    }

    /**
     * Waits for the main screen first, so the login has finished before the list screen starts.
     */
    private ListView locationList(int mode, long parentId, long defId) {
        app().saveCredentials("ben@example.com", "ben123");
        next(Robolectric.buildActivity(LogoActivity.class).setup().get(), FlirtsActivity.class);
        Intent intent = new Intent(app(), LocationListActivity.class);
        LocationListActivity.MODE_KEY.put(intent, mode);
        LocationListActivity.PARENT_ID_KEY.put(intent, parentId);
        LocationListActivity.DEF_ID_KEY.put(intent, defId);
        LocationListActivity screen = Robolectric.buildActivity(LocationListActivity.class, intent).setup().get();
        ListView list = list(screen);
        // The adapter is set only after the list loads, so callers get a filled list.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void countryListFiltersAndReturnsThePickedItem() {
        // With parent and default id −1 the country list is unfiltered and has no preselected
        // item.
        ListView list = locationList(1, -1, -1);
        LocationListActivity screen = (LocationListActivity) list.getContext();
        assertEquals(3, list.getAdapter().getCount());
        ((EditText) screen.findViewById(R.id.filter_edit)).setText("fra");
        // "fra" leaves one of the three countries.
        waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("France", ((LocationItem) LocationListActivity.LOCATION_KEY.get(result)).toString());
        // The result carries the picked item and its position in the filtered list, 0.
        assertEquals(0, LocationListActivity.POSITION_KEY.get(result));
    }

    @Test
    public void stateAndCityListsHoldTheParentsPlacesWithTheGivenOneSelected() {
        // States of country 1 with state 12 preselected; it sits at position 1, after Berlin.
        ListView states = locationList(2, 1, 12);
        assertEquals("Berlin", item(states, 0));
        assertEquals(3, states.getAdapter().getCount());
        assertEquals(1, states.getSelectedItemPosition());
        // The city list for state 12 gets no default id, so no item is preselected.
        Intent intent = new Intent(app(), LocationListActivity.class);
        LocationListActivity.MODE_KEY.put(intent, 3);
        LocationListActivity.PARENT_ID_KEY.put(intent, 12);
        ListView cities = list(Robolectric.buildActivity(LocationListActivity.class, intent).setup().get());
        waitFor(() -> cities.getAdapter() != null);
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("Nuremberg", item(cities, 1));
    }
}
