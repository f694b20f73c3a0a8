package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The first of my guests (teaser of the buy dialog): {@code "guests"}. */
public class GuestsResponse extends ServerResponse {

    public List<Guest> guests;

    @Override
    public void parseJson(JSONObject json) {
        guests = new ArrayList<>();
        for (JSONObject o : items(json, "guests")) {
            Guest guest = new Guest();
            guest.parseJson(o);
            guests.add(guest);
        }
    }

    public List<Guest> getGuests() {
        return guests;
    }

    /** One visit of the teaser. */
    public static class Guest extends GuestPage.GuestEntry {

        private static final long serialVersionUID = 1L;
    }
}
