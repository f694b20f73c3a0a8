package meetserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): the location catalogue of the
 * data file (countries, states, cities with lat/lon) and the user's location: countries, states, cities,
 * searchLocations (by text), locationDetails (lat/lon to the nearest city, stored as the user's location)
 * and setLocation (a city by id). Shapes as in stubs/meetserver/PROTOCOL.md.
 */
final class Locations {
    private static final int MAX_SEARCH_RESULTS = 20;

    private final Store store;

    Locations(Store store) {
        this.store = store;
    }

    void register(MeetServer server) {
        server.addEndpoint("countries", call -> Json.obj("countries", items(store.countries().values(), 0)));
        server.addEndpoint("states", call -> {
            long countryId = call.requireLong("countryId");
            if (!store.countries().containsKey(countryId)) {
                throw Refusal.error("No such country.");
            }
            return Json.obj("states", items(store.states().values(), countryId));
        });
        server.addEndpoint("cities", call -> {
            long stateId = call.requireLong("stateId");
            if (!store.states().containsKey(stateId)) {
                throw Refusal.error("No such state.");
            }
            return Json.obj("cities", items(store.cities().values(), stateId));
        });
        server.addEndpoint("searchLocations", this::search);
        server.addEndpoint("locationDetails", this::details);
        server.addEndpoint("setLocation", this::setLocation);
    }

    /** {@code {"item":[{"@id","@name"}]}} of the places under the parent (0 = every place given). */
    private static JSONObject items(Iterable<Store.Place> places, long parentId) {
        List<JSONObject> items = new ArrayList<>();
        for (Store.Place place : places) {
            if (parentId == 0 || place.parentId == parentId) {
                items.add(Json.obj("@id", place.id, "@name", place.name));
            }
        }
        return Json.wrap("item", items);
    }

    /** Cities whose name starts with the text first, then those whose full name holds it. */
    private JSONObject search(Call call) {
        String text = call.text("text");
        List<JSONObject> first = new ArrayList<>();
        List<JSONObject> then = new ArrayList<>();
        if (text != null) {
            String needle = text.toLowerCase(Locale.ROOT);
            for (Store.Place city : store.cities().values()) {
                JSONObject address = Json.obj("@locationId", city.id, "@name", city.displayName);
                if (city.name.toLowerCase(Locale.ROOT).startsWith(needle)) {
                    first.add(address);
                } else if (city.displayName.toLowerCase(Locale.ROOT).contains(needle)) {
                    then.add(address);
                }
            }
        }
        first.addAll(then);
        return Json.obj("locations", Json.wrap("item", first.subList(0, Math.min(first.size(), MAX_SEARCH_RESULTS))));
    }

    private JSONObject details(Call call) throws Refusal {
        User user = call.me();
        double lat = call.requireDouble("lat");
        double lon = call.requireDouble("lon");
        if (lat < -90 || lat > 90 || lon < -180 || lon > 180) {
            throw Refusal.error("Bad coordinates.");
        }
        Store.Place city = store.nearestCity(lat, lon);
        if (city == null) {
            throw Refusal.error("No place known near you.");
        }
        store.setCity(user, city.id);
        user.lat = lat;
        user.lon = lon;
        return answer(user);
    }

    private JSONObject setLocation(Call call) throws Refusal {
        User user = call.me();
        if (!store.setCity(user, call.requireLong("locationId"))) {
            throw Refusal.error("No such place.");
        }
        return answer(user);
    }

    private static JSONObject answer(User user) {
        return Json.obj("@location", user.location, "@locationId", user.cityId);
    }
}
