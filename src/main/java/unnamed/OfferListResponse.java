/*
 * Builds each Offer directly from its JSON object inside the list loop rather than through a parse
 * method on Offer. The string fields come from text and the points from optInt.
 */
package unnamed;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The free-points offers: {@code "items"}. */
public class OfferListResponse extends ServerResponse {

    public List<Offer> items;

    @Override
    public void parseJson(JSONObject json) {
        // A fresh list on each parse, so parsing again replaces the earlier offers.
        items = new ArrayList<>();
        for (JSONObject o : items(json, "items")) {
            Offer offer = new Offer();
            offer.iconUrl = text(o, "@iconUrl");
            offer.title = text(o, "@title");
            offer.description = text(o, "@description");
            // 0 when @points is absent or not a number.
            offer.points = o.optInt("@points");
            items.add(offer);
        }
    }

    public List<Offer> getItems() {
        return items;
    }

    /** One offer: what to do and how many points it pays. */
    public static class Offer implements Serializable {

        /**
         * Set explicitly, so the serialized form of an offer does not depend on an id computed
         * from the class shape.
         */
        private static final long serialVersionUID = 1L;

        public String iconUrl;
        public String title;
        public String description;
        public int points;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public int getPoints() {
            return points;
        }
    }
}
