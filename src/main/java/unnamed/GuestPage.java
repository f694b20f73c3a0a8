package unnamed;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A page of my guests: each visit with its visitor, date and whether it is new. */
public class GuestPage extends ServerResponse implements PageResponse<GuestPage.GuestEntry> {

    public int totalCount;
    public List<GuestEntry> items;

    @Override
    public void parseJson(JSONObject json) {
        totalCount = json.optInt("@totalCount");
        items = new ArrayList<>();
        for (JSONObject o : items(json, "items")) {
            GuestEntry entry = new GuestEntry();
            entry.parseJson(o);
            items.add(entry);
        }
    }

    @Override
    public List<GuestEntry> getItems() {
        return items;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    /** One visit: the visitor, when, and whether it is new to me. */
    public static class GuestEntry implements Serializable {

        private static final long serialVersionUID = 1L;

        public UserProfile profile;
        public Date date;
        public boolean isNew;

        public void parseJson(JSONObject json) {
            profile = user(json.optJSONObject("user"));
            date = JsonParsing.optDate(json, "@date", DateFormats.dateTime);
            isNew = json.optBoolean("@new");
        }

        public UserProfile getProfile() {
            return profile;
        }

        public UserProfile getUser() {
            return profile;
        }

        public Date getDate() {
            return date;
        }

        public boolean isNew() {
            return isNew;
        }

        /** Marks the visit as new (the guests screen marks the first unseen ones). */
        public void setMarked(boolean marked) {
            isNew = marked;
        }
    }
}
