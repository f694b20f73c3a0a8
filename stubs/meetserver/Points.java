package meetserver;

/**
 * Part of the stand-in of the app's server (for tests and the start command): spending points. A user
 * short of points is refused with ERROR and a message naming the missing amount (the app then offers the
 * point packages); nothing is spent then, and the user's next event poll brings an "offerwall" popup with
 * the offers that pay points (one at a time).
 */
final class Points {
    private Points() {
    }

    /** Takes the amount from the user's points, or refuses when the balance is short. */
    static void spend(Store store, User user, int amount) throws Refusal {
        if (amount <= 0) {
            return;
        }
        if (user.points < amount) {
            offerPoints(store, user);
            throw Refusal.error("You do not have enough points: " + amount + " needed, " + user.points + " left.");
        }
        user.points -= amount;
    }

    /** The amount of the first service option of the type (config "serviceOptions"), or the fallback. */
    static int serviceCost(Store store, String service, int fallback) {
        org.json.JSONArray options = Json.array(store.config(), "serviceOptions");
        for (int i = 0; i < options.length(); i++) {
            org.json.JSONObject option = options.optJSONObject(i);
            if (option != null && service.equals(option.optString("service"))) {
                return option.optInt("amount", fallback);
            }
        }
        return fallback;
    }

    /** Queues the offer wall popup for the user unless one is still waiting to be delivered. */
    private static void offerPoints(Store store, User user) {
        for (org.json.JSONObject popup : store.popups(user.id)) {
            if ("offerwall".equals(popup.optString("@type")) && !popup.optBoolean("@delivered")) {
                return;
            }
        }
        java.util.List<org.json.JSONObject> items = new java.util.ArrayList<>();
        org.json.JSONArray offers = store.offers();
        for (int i = 0; i < offers.length(); i++) {
            org.json.JSONObject o = offers.optJSONObject(i);
            items.add(Json.obj("@points", o.optInt("points"), "@iconName", o.optString("icon", null),
                    "@name", o.optString("title"), "@link", o.optString("link", null)));
        }
        if (!items.isEmpty()) {
            store.addPopup(user.id, Json.obj("@type", "offerwall", "@message", "Earn points for free",
                    "@negativeText", "Later", "items", Json.wrap("item", items)));
        }
    }
}
