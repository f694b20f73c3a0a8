package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The first of the users who want to date me (teaser of the buy dialog): {@code "likers"}. */
public class WantDateResponse extends ServerResponse {

    public List<LikerEntry> likers;

    @Override
    public void parseJson(JSONObject json) {
        likers = new ArrayList<>();
        for (JSONObject o : items(json, "likers")) {
            LikerEntry entry = new LikerEntry();
            entry.parseJson(o);
            likers.add(entry);
        }
    }

    public List<LikerEntry> getLikers() {
        return likers;
    }
}
