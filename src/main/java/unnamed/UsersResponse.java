package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the people search: the users, the total count of the search and the headings
 * ("separators") placed at list positions, e.g. distance bands.
 */
public class UsersResponse extends ServerResponse {

    public int totalCount;
    public List<UserProfile> users;
    public List<Separator> separators;

    @Override
    public void parseJson(JSONObject json) {
        totalCount = json.optInt("@totalCount");
        users = users(json, "users");
        separators = new ArrayList<>();
        for (JSONObject o : items(json, "separators")) {
            separators.add(new Separator(o.optInt("@id"), text(o, "@text")));
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<UserProfile> getUsers() {
        return users;
    }

    public List<Separator> getSeparators() {
        return separators;
    }

    /** A heading shown before the list position {@link #id()}; sorted by position. */
    public static class Separator implements Comparable<Separator> {

        public final int position;
        public final String text;

        public Separator(int position, String text) {
            this.position = position;
            this.text = text;
        }

        /** The list position the heading stands at. */
        public int id() {
            return position;
        }

        public String getText() {
            return text;
        }

        @Override
        public int compareTo(Separator other) {
            return Integer.compare(position, other.position);
        }
    }
}
